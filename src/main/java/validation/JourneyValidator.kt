/*
 * Checks one journey against a contract's device counter, its tariff and its validity dates, and
 * only when every check passes takes journeys off the counter and hands over to EventValidator.
 * The checks run in a fixed order and the first failure wins: each rejection submits a validation
 * with state "R" and its own status code through ValidationSubmitter, reports an ErrorResponse to
 * the callback and returns. Line and zone checks need QR data outside a free period, and dates
 * fall back to the device clock when there is no QR data. On the success path the callback is not
 * called here but passed on to EventValidator.validate after the counter update has been written.
 */
package validation

import app.config.SdkSettings
import app.mapping.hasAuthorizedLine
import app.mapping.hasAuthorizedZone
import app.mapping.hasForbiddenLine
import app.mapping.hasForbiddenZone
import app.qr.DecodedQRData
import app.support.parseDateAlt
import app.support.reportException
import contracts.hasSubscriptionFor
import eu.zensarel.ticketingandroidlibrary.counters.entities.SDKCounterTypeAsNumberOfJourneys
import eu.zensarel.ticketingandroidlibrary.library.database.contracts.entities.Contract
import eu.zensarel.ticketingandroidlibrary.library.entities.shared.ErrorResponse
import eu.zensarel.ticketingandroidlibrary.library.entities.shared.LibraryCallback
import java.util.Calendar
import java.util.Date
import java.util.TimeZone
import kotlinx.coroutines.CoroutineScope
import org.joda.time.DateTime
import org.joda.time.Instant

/** Internal logic structure for validating a single journey. */
object JourneyValidator {

    /**
     * Runs the checks for journeyCount journeys on contract. A rejection or exception settles the
     * callback with onError here; otherwise the callback goes to EventValidator.validate, so the
     * result arrives from there. As a suspend function it must run from a coroutine, and
     * coroutineScope is only forwarded.
     */
    suspend fun processJourney(
        coroutineScope: CoroutineScope,
        networkId: Int,
        qrData: DecodedQRData?,
        tariffId: String,
        contract: Contract,
        journeyCount: Int,
        libCallback: LibraryCallback<Int, ErrorResponse>
    ) {
        try {
            // Loads every counter and keeps the first whose counterId matches the contract's. No
            // match rejects with error 25 and status "125" before any tariff or date is looked at.
            val deviceCounter = ValidationRepositories.countersRepository.getAllCounters().find {
                it.counterId == contract.counterId
            } ?: run {
                val remoteResponse = ErrorResponse(25)
                // The service id comes from the shared SdkSettings instance, which is created and
                // stored on first use when none exists; every rejection below repeats this.
                ValidationSubmitter.submitValidation(
                    qrData,
                    (SdkSettings.instance ?: SdkSettings().also {
                        SdkSettings.instance = it
                    }).getServiceId(),
                    tariffId,
                    "R",
                    "125",
                    contract,
                    null,
                    networkId
                )
                libCallback.onError(remoteResponse)
                return
            }

            // A counter with no journey data counts as 0 journeys, so a contract without a
            // subscription is rejected at the next check. This default object is only stored if
            // the counter is later decremented.
            val journeySummary = deviceCounter.counterAsNumberOfJourneys ?: SDKCounterTypeAsNumberOfJourneys(0)
            // Subscriptions skip the count. Otherwise, with 3 journeys left, an journeyCount of 4 is
            // rejected and 3 passes, leaving 0.
            if (!contract.hasSubscriptionFor() &&
                (journeySummary.journeysNumber == 0 || journeyCount > journeySummary.journeysNumber)) {
                val remoteResponse = ErrorResponse(24)
                ValidationSubmitter.submitValidation(
                    qrData,
                    (SdkSettings.instance ?: SdkSettings().also {
                        SdkSettings.instance = it
                    }).getServiceId(),
                    tariffId,
                    "R",
                    "34",
                    contract,
                    null,
                    networkId
                )
                libCallback.onError(remoteResponse)
                return
            }

            // The tariff is looked up by the tariffId argument together with the contract's tariff
            // provider, not by the contract's own tariff id.
            val contractTariff = ValidationRepositories.tariffRepository.getTariffFor(tariffId, contract.contractTariffProvider)
            if (contractTariff == null) {
                // This rejection sends an empty string in place of the tariffId argument.
                val remoteResponse = ErrorResponse(27)
                ValidationSubmitter.submitValidation(
                    qrData,
                    (SdkSettings.instance ?: SdkSettings().also {
                        SdkSettings.instance = it
                    }).getServiceId(),
                    "",
                    "R",
                    "62",
                    contract,
                    null,
                    networkId
                )
                libCallback.onError(remoteResponse)
                return
            }

            // With no QR data, or a QR in its free period, all line and zone checks are skipped
            // and the flow goes straight to the date checks.
            if (qrData != null && !qrData.freePeriod) {
                // A null or empty authorized list allows every line; otherwise hasAuthorizedLine
                // must accept the QR line number in its text form.
                if (!contractTariff.authorizedLines.isNullOrEmpty() && !contractTariff.hasAuthorizedLine(qrData.numberLine.toString())) {
                    val remoteResponse = ErrorResponse(20)
                    ValidationSubmitter.submitValidation(
                        qrData,
                        (SdkSettings.instance ?: SdkSettings().also {
                            SdkSettings.instance = it
                        }).getServiceId(),
                        tariffId,
                        "R",
                        "6",
                        contract,
                        null,
                        networkId
                    )
                    libCallback.onError(remoteResponse)
                    return
                }

                // A forbidden line gives the same error 20 and status "6" as a line missing from
                // the authorized list, so the caller cannot tell the two apart.
                if (!contractTariff.forbiddenLines.isNullOrEmpty() && contractTariff.hasForbiddenLine(qrData.numberLine.toString())) {
                    val remoteResponse = ErrorResponse(20)
                    ValidationSubmitter.submitValidation(
                        qrData,
                        (SdkSettings.instance ?: SdkSettings().also {
                            SdkSettings.instance = it
                        }).getServiceId(),
                        tariffId,
                        "R",
                        "6",
                        contract,
                        null,
                        networkId
                    )
                    libCallback.onError(remoteResponse)
                    return
                }

                // Zone checks run only for tariff types 8 and 11, and any other type passes every
                // zone. Both zone failures use error 21 and status "10".
                if (contractTariff.type == 8 || contractTariff.type == 11) {
                    if (!contractTariff.authorizedZones.isNullOrEmpty() && !contractTariff.hasAuthorizedZone(qrData.zoneNumber.toString())) {
                        val remoteResponse = ErrorResponse(21)
                        ValidationSubmitter.submitValidation(
                            qrData,
                            (SdkSettings.instance ?: SdkSettings().also {
                                SdkSettings.instance = it
                            }).getServiceId(),
                            tariffId,
                            "R",
                            "10",
                            contract,
                            null,
                            networkId
                        )
                        libCallback.onError(remoteResponse)
                        return
                    }

                    if (!contractTariff.forbiddenZones.isNullOrEmpty() && contractTariff.hasForbiddenZone(qrData.zoneNumber.toString())) {
                        val remoteResponse = ErrorResponse(21)
                        ValidationSubmitter.submitValidation(
                            qrData,
                            (SdkSettings.instance ?: SdkSettings().also {
                                SdkSettings.instance = it
                            }).getServiceId(),
                            tariffId,
                            "R",
                            "10",
                            contract,
                            null,
                            networkId
                        )
                        libCallback.onError(remoteResponse)
                        return
                    }
                }
            }

            // Without usageDuration this expiry check is skipped. With it, the limit is the sale
            // date plus that many months: a sale on 31 January with usageDuration 1 gives 28 or 29
            // February, because Joda-Time clamps to the last day of the month.
            if (contractTariff.usageDuration != null) {
                val contractEndDateAlt = DateTime(Instant(contract.contractValidityInfoSaleDate.parseDateAlt()))
                    .plusMonths(contractTariff.usageDuration ?: 0)
                    .toDate()

                // No QR data means the device's current time is checked instead; each date check
                // below uses the same fallback.
                val qrDate = qrData?.dateAndHour ?: Date()
                // The after test is strict, so a QR time exactly at the limit still passes.
                if (qrDate.after(contractEndDateAlt)) {
                    val remoteResponse = ErrorResponse(22)
                    ValidationSubmitter.submitValidation(
                        qrData,
                        (SdkSettings.instance ?: SdkSettings().also {
                            SdkSettings.instance = it
                        }).getServiceId(),
                        tariffId,
                        "R",
                        "15",
                        contract,
                        null,
                        networkId
                    )
                    libCallback.onError(remoteResponse)
                    return
                }
            }

            //validity dates
            val contractValidityStartDate = if (contract.contractValidityStartDate.isNullOrEmpty() || contract.contractValidityStartDate == "0") null
            else contract.contractValidityStartDate?.let { it.parseDateAlt() }

            // Start and end are each treated as absent when empty or "0". An end date is only used
            // when a start date exists. When no end is stored, it becomes the start plus
            // usageDuration months, or the start itself when usageDuration is null. For example, a
            // start of 1 March with usageDuration 2 and no stored end gives an end of 1 May.
            val contractValidityEndDate = if (contractValidityStartDate == null) null
            else if (contract.contractValidityEndDate.isNullOrEmpty() || contract.contractValidityEndDate == "0") {
                DateTime(Instant(contract.contractValidityStartDate.parseDateAlt()))
                    .plusMonths(contractTariff.usageDuration ?: 0).toDate()
            } else contract.contractValidityEndDate?.let { it.parseDateAlt() }

            //check if qr date is after contract start date if is defined
            if (contractValidityStartDate != null) {
                val qrDate = qrData?.dateAndHour ?: Date()
                // A QR time equal to the start passes; only an earlier one is rejected.
                if (qrDate.time < contractValidityStartDate.time) {
                    // Before-start and after-end rejections share error 16 and status "106".
                    val remoteResponse = ErrorResponse(16)
                    ValidationSubmitter.submitValidation(
                        qrData,
                        (SdkSettings.instance ?: SdkSettings().also {
                            SdkSettings.instance = it
                        }).getServiceId(),
                        tariffId,
                        "R",
                        "106",
                        contract,
                        null,
                        networkId
                    )
                    libCallback.onError(remoteResponse)
                    return
                }
            }
            //check if qr date is before contract end date if is defined
            if (contractValidityEndDate != null) {
                //add end operation time from device to contract end date alt
                val contractEndDateAlt = DateTime(Instant(contractValidityEndDate)).plusDays(1).toDate()
                // The transport file is read here only for its end of operation time. A second
                // read below supplies the service id.
                val currentTransportFile = ValidationRepositories.transportRepository.getCurrentTransportFile()
                // Only the time-of-day fields of this parsed value are used; its date part is
                // ignored.
                val endOperationTime =  currentTransportFile?.endOperationTime?.let { it.parseDateAlt() }
                // The limit falls on the day after the end date. Its seconds, minutes and HOUR_OF_DAY
                // fields come from the transport file's endOperationTime, or are 0 when the file
                // or that time is missing.
                val calendar: Calendar = Calendar.getInstance(TimeZone.getDefault())
                calendar.time = contractEndDateAlt

                // Worked case: an end date of 10 March and an endOperationTime of 02:30:00 give a
                // limit of 11 March 02:30:00 in the default time zone, so a QR at 02:30:01 that
                // day is rejected. Milliseconds keep their value from the shifted end date.
                calendar.set(Calendar.SECOND, endOperationTime?.seconds ?: 0)
                calendar.set(Calendar.MINUTE, endOperationTime?.minutes ?: 0)
                calendar.set(Calendar.HOUR_OF_DAY, endOperationTime?.hours ?: 0)
                val newDate: Date = calendar.time

                val qrDate = qrData?.dateAndHour ?: Date()
                // The test is strictly greater, so a QR time exactly at the limit passes.
                if (qrDate.time > newDate.time) {
                    val remoteResponse = ErrorResponse(16)
                    ValidationSubmitter.submitValidation(
                        qrData,
                        (SdkSettings.instance ?: SdkSettings().also {
                            SdkSettings.instance = it
                        }).getServiceId(),
                        tariffId,
                        "R",
                        "106",
                        contract,
                        null,
                        networkId
                    )
                    libCallback.onError(remoteResponse)
                    return
                }
            }

            if (contract.hasSubscriptionFor()) {
                //subscription for this contract sale exists, so counters should not be updated
            } else {
                // On network 4 the counter is only decremented for a QR outside its free period;
                // on any other network it is always decremented. With 3 journeys left and a
                // journeyCount of 2, the stored value becomes 1.
                if (networkId != 4 || (qrData != null && !qrData.freePeriod)) {
                    journeySummary.journeysNumber -= journeyCount
                    // Assigning the summary back is needed when it is the default made above,
                    // which is not yet attached to the counter.
                    deviceCounter.counterAsNumberOfJourneys = journeySummary
                    val countersRepo = ValidationRepositories.countersRepository
                    // The decrement is saved before EventValidator.validate runs, and nothing in
                    // this method restores it afterwards.
                    countersRepo.updateCounter(deviceCounter)
                }
            }

            val transportFileWithHeader = ValidationRepositories.transportRepository.getCurrentTransportFile()
            // This passes the current transport file's serviceId, or 0 without a file.
            EventValidator.validate(
                coroutineScope,
                networkId,
                null,
                qrData,
                journeyCount,
                contract,
                2,
                transportFileWithHeader?.serviceId ?: 0,
                libCallback
            )
        } catch (exception: Exception) {
            // Any exception from the checks, the counter update or EventValidator.validate ends
            // here. Error 25 is then reported without submitting a validation, unlike the
            // missing-counter rejection.
            val remoteResponse = ErrorResponse(25)
            libCallback.onError(remoteResponse)
            // The callback is notified before the exception is reported, so the caller has its
            // error even if reporting fails.
            exception.reportException()
        }
    }
}
