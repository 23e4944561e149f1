/*
 * Holds the decoded QR of the validation in progress in one shared mutable field.
 */
package validation

import app.qr.DecodedQRData

object CurrentCodeHolder {
    @JvmField
    var currentCode: DecodedQRData?

    init {
        currentCode = null
    }
}
