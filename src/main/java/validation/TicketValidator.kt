/*
 * Checks a ticket's stored event against its tariff, journey counter, QR date and, for validation
 * type 4, its line and zone limits, then hands the event to EventValidator. It loads an event
 * bundle by tariff id and contract serial number, then needs event data, a tariff and a counter to
 * exist, in that order. When a check fails, the method submits a refused validation with state "R"
 * and a result code, reports an error code through the callback, and returns at once. Counter and
 * event data are changed in memory by the journey check and are only written back just before the
 * final hand-off.
 */
package validation

import eu.zensarel.ticketingandroidlibrary.counters.entities.SDKCounterTypeAsNumberOfJourneys
import eu.zensarel.ticketingandroidlibrary.library.database.contracts.entities.Contract
import eu.zensarel.ticketingandroidlibrary.library.entities.shared.ErrorResponse
import eu.zensarel.ticketingandroidlibrary.library.entities.shared.LibraryCallback
import app.qr.DecodedQRData
import app.eventdata.validation.EventBundle
import app.config.SdkSettings
import app.mapping.hasAuthorizedLine
import app.mapping.hasAuthorizedZone
import app.mapping.hasForbiddenLine
import app.mapping.hasForbiddenZone
import app.support.parseDate
import app.support.reportException
import contracts.hasSubscriptionFor
import java.util.Date
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.CoroutineScope

/**
 * Ticket validator
 */
internal object TicketValidator {

    /**
     * Validate ticket
     * @param validationType Type of the validation
     * @param qrData If the ticket is a QR code, it contains the QR code content
     * @param tariffId Ticket to be validated
     * @param journeyNumber Number of journey
     * @param callback Callback to be executed after the validation
     */
    suspend fun validateEvent(
            validationType: Int,
            qrData: DecodedQRData?,
            tariffId: String,
            journeyNumber: Int,
            contract: Contract,
            contractSN: String,
            callback: LibraryCallback<Int, ErrorResponse>,
            scope: CoroutineScope
    ) {
        // Any exception raised inside, whether from the repositories, date parsing or the `!!` on
        // the settings instance, ends in the catch below with error 25 and no submitted
        // validation.
        try {
            var eventContracts:
                    EventBundle? =
                    ValidationRepositories.eventDataRepository.getEventContractsByTariffIdAndContractSNForValidationProcess(
                            tariffId,
                            contractSN
                    )
            if (eventContracts == null) {
                // lazily create the settings singleton
                if (SdkSettings.instance == null) {
                    SdkSettings.instance = SdkSettings()
                }
                // Unlike every later rejection, this one submits CurrentCodeHolder.currentCode
                // instead of the qrData parameter, and an empty tariff id.
                ValidationSubmitter.submitValidation(
                        decodedQrData = CurrentCodeHolder.currentCode,
                        SdkSettings.instance!!.getServiceId(),
                        "",
                        validationState = "R",
                        validationEventResult = "102", // don't match declared ticket with inspected ticket
                        contract = contract,
                        eventData = null,
                        networkId = validationType
                )

                // Error 12 is kept for a missing bundle; a bundle that exists but lacks event data
                // or a counter gives error 25 instead.
                callback.onError(ErrorResponse(12))
                return
            }
            val eventData = eventContracts.eventData
            // The bundle exists but has no event data; this is refused with the same result "102"
            // as a missing bundle.
            if (eventData == null) {
                if (SdkSettings.instance == null) {
                    SdkSettings.instance = SdkSettings()
                }
                ValidationSubmitter.submitValidation(
                        qrData,
                        SdkSettings.instance!!.getServiceId(),
                        tariffId,
                        validationState = "R",
                        validationEventResult = "102", // don't match declared ticket with inspected ticket
                        contract = contract,
                        eventData = null,
                        networkId = validationType
                )

                callback.onError(ErrorResponse(25))
                return
            }

            // The lookup uses both the tariff id and the contract's tariff provider, so the same
            // tariff id under another provider is not found.
            val tariff = ValidationRepositories.tariffRepository.getTariffFor(tariffId, contract.contractTariffProvider)
            if (tariff == null) {
                if (SdkSettings.instance == null) {
                    SdkSettings.instance = SdkSettings()
                }
                // This rejection submits an empty tariff id, like the missing-bundle case, and it
                // reports error 27.
                ValidationSubmitter.submitValidation(
                        qrData,
                        SdkSettings.instance!!.getServiceId(),
                        "",
                        validationState = "R",
                        validationEventResult = "62", // Invalid ticket TariffId value
                        contract = contract,
                        eventData = null,
                        networkId = validationType
                )

                callback.onError(ErrorResponse(27))
                return
            }

            val counter = eventContracts.counter
            // A missing counter is refused with result "125" and error 25, the same error code as
            // missing event data.
            if (counter == null) {
                if (SdkSettings.instance == null) {
                    SdkSettings.instance = SdkSettings()
                }
                ValidationSubmitter.submitValidation(
                        qrData,
                        SdkSettings.instance!!.getServiceId(),
                        tariffId,
                        validationState = "R",
                        validationEventResult = "125",
                        contract = contract,
                        eventData = null,
                        networkId = validationType
                )

                callback.onError(ErrorResponse(25))
                return
            }

            // A counter with no journeys part is treated as zero journeys, so any journey past the
            // allowed total is refused below; the new object is only attached to the counter at
            // the reassignment further down.
            val eventCounter =
                    counter.counterAsNumberOfJourneys ?: SDKCounterTypeAsNumberOfJourneys(0)

            /**
             * Check if the current journey exceeds the total allowed number of journeys
             */
            if (!contract.hasSubscriptionFor() &&
                    journeyNumber > (eventData.eventTotalJourneys + 1)
            ) {
                // The excess is journeyNumber minus (eventTotalJourneys + 1), and it must be
                // covered by recharged journeys on the counter. Example: eventTotalJourneys 3 and
                // journeyNumber 6 give an excess of 2. A counter of 1 is refused with "34" and
                // error 24, while a counter of 5 passes. Contracts with a subscription skip this
                // block entirely.
                if (eventCounter.journeysNumber == 0 || (journeyNumber - (eventData.eventTotalJourneys + 1)) > eventCounter.journeysNumber) {
                    if (SdkSettings.instance == null) {
                        SdkSettings.instance = SdkSettings()
                    }
                    ValidationSubmitter.submitValidation(
                            qrData,
                            SdkSettings.instance!!.getServiceId(),
                            tariffId,
                            validationState = "R",
                            validationEventResult = "34", //Authorized (total) number of journeys exceeded
                            contract = contract,
                            eventData = null,
                            networkId = validationType
                    )

                    callback.onError(ErrorResponse(24))
                    return
                } else {
                    // With the example above, 2 journeys are taken from the counter, leaving 3.
                    val oldNumberOfRechargedJourneys =
                            journeyNumber - (eventData.eventTotalJourneys + 1)

                    eventCounter.journeysNumber =
                            eventCounter.journeysNumber - oldNumberOfRechargedJourneys
                    // Reassigning here makes sure a defaulted counter object is the one that gets
                    // persisted later.
                    counter.counterAsNumberOfJourneys = eventCounter
                    // Setting the total to journeyNumber - 1 (5 in the example) lets the next
                    // journey, 6, pass without counting as excess again.
                    eventData.eventTotalJourneys = journeyNumber - 1
                }
            }
            /**
             * Check if the current date hour is greater than the first date hour
             */
            val eventServiceDate =
                    (eventData.eventDataFirstDateStamp + eventData.eventDataFirstTimeStamp).parseDate()
            // Without QR data the current time is used; the first date and time stamps were
            // concatenated before parsing.
            val qrCodeDate = qrData?.dateAndHour ?: Date()

            // A ticket used before its event's first date and time is refused with "103" and error
            // 13.
            if (qrCodeDate.before(eventServiceDate)) {
                if (SdkSettings.instance == null) {
                    SdkSettings.instance = SdkSettings()
                }
                ValidationSubmitter.submitValidation(
                        qrData,
                        SdkSettings.instance!!.getServiceId(),
                        tariffId,
                        validationState = "R",
                        validationEventResult = "103",// qr date before the date and time of ticket
                        contract = contract,
                        eventData = null,
                        networkId = validationType
                )

                callback.onError(ErrorResponse(13))
                return
            }
            // The validity window ends at the first date and time plus the tariff's
            // connectionDuration in minutes. A null duration adds nothing. Example: a first use at
            // 10:00 with a duration of 90 means anything after 11:30 is refused.
            val eventTotalDateRemaining =
                    Date(
                            (eventData.eventDataFirstDateStamp + eventData.eventDataFirstTimeStamp).parseDate().time +
                                    TimeUnit.MINUTES.toMillis(tariff.connectionDuration?.toLong() ?: 0L)
                    )
            // When there is no QR data this is a fresh Date(), so it can be slightly later than
            // the one used in the start check.
            val qrDate = qrData?.dateAndHour ?: Date()
            // Passing the end of the window is refused with "41" and error 26.
            if (qrDate.after(eventTotalDateRemaining)) {
                if (SdkSettings.instance == null) {
                    SdkSettings.instance = SdkSettings()
                }
                ValidationSubmitter.submitValidation(
                        qrData,
                        SdkSettings.instance!!.getServiceId(),
                        tariffId,
                        validationState = "R",
                        validationEventResult = "41",// Event max validity exceeded
                        contract = contract,
                        eventData = null,
                        networkId = validationType
                )

                callback.onError(ErrorResponse(26))
                return
            }
            // Only validation type 4 applies line and zone limits, and only with QR data that is
            // not in a free period.
            if (validationType == 4) {
                // verify a limitations
                if (qrData != null && !qrData.freePeriod) {
                    // The authorized-lines rule applies only when the list is non-empty; the QR
                    // line number is matched as a string. A miss is refused with "6" and error 20.
                    if (tariff.authorizedLines.isNullOrEmpty().not() && !tariff.hasAuthorizedLine(
                                    qrData.numberLine.toString()
                            )
                    ) {
                        if (SdkSettings.instance == null) {
                            SdkSettings.instance = SdkSettings()
                        }
                        ValidationSubmitter.submitValidation(
                                qrData,
                                SdkSettings.instance!!.getServiceId(),
                                tariffId,
                                validationState = "R",
                                validationEventResult = "6",// Invalid qrData (Line, Stop, Zone)
                                contract = contract,
                                eventData = null,
                                networkId = validationType
                        )

                        callback.onError(ErrorResponse(20))
                        return
                    }
                    // A match on a non-empty forbidden-lines list is refused with the same result
                    // and error as an unauthorized line.
                    if (tariff.forbiddenLines.isNullOrEmpty().not() && tariff.hasForbiddenLine(qrData.numberLine.toString())) {
                        if (SdkSettings.instance == null) {
                            SdkSettings.instance = SdkSettings()
                        }
                        ValidationSubmitter.submitValidation(
                                qrData,
                                SdkSettings.instance!!.getServiceId(),
                                tariffId,
                                validationState = "R",
                                validationEventResult = "6",// Invalid qrData (Line, Stop, Zone)
                                contract = contract,
                                eventData = null,
                                networkId = validationType
                        )

                        callback.onError(ErrorResponse(20))
                        return
                    }
                    //for zone validation
                    if (tariff.type == 8 || tariff.type == 11) {
                        // Zone limits are checked only for tariff types 8 and 11, and they use
                        // result "10" and error 21 instead of the line codes.
                        if (tariff.authorizedZones.isNullOrEmpty().not() && !tariff.hasAuthorizedZone(
                                        qrData.zoneNumber.toString()
                                )
                        ) {
                            if (SdkSettings.instance == null) {
                                SdkSettings.instance = SdkSettings()
                            }
                            ValidationSubmitter.submitValidation(
                                    qrData,
                                    SdkSettings.instance!!.getServiceId(),
                                    tariffId,
                                    validationState = "R",
                                    validationEventResult = "10",// Invalid qrData (Line, Stop, Zone)
                                    contract = contract,
                                    eventData = null,
                                    networkId = validationType


                            )

                            callback.onError(ErrorResponse(21))
                            return
                        }
                        // A forbidden zone is refused with the same codes as an unauthorized zone.
                        if (tariff.forbiddenZones.isNullOrEmpty().not() && tariff.hasForbiddenZone(
                                        qrData.zoneNumber.toString()
                                )
                        ) {
                            if (SdkSettings.instance == null) {
                                SdkSettings.instance = SdkSettings()
                            }
                            ValidationSubmitter.submitValidation(
                                    qrData,
                                    SdkSettings.instance!!.getServiceId(),
                                    tariffId,
                                    validationState = "R",
                                    validationEventResult = "10",// Invalid qrData (Line, Stop, Zone)
                                    contract = contract,
                                    eventData = null,
                                    networkId = validationType

                            )

                            callback.onError(ErrorResponse(21))
                            return
                        }
                    }
                }
                // For type 4 the counter is saved only when there is no subscription and the QR
                // data is present and not in a free period; null qrData makes `== false` false, so
                // nothing is saved. The event data is saved either way.
                if (!contract.hasSubscriptionFor() && qrData?.freePeriod == false) {
                    ValidationRepositories.countersRepository.updateCounter(counter)
                }
                ValidationRepositories.eventDataRepository.updateEventData(eventData)
            } else {
                // For other validation types the counter is saved whenever the contract has no
                // subscription.
                if (!contract.hasSubscriptionFor()) {
                    ValidationRepositories.countersRepository.updateCounter(counter)
                }
                ValidationRepositories.eventDataRepository.updateEventData(eventData)
            }
            val currentTransport =
                    ValidationRepositories.transportRepository.getCurrentTransportFile()
            // When no current transport file exists, service id 0 is passed on.
            val currentTransportServiceId = currentTransport?.serviceId ?: 0
            // The callback is passed on, so any success is reported from EventValidator, since
            // this method itself only ever calls onError.
            EventValidator.validate(
                    scope, networkId = validationType,
                    data = eventData,
                    decodedQrData = qrData,
                    journeyCount = journeyNumber,
                    contract = contract,
                    event = 1,
                    serviceId = currentTransportServiceId,
                    callback = callback
            )
        } catch (e: Exception) {
            // Failures from any step, including ones after the data has been saved, all end as
            // error 25 and the exception is reported.
            callback.onError(ErrorResponse(25))
            e.reportException()
        }
    }
}
