package eu.zensarel.ticketingandroidlibrary.library.codeqr

/**
 * Told to the UI when the QR reader's camera starts and stops.
 */
enum class QRReaderStatus {
    CAMERA_STARTED,
    CAMERA_STOPPED
}
