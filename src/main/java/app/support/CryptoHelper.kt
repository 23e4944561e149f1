package app.support

import android.util.Base64
import javax.crypto.Mac
import javax.crypto.spec.SecretKeySpec

/**
 * Encoding and signing of the STIB barcode parts.
 */
object CryptoHelper {

    /**
     * Base64 text of the bytes, without line breaks, as bytes.
     */
    fun encode(data: ByteArray): ByteArray = Base64.encode(data, Base64.NO_WRAP)

    /**
     * HMAC-SHA256 of the data, keyed with the secret's bytes.
     */
    fun sign(data: ByteArray, secret: String): ByteArray {
        val mac = Mac.getInstance("HmacSHA256")
        mac.init(SecretKeySpec(secret.toByteArray(), "HmacSHA256"))
        return mac.doFinal(data)
    }

    /**
     * The finished barcode as Base64 text, ready to be shown as a string.
     */
    fun wrap(barCode: ByteArray): ByteArray = encode(barCode)
}
