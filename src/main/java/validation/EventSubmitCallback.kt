/*
 * Records the outcome of an earlier step as a validation submission before the caller's callback
 * is reached. On success it submits an accepted state "A" with result "0". On error it first
 * restores the stored counters and events from the rollback backup. It then submits a rejected
 * state "R" that carries the error code.
 */
package validation

import app.container.DatabaseHolder
import app.qr.DecodedQRData
import app.support.reportException
import eu.zensarel.ticketingandroidlibrary.library.database.contracts.entities.Contract
import eu.zensarel.ticketingandroidlibrary.library.database.eventData.entities.EventData
import eu.zensarel.ticketingandroidlibrary.library.entities.shared.ErrorResponse
import eu.zensarel.ticketingandroidlibrary.library.entities.shared.LibraryCallback
import eu.zensarel.ticketingandroidlibrary.shared.room.RoomValidationRollbackBackupData

/**
 * Each constructor value is held only to be passed on to ValidationSubmitter; the caller's
 * callback is never invoked directly here, only through the wrapper classes.
 */
class EventSubmitCallback(
    private val contract: Contract,
    private val settings: DecodedQRData?,
    private val networkId: Int,
    private val eventData: EventData,
    private val journeyCount: Int,
    private val callback: LibraryCallback<Int, ErrorResponse>
) : LibraryCallback<Int, ErrorResponse> {
    override fun onSuccess(value: Int) {
        ValidationSubmitter.submitValidation(
            settings,
            networkId,
            contract.contractTariffId,
            "A",
            "0",
            contract,
            eventData,
            journeyCount,
            callback = ReportSuccessActionAlt(callback)
        )
    }

    override fun onError(error: ErrorResponse) {
        try {
            // The restore runs before the rejection is submitted, so the stored counters and
            // events go back to the backed-up state first; entries are written one at a time.
            val backup = RoomValidationRollbackBackupData.loadBackup()
            backup.countersFromDb.forEach {
                DatabaseHolder.instance!!.countersRepository.updateCounter(it)
            }
            backup.eventsFromDb.forEach {
                DatabaseHolder.instance!!.eventDataRepository.updateEventData(it)
            }
        } catch (e: Exception) {
            // A failed restore is only reported, and control still goes on to the rejection; only
            // when reporting itself throws does the method return without submitting anything.
            try {
                e.reportException()
            } catch (e: Exception) {
                e.reportException()
                return
            }
        }
        // The error code becomes the result text, e.g. code 21 gives "21"; an exception during
        // submission is only reported.
        try {
            // The QR data is left to its default here
            ValidationSubmitter.submitValidation(
                serviceId = networkId,
                tariffId = contract.contractTariffId,
                validationState = "R",
                validationEventResult = error.errorCode.toString(),
                contract = contract,
                eventData = eventData,
                networkId = journeyCount,
                callback = ReportErrorActionAlt(callback, error)
            )
        } catch (e: Exception) {
            e.reportException()
        }
    }
}
