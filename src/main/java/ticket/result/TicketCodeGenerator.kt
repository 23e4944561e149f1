/*
 * Builds a ticket code from an event bundle. It first requires event data, a contract and a
 * matching tariff, and checks that the travel window from the first event has not passed. It then
 * concatenates padded numeric, date and location fields and appends an MD5 hex digest of them plus
 * a fixed suffix. The result comes back on a ProcessingResult constant: the code in message on
 * success, or an ErrorResponse on failure. Any exception is reported and turned into ERROR with a
 * default ErrorResponse.
 */
package ticket.result

import app.container.DatabaseHolder
import app.eventdata.validation.EventBundle
import app.support.formatTime
import app.support.logDebug
import app.support.padNumber
import app.support.padWithZeros
import app.support.parseDate
import app.support.parseDateAlt
import app.support.parseTime
import app.support.reportException
import eu.zensarel.ticketingandroidlibrary.library.entities.shared.ErrorResponse
import java.math.BigInteger
import java.security.MessageDigest
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.concurrent.TimeUnit

/**
 * 票据编码
 */
object TicketCodeGenerator {

    /**
     * 创建编码
     */
    fun generateTicketCode(eventContractCounter: EventBundle): ProcessingResult {
        try {
            val eventData = eventContractCounter.eventData
            if (eventData == null) {
                // Code 50 also marks an expired travel window; 51 covers both a missing contract
                // and a missing tariff.
                val errResponse = ErrorResponse(50)
                // apply writes error onto the shared enum constant itself, where it stays until a
                // later call overwrites it.
                return ProcessingResult.ERROR.apply {
                    this.error = errResponse
                }
            }
            val contract = eventContractCounter.contract
            if (contract == null) {
                val errResponse = ErrorResponse(51)
                return ProcessingResult.ERROR.apply {
                    this.error = errResponse
                }
            }
            // A null DatabaseHolder instance throws here and ends in the generic error from the
            // catch block.
            val tariff = DatabaseHolder.instance!!.tariffRepository.getTariffFor(
                contract.contractTariffId,
                contract.contractTariffProvider
            )
            if (tariff == null) {
                val errResponse = ErrorResponse(51)
                return ProcessingResult.ERROR.apply {
                    this.error = errResponse
                }
            }
            // 检查有效性
            val validityExpirationDate = (
                "${eventData.eventDataFirstDateStamp}${eventData.eventDataFirstTimeStamp}"
            ).parseDate().time + TimeUnit.MINUTES.toMillis(
                tariff.travelDuration?.toLong() ?: 0L

            )
            // Expiry is the first event's date and time stamps, joined without a separator and
            // parsed, plus travelDuration minutes. Example: 10:00 with 60 minutes expires at
            // 11:00, so a call at 11:01 returns ERROR.
            val tariffDate = Date(validityExpirationDate)
            if (Date().after(tariffDate)) {
                val errResponse = ErrorResponse(50)
                return ProcessingResult.ERROR.apply {
                    this.error = errResponse
                }
            }
            var result =
                3.padNumber(1)
            // 提供方编号，5 号写作 99
            result += when (contract.contractTariffProvider) {
                5 -> {
                    "99".padWithZeros(2)// 用zeros填充99到2位
                }
                else -> {
                    contract.contractTariffProvider.padNumber(2)
                }
            }
            result += 4.padNumber(3)
            result += (tariff.tariffPaperId ?: 0).padNumber(5)
            //行程次数
            result += (eventData.eventTotalJourneys + 1).padNumber(2)
            // The serial number is left-filled with '0' to 15 characters; padStart never truncates
            // a longer serial.
            result += contract.contractSerialNumber.padStart(15, '0')
            val dateFormatter = eventData.eventDataFirstDateStamp.parseDateAlt()
            val timeFormatter = eventData.eventDataFirstTimeStamp.parseTime().formatTime()

            // day, month and year are only logged; the same date is formatted again below.
            val day = SimpleDateFormat("dd", Locale.getDefault()).format(dateFormatter)
            day.logDebug()

            val month = SimpleDateFormat("MM", Locale.getDefault()).format(dateFormatter)
            month.logDebug()

            val year = SimpleDateFormat("yy", Locale.getDefault()).format(dateFormatter)
            year.logDebug()

            result += SimpleDateFormat("dd", Locale.getDefault()).format(dateFormatter)
            result += SimpleDateFormat("MM", Locale.getDefault()).format(dateFormatter)
            result += SimpleDateFormat("yy", Locale.getDefault()).format(dateFormatter)
            // Hour and minute come from splitting the formatted time on ':'; output without a
            // colon throws and ends in the catch block.
            result += timeFormatter.split(":")[0].toInt().padNumber(2)
            result += timeFormatter.split(":")[1].toInt().padNumber(2)
            //ENTRANCE LOCATION
            result += eventData.eventDataFirstLocation.padWithZeros(5)
            val eventDate = eventData.eventDateStamp.parseDateAlt()
            val eventTime = eventData.eventTimeStamp.parseTime().formatTime()
            result += SimpleDateFormat("dd", Locale.getDefault()).format(eventDate)
            result += SimpleDateFormat("MM", Locale.getDefault()).format(eventDate)
            result += SimpleDateFormat("yy", Locale.getDefault()).format(eventDate)
            result += eventTime.split(":")[0].toInt().padNumber(2)
            result += eventTime.split(":")[1].toInt().padNumber(2)
            //EVENT SUBTYPE (SINGLE, CONTINUE)
            result += if (eventData.eventDataFirstDateStamp == eventData.eventDateStamp && eventData.eventDataFirstTimeStamp == eventData.eventTimeStamp) {
                "S"
            } else {
                "C"
            }
            result += eventData.eventLocationId.padWithZeros(5)
            result += eventData.eventRouteNumber.padWithZeros(5)
            result += eventData.eventDestination.padWithZeros(5)
            //DIGEST PART
            //EVENT DEVICE ID ->具体的设备号
            result += eventData.eventDeviceId.substring(5, 11).padWithZeros(6)
            // MD5 摘要
            val md = MessageDigest.getInstance("MD5")
            // The hash covers the built fields followed by a fixed literal suffix, which is not
            // part of the returned code.
            val digest = md.digest("$result${"12345"}".toByteArray())
            val bigInt = BigInteger(1, digest)
            // %032x keeps leading zeros, so the digest is always 32 lowercase hex characters.
            val secret = String.format("%032x", bigInt)
            // 成功的话
            return ProcessingResult.SUCCESS.apply {
                // The code is the field string followed directly by its digest.
                this.message = "${result}${secret}"
            }
        } catch (e: Exception) {
            e.reportException()
            return ProcessingResult.ERROR.apply {
                this.error = ErrorResponse()
            }
        }

    }

}
