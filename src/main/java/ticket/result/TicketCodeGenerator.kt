package ticket.result

import app.container.DatabaseHolder
import app.eventdata.validation.EventBundle
import app.support.formatTime
import app.support.logDebug
import app.support.padNumber
import app.support.padStartZeros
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
                val errResponse = ErrorResponse(50)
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
            val validityExpirationDate = parseDate(
                "${eventData.eventDataFirstDateStamp}${eventData.eventDataFirstTimeStamp}"
            ).time + TimeUnit.MINUTES.toMillis(
                tariff.travelDuration?.toLong() ?: 0L

            )
            val tariffDate = Date(validityExpirationDate)
            if (Date().after(tariffDate)) {
                val errResponse = ErrorResponse(50)
                return ProcessingResult.ERROR.apply {
                    this.error = errResponse
                }
            }
            var result =
                padNumber(3, 1)
            // 提供方编号，5 号写作 99
            result += when (contract.contractTariffProvider) {
                5 -> {
                    padStartZeros("99", 2)// 用zeros填充99到2位
                }
                else -> {
                    padNumber(contract.contractTariffProvider, 2)
                }
            }
            result += padNumber(4, 3)
            result += padNumber(tariff.tariffPaperId ?: 0, 5)
            //行程次数
            result += padNumber((eventData.eventTotalJourneys + 1), 2)
            result += contract.contractSerialNumber.padStart(15, '0')
            val dateFormatter = eventData.eventDataFirstDateStamp.parseDateAlt()
            val timeFormatter = eventData.eventDataFirstTimeStamp.parseTime().formatTime()

            val day = SimpleDateFormat("dd", Locale.getDefault()).format(dateFormatter)
            logDebug(day)

            val month = SimpleDateFormat("MM", Locale.getDefault()).format(dateFormatter)
            logDebug(month)

            val year = SimpleDateFormat("yy", Locale.getDefault()).format(dateFormatter)
            logDebug(year)

            result += SimpleDateFormat("dd", Locale.getDefault()).format(dateFormatter)
            result += SimpleDateFormat("MM", Locale.getDefault()).format(dateFormatter)
            result += SimpleDateFormat("yy", Locale.getDefault()).format(dateFormatter)
            result += padNumber(timeFormatter.split(":")[0].toInt(), 2)
            result += padNumber(timeFormatter.split(":")[1].toInt(), 2)
            //ENTRANCE LOCATION
            result += padStartZeros(eventData.eventDataFirstLocation, 5)
            val eventDate = eventData.eventDateStamp.parseDateAlt()
            val eventTime = eventData.eventTimeStamp.parseTime().formatTime()
            result += SimpleDateFormat("dd", Locale.getDefault()).format(eventDate)
            result += SimpleDateFormat("MM", Locale.getDefault()).format(eventDate)
            result += SimpleDateFormat("yy", Locale.getDefault()).format(eventDate)
            result += padNumber(eventTime.split(":")[0].toInt(), 2)
            result += padNumber(eventTime.split(":")[1].toInt(), 2)
            //EVENT SUBTYPE (SINGLE, CONTINUE)
            result += if (eventData.eventDataFirstDateStamp == eventData.eventDateStamp && eventData.eventDataFirstTimeStamp == eventData.eventTimeStamp) {
                "S"
            } else {
                "C"
            }
            result += padStartZeros(eventData.eventLocationId, 5)
            result += padStartZeros(eventData.eventRouteNumber, 5)
            result += padStartZeros(eventData.eventDestination, 5)
            //DIGEST PART
            //EVENT DEVICE ID ->具体的设备号
            result += padStartZeros(eventData.eventDeviceId.substring(5, 11), 6)
            // MD5 摘要
            val md = MessageDigest.getInstance("MD5")
            val digest = md.digest("$result${"12345"}".toByteArray())
            val bigInt = BigInteger(1, digest)
            val secret = String.format("%032x", bigInt)
            // 成功的话
            return ProcessingResult.SUCCESS.apply {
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
