/*
 * Declares the callback that receives barcodes detected by ML Kit scanning.
 */
package eu.zensarel.ticketingandroidlibrary.library.codeqr

import com.google.mlkit.vision.barcode.common.Barcode

interface QRCodeReaderInterface {
    fun onQRCodeDetected(qrCodes: List<Barcode>)
}
