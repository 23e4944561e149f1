/*
 * Runs a back-camera QR and Aztec scan inside a given FrameLayout and reports the codes once, as a
 * batch. startCamera adds a PreviewView; once the CameraX provider is ready on the main thread,
 * bindCameraUseCases ties preview and frame analysis to the lifecycle owner. Detections from the
 * analyzer collect in detectedBarcodes under a lock, and the first one starts a 500 ms timer. When
 * the timer finishes it hands a copy of the list to qrCodeListener and calls stopScanning, which
 * releases the scanner, camera, view and executor and clears the listener and the list.
 */
package eu.zensarel.ticketingandroidlibrary.ui.codeqrreader

import android.os.CountDownTimer
import android.util.Size
import android.widget.FrameLayout
import androidx.camera.camera2.Camera2Config
import androidx.camera.core.Camera
import androidx.camera.core.CameraSelector
import androidx.camera.core.CameraXConfig
import androidx.camera.core.ImageAnalysis
import androidx.camera.core.Preview
import androidx.camera.lifecycle.ProcessCameraProvider
import androidx.camera.view.PreviewView
import androidx.core.content.ContextCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.OnLifecycleEvent
import com.google.common.util.concurrent.ListenableFuture
import com.google.mlkit.vision.barcode.BarcodeScannerOptions
import com.google.mlkit.vision.barcode.BarcodeScanning
import com.google.mlkit.vision.barcode.common.Barcode
import eu.zensarel.ticketingandroidlibrary.library.codeqr.QRCodeReaderInterface
import app.qr.BarcodeImageAnalyzer
import app.support.reportException
import java.lang.ref.WeakReference
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

class QRCodeReaderManager : CameraXConfig.Provider, LifecycleObserver {

    /**
     * Only QR and Aztec symbols are decoded, so other barcode types are never reported.
     */
    private val options = BarcodeScannerOptions.Builder()
        .setBarcodeFormats(
            Barcode.FORMAT_QR_CODE,
            Barcode.FORMAT_AZTEC
        )
        .build()

    private var barcodeAnalyzer: BarcodeImageAnalyzer? = null
    private var previewView: PreviewView? = null
    internal var lifecycleOwnerRef: WeakReference<LifecycleOwner?>? = null
    private var cameraProvider: ProcessCameraProvider? = null
    private var debounceTimer: CountDownTimer? = null
    private var imageAnalysis: ImageAnalysis? = null
    private var analysisExecutor: ExecutorService? = null
    private var containerRef: WeakReference<FrameLayout?>? = null
    var qrCodeListener: QRCodeReaderInterface? = null
    var scanActive = false
    internal var camera: Camera? = null

    /**
     * Only a weak reference to the container is kept, so stopScanning can remove the preview later
     * without holding the view alive. Any exception during setup is reported and swallowed, and in
     * that case no camera is bound.
     */
    fun startCamera(lifecycleOwner: LifecycleOwner, container: FrameLayout) {
        try {

            containerRef = WeakReference(container)

            // Get the camera provider future
            val cameraProviderFuture = ProcessCameraProvider.getInstance(container.context)

            // Initialize the PreviewView
            previewView = PreviewView(container.context)

            // Add the PreviewView to the FrameLayout container
            container.addView(previewView)

            // Set up the listener for when the camera provider is available
            cameraProviderFuture.addListener({

                // Bind the required use cases to the lifecycle owner
                bindCameraUseCases(cameraProviderFuture, lifecycleOwner)
            }, ContextCompat.getMainExecutor(container.context))
        } catch (e: Exception) {
            e.reportException()
        }
    }

    /**
     * Runs on the main executor after the provider future has completed, so get() returns the
     * provider without waiting.
     */
    private fun bindCameraUseCases(
        cameraProviderFuture: ListenableFuture<ProcessCameraProvider>,
        lifecycleOwner: LifecycleOwner
    ) {

        // Get the camera provider
        cameraProvider = cameraProviderFuture.get()

        // Create a preview use case
        val preview = Preview.Builder().build()

        // Set the surface provider for the preview
        previewView?.let { preview.setSurfaceProvider(it.surfaceProvider) }

        // Create a camera selector for the desired camera (back camera, in this case)
        val cameraSelector = CameraSelector.DEFAULT_BACK_CAMERA

        val barcodeListener = QRCodeDetectionListener(this)

        val scanner = BarcodeScanning.getClient(options)

        // Create an analyzer for QR code detection
        barcodeAnalyzer = BarcodeImageAnalyzer(scanner, barcodeListener, false)

        // A single worker thread analyzes frames one at a time. With STRATEGY_KEEP_ONLY_LATEST,
        // frames that arrive while it is busy are dropped, and only the newest one waits.
        analysisExecutor = Executors.newFixedThreadPool(1)

        // Create an image analysis use case for QR code detection
        imageAnalysis = ImageAnalysis.Builder()
            .setTargetResolution(Size(1080, 1920))
            .setBackpressureStrategy(ImageAnalysis.STRATEGY_KEEP_ONLY_LATEST)
            .build()
            .also {
                it.setAnalyzer(analysisExecutor!!, barcodeAnalyzer!!)
            }

        // Unbind any existing use cases
        cameraProvider?.unbindAll()

        // Bind the use cases to the camera provider
        camera = cameraProvider?.bindToLifecycle(
            lifecycleOwner, cameraSelector, preview, imageAnalysis
        )
    }

    /**
     * Supplies the default Camera2 backend configuration to CameraX.
     */
    override fun getCameraXConfig(): CameraXConfig {
        return Camera2Config.defaultConfig()
    }

    /**
     * Fires only if this object has been added as an observer of a lifecycle; a stop then tears
     * down scanning.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    fun stoppedListener() {
        try {
            stopScanning()
        } catch (e: Exception) {
            e.reportException()
        }
    }

    /**
     * Shared between analyzer callbacks and the timer callback, so every access locks on the list
     * itself.
     */
    internal var detectedBarcodes: ArrayList<Barcode> = arrayListOf()

    private class QRCodeDetectionListener(private val qrCodeReaderManager: QRCodeReaderManager) :
        QRCodeReaderInterface {

        // @Synchronized locks on this listener, so two concurrent detections cannot both see a
        // null timer and start two timers.
        @Synchronized
        override fun onQRCodeDetected(qrCodes: List<Barcode>) {
            try {

                synchronized(qrCodeReaderManager.detectedBarcodes) {
                    // Duplicates are kept: a code seen in three frames appears three times in the
                    // delivered list.
                    qrCodeReaderManager.detectedBarcodes.addAll(qrCodes)
                }

                // Start the debounce timer if not already started
                if (qrCodeReaderManager.debounceTimer == null) {
                    // Only the first detection starts the timer. For example, detections at 0, 200
                    // and 450 ms all end up in one list that is delivered at about 500 ms.
                    qrCodeReaderManager.debounceTimer = ScanDelayTimer(qrCodeReaderManager).start()
                }

            } catch (e: Exception) {
                e.reportException()
            }
        }

        // Runs 500 ms with 100 ms ticks; only the finish matters, because the ticks do nothing.
        private class ScanDelayTimer(private val qrCodeReaderManager: QRCodeReaderManager) :
            CountDownTimer(
                500, 100
            ) {

            override fun onTick(millisUntilFinished: Long) {

            }

            @Suppress("UNCHECKED_CAST")
            override fun onFinish() {
                try {
                    qrCodeReaderManager.qrCodeListener?.onQRCodeDetected(
                        synchronized(qrCodeReaderManager.detectedBarcodes) {
                            // The clone is taken under the lock, so the listener keeps its own
                            // list after stopScanning clears the original.
                            qrCodeReaderManager.detectedBarcodes.clone() as ArrayList<Barcode>
                        }
                    )

                    // Scanning ends after one delivery. Because the listener is cleared here, a
                    // caller must set qrCodeListener again before another scan reports anything.
                    qrCodeReaderManager.stopScanning()
                } catch (e: Exception) {
                    e.reportException()
                }
            }

        }

    }

    /**
     * The scanner is closed and the analyzer paused before the use cases are unbound and the
     * executor shut down. debounceTimer is reset, so a later scan starts a fresh timer. An
     * exception at any step skips the remaining teardown and is reported.
     */
    fun stopScanning() {
        try {
            barcodeAnalyzer?.scanner?.close()
            barcodeAnalyzer?.paused = true
            qrCodeListener = null
            barcodeAnalyzer = null
            camera?.cameraControl?.enableTorch(false)
            imageAnalysis?.clearAnalyzer()
            containerRef?.get()?.removeView(previewView)
            synchronized(detectedBarcodes) { detectedBarcodes.clear() }
            cameraProvider?.unbindAll()
            imageAnalysis?.clearAnalyzer()
            analysisExecutor?.shutdown()
            analysisExecutor = null
            debounceTimer = null
            lifecycleOwnerRef?.get()?.lifecycle?.removeObserver(this)
        } catch (e: Exception) {
            e.reportException()
        }
    }
}
