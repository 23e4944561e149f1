/*
 * Sits between a validation step and the caller's listener, and turns the step's outcome into a
 * submitted validation before the listener hears of it. On success it submits state "A" with
 * status "0" and the QR data. On error it first writes the backed-up counters and event data back
 * through the repositories, then submits state "R" with the error code as the result and no QR
 * data. In both cases the listener is only called from the function handed to ValidationSubmitter
 * as its callback.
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

class RollbackAndNotifyCallback(
    private val contract: Contract,
    private val qrCode: DecodedQRData?,
    private val serviceId: Int,
    private val event: EventData,
    private val networkId: Int,
    private val listener: LibraryCallback<Int, ErrorResponse>
): LibraryCallback<Int, ErrorResponse> {
    private fun onSuccessUpperLevelCallback(contract: Contract, event: EventData, networkId: Int, qrData: DecodedQRData?, statusCode: String) {
        val newListener: () -> Unit = {
            listener.onSuccess(0)
        }
        ValidationSubmitter.submitValidation(
            decodedQrData = qrData,
            serviceId = serviceId,
            tariffId = contract.contractTariffId,
            "A",
            statusCode,
            contract = contract,
            eventData = event,
            networkId = networkId,
            callback = newListener
        )
    }

    private fun onErrorUpperLevelCallback(contract: Contract, event: EventData, errorCode: Int, errorRes: ErrorResponse, networkId: Int) {
        val newListener: () -> Unit = {
            listener.onError(errorRes)
        }

        // No QR data is sent with a rejection. The error code from the response becomes
        // validationEventResult.
        ValidationSubmitter.submitValidation(
            serviceId = serviceId,
            tariffId = contract.contractTariffId,
            validationEventResult = errorCode.toString(),
            contract = contract,
            eventData = event,
            networkId = networkId,
            validationState = "R",
            callback = newListener
        )
    }

    override fun onError(error: ErrorResponse) {
        try {
            try {
                // Restore failures, including an unset DatabaseHolder instance, are reported and
                // swallowed so that the rejection is still submitted.
                val backupData = RoomValidationRollbackBackupData.loadBackup()

                backupData.countersFromDb.forEach {
                    DatabaseHolder.instance!!.countersRepository.updateCounter(it)
                }

                backupData.eventsFromDb.forEach {
                    DatabaseHolder.instance!!.eventDataRepository.updateEventData(it)
                }
            } catch (ex: Exception) {
                ex.reportException()
            }

            onErrorUpperLevelCallback(contract, event, error.errorCode, error, networkId)
        } catch(ex: Exception) {
            // If the submission itself throws, the exception is reported and the listener is not
            // notified from this method.
            ex.reportException()
        }
    }

    override fun onSuccess(param: Int) {
        // The received value is ignored; the listener gets 0 once the submission calls back.
        onSuccessUpperLevelCallback(contract, event, networkId, qrCode, "0")
    }
}
