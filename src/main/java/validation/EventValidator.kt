/*
 * Builds and saves the next validation event for a contract from the previous event and the
 * scanned QR data, then routes it to a network-specific handler. Each field falls back from the
 * previous event to the QR data, then to the current time or a fixed default. For tariff types 21
 * and 22 with QR data, comparing zones decides whether locations are copied, the trip is rejected
 * with error 21 after a rollback, or control passes to JourneyValidator. After saving, networkId
 * 2, 1 or 3 selects the Stib, Sncb or Delijn handler; any other id is submitted directly.
 */
package validation

import app.config.SdkSettings
import app.container.DatabaseHolder
import app.qr.DecodedQRData
import app.support.formatDate
import app.support.formatTime
import app.support.padNumber
import app.support.reportException
import contracts.hasSubscriptionFor
import eu.zensarel.ticketingandroidlibrary.library.database.contracts.entities.Contract
import eu.zensarel.ticketingandroidlibrary.library.database.eventData.entities.EventData
import eu.zensarel.ticketingandroidlibrary.library.entities.shared.ErrorResponse
import eu.zensarel.ticketingandroidlibrary.library.entities.shared.LibraryCallback
import eu.zensarel.ticketingandroidlibrary.shared.room.RoomValidationRollbackBackupData
import java.util.Date
import kotlinx.coroutines.CoroutineScope

object EventValidator {
    suspend fun validate(
        scope: CoroutineScope,
        networkId: Int,
        data: EventData?,
        decodedQrData: DecodedQRData?,
        journeyCount: Int,
        contract: Contract,
        event: Int,
        serviceId: Int,
        callback: LibraryCallback<Int, ErrorResponse>,
    ) {
        try {
            // Build the new event from the previous event and the scanned QR data
            val newEventData = EventData(
                eventId = contract.contractId,
                serviceId = data?.serviceId ?: contract.serviceId,
                eventVersionNumber = data?.eventVersionNumber ?: 3,
                eventCode = ValueTables.value(event),
                eventDateStamp = decodedQrData?.dateAndHour?.formatDate() ?: Date().formatDate(),
                eventTimeStamp = decodedQrData?.dateAndHour?.formatTime() ?: Date().formatTime(),
                eventNetworkId = networkId,
                eventServiceProvider = decodedQrData?.providerNumber ?: 0,
                eventTypeTransport = data?.eventTypeTransport ?: "",
                eventTypeCircumstance = data?.eventTypeCircumstance ?: 0,
                eventTotalJourneys = if (ValueTables.getLabel(event) == "S" || data == null) {
                    // A label "S" event, or a missing previous event, resets the total to
                    // journeyCount - 1, e.g. journeyCount 3 gives 2; otherwise the previous total
                    // is carried over unchanged.
                    journeyCount - 1
                } else {
                    data.eventTotalJourneys
                },
                contractPointer = contract.contractId,
                eventJourneyRun = decodedQrData?.commercialId ?: "",
                eventDeviceId = (decodedQrData?.providerNumber ?: 0).padNumber(3) +
                        (decodedQrData?.vehicleId ?: 0).padNumber(8) +
                        (if (decodedQrData?.pfeStateIsLocalised == true) "1" else "0") + "01TW000000000000008",
                eventInterchangePassengers = if (ValueTables.value(event) == 17) {
                    // Event value 17 leaves the interchange passenger count null; every other
                    // event records journeyCount - 1.
                    null
                } else {
                    journeyCount - 1
                },
                eventDataFirstDateStamp = data?.eventDataFirstDateStamp ?: decodedQrData?.dateAndHour?.formatDate() ?: Date().formatDate(),
                eventDataFirstTimeStamp = data?.eventDataFirstTimeStamp ?: decodedQrData?.dateAndHour?.formatTime() ?: Date().formatTime(),
            )

            // A null tariff makes tariff?.type null, so the zone block below is skipped and the
            // plain branch at the else runs.
            val tariff = ValidationRepositories.tariffRepository.getTariffFor(
                contract.contractTariffId,
                contract.contractTariffProvider
            )
            val counter = RoomValidationRollbackBackupData.findCounterById(contract.counterId)
            // The threshold stays null when the backup has no counter with contract.counterId or
            // that counter has no journey count; below, a null or 0 threshold counts the same as
            // one already exceeded.
            val threshold = counter?.counterAsNumberOfJourneys?.journeysNumber

            // The zone checks run only for tariff types 21 and 22 with QR data present, so
            // decodedQrData is non-null throughout this block.
            if ((tariff?.type == 21 || tariff?.type == 22) && decodedQrData != null) {
                // Only the raw event value 1 compares zones; any other event simply starts the
                // location at the scanned zone.
                if (event == 1) {
                    if (data != null && data.hasEventFirstLocationFilled()) {
                        // The scanned zone matches neither the stored first location nor the
                        // destination, e.g. first location "4", destination "", zone 7 enters
                        // here, while zone 4 goes to the else that copies both.
                        if (data.eventDataFirstLocation != decodedQrData.zoneNumber.toString() && data.eventDestination != decodedQrData.zoneNumber.toString()) {
                            // Zone 0 keeps the stored first location; when no destination is
                            // stored, the destination becomes "0".
                            if (decodedQrData.zoneNumber == 0) {
                                if (data.hasEventDestinationFilled()) {
                                    newEventData.eventDataFirstLocation = data.eventDataFirstLocation
                                    newEventData.eventDestination = data.eventDestination
                                } else {
                                    newEventData.eventDataFirstLocation = data.eventDataFirstLocation
                                    newEventData.eventDestination = "${decodedQrData.zoneNumber}"
                                }
                            } else if (!data.hasEventDestinationFilled() &&
                                ValidationRepositories.adjacentZoneRepository.areFollowingZoneAdjacent(
                                    decodedQrData.zoneNumber,
                                    data.eventDataFirstLocation.toInt()
                                )
                            ) {
                                // Reached when no destination is stored yet and the two zones are
                                // reported adjacent, so the scanned zone becomes the destination;
                                // toInt() throws on a non-numeric stored location, which ends in
                                // the outer catch with error 25.
                                newEventData.eventDataFirstLocation = data.eventDataFirstLocation
                                newEventData.eventDestination = "${decodedQrData.zoneNumber}"
                            } else {
                                // Without a subscription, a threshold that is null, 0 or below
                                // journeyCount rejects: threshold 2 with journeyCount 3 rejects,
                                // while threshold 5 with journeyCount 3, or any subscription, goes
                                // to JourneyValidator.
                                if (!contract.hasSubscriptionFor() && ((threshold == null || threshold == 0 || journeyCount > threshold))) {
                                    try {
                                        // Stored counters and events are put back from the backup
                                        // before the rejection is recorded; a failed restore is
                                        // only reported and the rejection still goes out.
                                        val backup = RoomValidationRollbackBackupData.loadBackup()
                                        backup.countersFromDb.forEach {
                                            DatabaseHolder.instance!!.countersRepository.updateCounter(it)
                                        }
                                        backup.eventsFromDb.forEach {
                                            DatabaseHolder.instance!!.eventDataRepository.updateEventData(it)
                                        }
                                    } catch (e: Exception) {
                                        e.reportException()
                                    }
                                    // SdkSettings is created on demand so getServiceId can be
                                    // read; the rejection, state "R" with result "10", has no
                                    // callback, and the caller is then given error 21 and validate
                                    // returns before anything is saved.
                                    if (SdkSettings.instance == null) {
                                        SdkSettings.instance = SdkSettings()
                                    }
                                    ValidationSubmitter.submitValidation(
                                        decodedQrData,
                                        SdkSettings.instance!!.getServiceId(),
                                        contract.contractTariffId,
                                        "R",
                                        "10",
                                        contract,
                                        newEventData,
                                        networkId,
                                    )
                                    callback.onError(ErrorResponse(21))
                                    return
                                } else {
                                    // This path also restores the backup first, then hands the
                                    // whole validation to JourneyValidator with the caller's
                                    // callback, so nothing below, including the save, runs.
                                    try {
                                        val backup = RoomValidationRollbackBackupData.loadBackup()
                                        backup.countersFromDb.forEach {
                                            DatabaseHolder.instance!!.countersRepository.updateCounter(it)
                                        }
                                        backup.eventsFromDb.forEach {
                                            DatabaseHolder.instance!!.eventDataRepository.updateEventData(it)
                                        }
                                    } catch (e: Exception) {
                                        e.reportException()
                                    }
                                    contract.contractSerialNumber
                                    JourneyValidator.processJourney(scope, networkId, decodedQrData, contract.contractTariffId, contract, journeyCount, callback)
                                    return
                                }
                            }
                        } else {
                            // The scanned zone already equals the stored first location or
                            // destination, so both are copied unchanged.
                            newEventData.eventDataFirstLocation = data.eventDataFirstLocation
                            newEventData.eventDestination = data.eventDestination
                        }
                    } else {
                        // With no previous event, or no stored first location, the scanned zone
                        // becomes the first location and no destination is set here.
                        newEventData.eventDataFirstLocation = "${decodedQrData.zoneNumber}"
                    }
                } else {
                    newEventData.eventDataFirstLocation = "${decodedQrData.zoneNumber}"
                }

                // Stop and line come from the QR data for every path that reaches the end of the
                // zone block.
                newEventData.eventLocationId = "${decodedQrData.physicalStop}"
                newEventData.eventRouteNumber = "${decodedQrData.numberLine}"
            } else {
                // Outside the zone block, an event whose value is 22, with a stored first
                // location, keeps that location and takes the scanned zone as destination;
                // otherwise the first location is the scanned zone; either uses "" when there is
                // no QR data.
                if (ValueTables.value(event) == 22 && data != null && data.hasEventFirstLocationFilled()) {
                    newEventData.eventDataFirstLocation = data.eventDataFirstLocation
                    newEventData.eventDestination = decodedQrData?.zoneNumber?.toString() ?: ""
                } else {
                    newEventData.eventDataFirstLocation = decodedQrData?.zoneNumber?.toString() ?: ""
                }
                newEventData.eventLocationId = decodedQrData?.physicalStop?.toString() ?: ""
                newEventData.eventRouteNumber = decodedQrData?.numberLine?.toString() ?: ""
            }

            // These fields are set on every path that reaches here; inspection elements and
            // history are carried from the previous event and stay null when there is none.
            newEventData.contractProvider = contract.contractTariffProvider.toString()
            newEventData.codeQRData = decodedQrData?.QRData ?: ""
            newEventData.tariffId = contract.contractTariffId
            newEventData.stibInspectionElements = data?.stibInspectionElements
            newEventData.sncbInspectionElements = data?.sncbInspectionElements
            newEventData.delijnInspectionElements = data?.delijnInspectionElements
            newEventData.validationDataHistory = data?.validationDataHistory

            // For a label "S" event or no previous event, the start reference is the
            // remaining-ticket count of the first backup counter matching contract.counterId; with
            // no match, first() throws, the error is only reported and the field stays as
            // constructed.
            try {
                val backup = RoomValidationRollbackBackupData.loadBackup()
                val remainingTicket = backup.countersFromDb.filter {
                    it.counterId == contract.counterId
                }
                if (ValueTables.getLabel(event) == "S" || data == null) {
                    newEventData.counterStartReference =
                        remainingTicket.first().getRemainingTicket()
                } else {
                    newEventData.counterStartReference = data.counterStartReference
                }
            } catch (e: Exception) {
                e.reportException()
            }

            // Save
            ValidationRepositories.eventDataRepository.updateEventData(newEventData)

            // The event is saved before dispatch; each of networks 2, 1 and 3 gets a
            // RollbackAndNotifyCallback built from the same event and the caller's callback, and a
            // null start reference is passed as 0.
            if (networkId == 2) {
                StibValidationHandler.validateStib(
                    scope,
                    event,
                    contract,
                    newEventData,
                    tariff,
                    journeyCount,
                    newEventData.counterStartReference ?: 0,
                    RollbackAndNotifyCallback(contract, decodedQrData, serviceId, newEventData, networkId, callback)
                )
            } else if (networkId == 1) {
                SncbValidationHandler.validateSncb(
                    scope,
                    event,
                    contract,
                    newEventData,
                    journeyCount,
                    newEventData.counterStartReference ?: 0,
                    callback = RollbackAndNotifyCallback(contract, decodedQrData, serviceId, newEventData, networkId, callback),
                )
            } else if (networkId == 3) {
                DelijnBarCodeValidator.validateEvent(
                    scope,
                    event,
                    contract,
                    newEventData,
                    journeyCount,
                    newEventData.counterStartReference ?: 0,
                    RollbackAndNotifyCallback(contract, decodedQrData, serviceId, newEventData, networkId, callback)
                )
            } else {
                // Any other networkId is submitted at once as accepted, state "A" with result "0",
                // with SuccessNotifier as the callback.
                ValidationSubmitter.submitValidation(
                    decodedQrData, serviceId, contract.contractTariffId, "A", "0", contract, newEventData, networkId,
                    callback = SuccessNotifier(callback),
                )
            }
        } catch (e: Exception) {
            // Any exception not caught by an inner try gives the caller error 25 before it is
            // reported.
            callback.onError(ErrorResponse(25))
            e.reportException()
        }
    }
}
