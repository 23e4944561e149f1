/*
 * Turns a camera-permission result into QR reader setup: the handler is used as a (Boolean) ->
 * Unit and runs with the permission outcome. When permission is granted, it reports CAMERA_STARTED
 * and builds a QrCodeDetectionHandler from the same ticket parameters and callbacks. It then
 * attaches that handler and the lifecycle owner to the reader manager held on sdkService, and
 * starts the camera into the given view.
 */
package eu.zensarel.ticketingandroidlibrary

import android.widget.FrameLayout
import androidx.lifecycle.LifecycleOwner
import eu.zensarel.ticketingandroidlibrary.library.codeqr.QRReaderStatus
import eu.zensarel.ticketingandroidlibrary.library.database.contracts.entities.Contract
import eu.zensarel.ticketingandroidlibrary.library.entities.shared.ErrorResponse
import eu.zensarel.ticketingandroidlibrary.library.entities.shared.LibraryCallback
import kotlinx.coroutines.CoroutineScope
import java.lang.ref.WeakReference
import kotlin.jvm.internal.Ref
import app.support.reportException

/**
 * Called with whether the camera permission is granted. On true it wires the QR reader to this
 * screen; on false it drops the reader manager and reports error 28.
 */
class CameraStartHandler(
        private val statusCallback: (QRReaderStatus) -> Unit,
        private val sdkService: SDKService,
        private val lifecycleOwner: LifecycleOwner,
        private val view: FrameLayout,
        private val libraryCallback: LibraryCallback<Int, ErrorResponse>,
        private val contracts: List<Contract>,
        private val networkId: Int,
        private val coroutineScope: CoroutineScope,
        private val tariffId: String,
        private val passengerNumber: Int,
        private val contractSerialNumber: String
) : (Boolean) -> Unit {

    override fun invoke(permissionGranted: Boolean) {
        when {
            permissionGranted -> {
                statusCallback(QRReaderStatus.CAMERA_STARTED)
                // With no manager on sdkService nothing else happens: CAMERA_STARTED has already
                // been sent and libraryCallback is not called.
                sdkService.qrCodeReaderManagerInstance?.let {
                    qrCodeReaderManager ->

                    val qrCodeListener = QrCodeDetectionHandler(
                        statusCallback,
                        sdkService,
                        contracts,
                        networkId,
                        coroutineScope,
                        tariffId,
                        passengerNumber,
                        contractSerialNumber,
                        libraryCallback
                    )
                    try {
                        // Detections from an earlier run are cleared before the new listener is
                        // attached.
                        qrCodeReaderManager.detectedBarcodes.clear()
                        // A weak reference keeps the manager from holding the lifecycle owner
                        // alive; the next line also registers the manager as that owner's
                        // lifecycle observer.
                        qrCodeReaderManager.lifecycleOwnerRef = WeakReference(lifecycleOwner)
                        lifecycleOwner.lifecycle.addObserver(qrCodeReaderManager)
                        // The listener is set before startCamera so it is already in place once
                        // the camera runs.
                        qrCodeReaderManager.qrCodeListener = qrCodeListener
                        qrCodeReaderManager.startCamera(lifecycleOwner, view)
                    } catch (e: Exception) {
                        // Setup failures are reported and passed to libraryCallback as a camera
                        // start failure.
                        e.reportException()
                        libraryCallback.onError(ErrorResponse(28))
                    }
                }
            }
            else -> {
                if (!permissionGranted) {
                    // Denial drops the shared manager instance before the error is sent.
                    sdkService.qrCodeReaderManagerInstance = null
                    libraryCallback.onError(ErrorResponse(28))
                }
            }
        }
    }
}
