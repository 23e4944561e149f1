/*
 * Declares the callback for a user pressing the light control.
 */
package eu.zensarel.ticketingandroidlibrary.library.codeqr

interface QRCodeReaderControllerInterface {
    fun onUserPressedOnLight()
}
