/*
 * CameraX image analyzer that passes camera frames to an ML Kit barcode scanner and forwards any
 * barcodes found to qrCodeReader. analyze runs once per frame, closes the frame at once when
 * paused, and otherwise calls processImage to start an asynchronous scan. The frame is closed when
 * that scan completes, or right away when there is nothing to scan, because CameraX sends no
 * further frames until the current one is closed.
 */
package app.qr

import androidx.camera.core.ImageAnalysis
import androidx.camera.core.ImageProxy
import app.support.reportException
import com.google.mlkit.vision.barcode.BarcodeScanner
import com.google.mlkit.vision.common.InputImage
import eu.zensarel.ticketingandroidlibrary.library.codeqr.QRCodeReaderInterface
import java.nio.ByteBuffer

class BarcodeImageAnalyzer(
    var scanner: BarcodeScanner,
    var qrCodeReader: QRCodeReaderInterface?,
    var paused: Boolean
) : ImageAnalysis.Analyzer {

    @Synchronized
    fun processImage(imageProxy: ImageProxy, data: ByteBuffer?) {
        try {
            if (data != null && imageProxy.image != null) {
                val mediaImage = imageProxy.image
                val inputImage =
                    InputImage.fromMediaImage(mediaImage!!, imageProxy.imageInfo.rotationDegrees)
                scanner.process(inputImage)
                    .addOnSuccessListener { barcodes ->
                        if (barcodes.isNotEmpty()) {
                            qrCodeReader?.onQRCodeDetected(barcodes)
                        }
                    }
                    .addOnCompleteListener {
                        // Closing here keeps the frame open until the asynchronous scan has
                        // finished with it, whether the scan succeeded or failed.
                        imageProxy.close()
                    }
                    .addOnCanceledListener {

                    }
                    .addOnFailureListener {
                        it.reportException()
                    }
            } else {
                imageProxy.close()
            }
        } catch (e: Exception) {
            imageProxy.close()
            e.reportException()
        }
    }

    @Synchronized
    override fun analyze(imageProxy: ImageProxy) {
        try {
            if (paused) {
                imageProxy.close()
                return
            }
            val data = imageProxy.planes[0].buffer
            processImage(imageProxy, data)
        } catch (e: Exception) {
            e.reportException()
        }

    }
}
