/*
 * Handles a QR detection from the camera reader by stopping the reader, timing and snapshotting
 * state, then validating the barcodes in the background. onQRCodeDetected reports CAMERA_STOPPED,
 * clears the SDKService reader manager, stamps the shared SDKService.startTime and saves the
 * current counters and event data as a rollback backup before launching validateBarcodes. The
 * validation result comes back through CallbackWrapper, which overwrites the stored rollback
 * backup in SdkPreferences and only then forwards the result to the caller's callback.
 */
package eu.zensarel.ticketingandroidlibrary

import app.config.SdkPreferences
import app.container.DatabaseHolder
import com.google.mlkit.vision.barcode.common.Barcode
import eu.zensarel.ticketingandroidlibrary.library.codeqr.QRCodeReaderInterface
import eu.zensarel.ticketingandroidlibrary.library.codeqr.QRReaderStatus
import eu.zensarel.ticketingandroidlibrary.library.database.contracts.entities.Contract
import eu.zensarel.ticketingandroidlibrary.library.entities.shared.ErrorResponse
import eu.zensarel.ticketingandroidlibrary.library.entities.shared.LibraryCallback
import eu.zensarel.ticketingandroidlibrary.shared.room.RoomValidationRollbackBackupData
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import app.support.reportException
import validation.validateBarcodes

class QrCodeDetectionHandler(
    private val statusCallback: (QRReaderStatus) -> Unit,
    private val sdkService: SDKService,
    private val contracts: List<Contract>,
    private val networkId: Int,
    private val coroutineScope: CoroutineScope,
    private val tariffId: String,
    private val passengerNumber: Int,
    private val contractSerialNumber: String,
    private val libraryCallback: LibraryCallback<Int, ErrorResponse>,
) : QRCodeReaderInterface {

    override fun onQRCodeDetected(qrCodes: List<Barcode>) {
        // ----------- QR code detected -----------
        statusCallback(QRReaderStatus.CAMERA_STOPPED)
        sdkService.qrCodeReaderManagerInstance = null
        // This is a shared companion field, so each detection overwrites the start time left by
        // any earlier call.
        SDKService.startTime = System.nanoTime()
        try {
            // The backup is taken before validation begins; a failure here, including a null
            // DatabaseHolder.instance, is only reported, and validation still runs without a
            // backup.
            RoomValidationRollbackBackupData(DatabaseHolder.instance!!.countersRepository.getAllCounters(),DatabaseHolder.instance!!.eventDataRepository.getAllEventDatas()).saveForBackup()
        } catch (e: Exception) {
            e.reportException()
        }
        // This is outside any try: an empty contracts list throws NoSuchElementException, and
        // validation never starts.
        val selectedContract = contracts.first() // getting the first contract from the list of available contracts.

        // Runs validation on Dispatchers.Default, off the detection callback's thread; networkId
        // is passed as validationMode, passengerNumber as transportMode, and the barcodes are
        // copied into a mutable list.
        coroutineScope.launch(
            context = Dispatchers.Default,
            block = { validateBarcodes(
                callback = CallbackWrapper(libraryCallback=libraryCallback),
                validationMode = networkId,
                barcodes = qrCodes.toMutableList(),
                tariffId = tariffId,
                contract = selectedContract,
                contractSerialNumber = contractSerialNumber,
                transportMode = passengerNumber,
                coroutineScope = coroutineScope
            ) },
        ).start()
    }

    /**
     * A wrapper class that implements the LibraryCallback interface.
     * It clears the rollback backup data, then forwards the result to the wrapped libraryCallback,
     * reporting any exception instead of throwing it.
     *
     * @property libraryCallback The callback to wrap.
     */
    private class CallbackWrapper(
        private val libraryCallback: LibraryCallback<Int, ErrorResponse>,
    ) : LibraryCallback<Int, ErrorResponse> {
        /**
         * The rollback backup is overwritten before the caller hears of the error, and every
         * exception is reported rather than thrown back into validateBarcodes.
         */
        override fun onError(error: ErrorResponse) {
            try {
                try {
                    SdkPreferences.instance.saveRollbackBackup("")
                } catch (e: Exception) {
                    e.reportException()
                }
            } catch (e: Exception) {
                e.reportException()
            }
            try {
                libraryCallback.onError(error)
            } catch (e: Exception) {
                e.reportException()
            }
        }

        /**
         * Follows the same order as onError: the backup is overwritten first, then the value is
         * forwarded, with exceptions reported.
         */
        override fun onSuccess(value: Int) {
            try {
                try {
                    SdkPreferences.instance.saveRollbackBackup("")
                } catch (e: Exception) {
                    e.reportException()
                }
            } catch (e: Exception) {
                e.reportException()
            }
            try {
                libraryCallback.onSuccess(value)
            } catch (e: Exception) {
                e.reportException()
            }
        }
    }


}
