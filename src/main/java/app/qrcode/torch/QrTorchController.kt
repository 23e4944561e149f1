/*
 * Toggles the camera torch each time the user presses the light control, using manager.scanActive
 * as the torch state. When scanActive is false the torch is turned on, then the flag is flipped.
 * With no camera the torch call is skipped, but the flag still flips.
 */
package app.qrcode.torch

import app.support.reportException
import eu.zensarel.ticketingandroidlibrary.library.codeqr.QRCodeReaderControllerInterface
import eu.zensarel.ticketingandroidlibrary.ui.codeqrreader.QRCodeReaderManager

class QrTorchController (val manager: QRCodeReaderManager) : QRCodeReaderControllerInterface {

    override fun onUserPressedOnLight() {
        try {
            manager.camera?.cameraControl?.enableTorch(!manager.scanActive)
            manager.scanActive = !manager.scanActive
        } catch (exception: Exception) {
            exception.reportException()
        }
    }
}
