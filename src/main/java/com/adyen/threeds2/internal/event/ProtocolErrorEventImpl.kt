/*
 * Represents a protocol error event as an immutable holder of a nullable SDK transaction ID, an
 * error message and an additional-details text, all set once in the init block. The
 * ProtocolErrorEvent getters and the additionalDetails property return these values unchanged.
 * toString() builds its text from three pieces produced by the companion's decode, placing the
 * transaction ID and the error message between them; the additional details are not part of that
 * text.
 */
package com.adyen.threeds2.internal.event

import android.graphics.Color
import android.graphics.ImageFormat
import android.os.SystemClock
import android.view.KeyEvent
import android.view.ViewConfiguration

import support.text.IndexCounter

import com.adyen.threeds2.ErrorMessage
import com.adyen.threeds2.ProtocolErrorEvent
import com.adyen.threeds2.internal.deviceinfo.parameter.build.Radio
import com.adyen.threeds2.internal.deviceinfo.parameter.settings.system.MuteStreamsAffected
import com.adyen.threeds2.internal.jose.jwa.contentencryption.ContentEncryptionKey

class ProtocolErrorEventImpl constructor(sdkTransactionID: String?, errorMessage: ErrorMessage, additionalDetails: String) : ProtocolErrorEvent {
    /**
     * Nullable: getSDKTransactionID() returns null when constructed with null, and toString() then
     * shows the literal text "null" in its place.
     */
    private val transactionId: String?
    private val errorDetail: ErrorMessage
    private val detailText: String

    override fun getSDKTransactionID(): String? {
        return transactionId
    }

    override fun getErrorMessage(): ErrorMessage {
        return errorDetail
    }

    /**
     * Read-only view of detailText; toString() leaves it out.
     */
    val additionalDetails: String
        get() {
            return detailText
        }

    /**
     * The three pieces are decoded again on every call and interned, so repeated calls share the
     * same piece instances; trimIndent then works on the whole assembled text, including the
     * inserted values.
     */
    override fun toString(): String {
        val builder = StringBuilder()
        // Each decode argument is computed from platform calls at the moment toString() runs.
        val first = decode(
            (62565 - SystemClock.uptimeMillis().compareTo(0L)).toChar(),
            44 - (ViewConfiguration.getMinimumFlingVelocity() shr 16),
            Color.rgb(0, 0, 0) + 16777216,
        ).intern()
        builder.append(first).append(transactionId)
        val second = decode(
            (ViewConfiguration.getScrollDefaultDelay() shr 16).toChar(),
            (ViewConfiguration.getScrollBarFadeDuration() shr 16) + 27,
            ImageFormat.getBitsPerPixel(0) + 45,
        ).intern()
        builder.append(second).append(errorDetail)
        val third = decode(
            (ViewConfiguration.getPressedStateDuration() shr 16).toChar(),
            KeyEvent.normalizeMetaState(0) + 13,
            (ViewConfiguration.getWindowTouchSlop() shr 8) + 71,
        ).intern()
        return builder.append(third).toString().trimIndent()
    }

    /**
     * The fields are declared without initializers, so this block must assign each one exactly
     * once.
     */
    init {
        this.transactionId = sdkTransactionID
        this.errorDetail = errorMessage
        this.detailText = additionalDetails
    }

    private companion object {
        private const val KEY: Long = -4902580930720015878L
        private val encodedChars: CharArray = charArrayOf()

        // The text pieces of toString() are stored encoded and decoded at runtime.
        private fun decode(seed: Char, length: Int, offset: Int): String {
            val counter = IndexCounter()
            // One slot per output character: a length of zero yields an empty string, and a
            // negative length throws.
            val values = LongArray(length)
            counter.index = 0
            while (counter.index < length) {
                // Reads encodedChars[offset + index], so offset + length must not exceed the array
                // size, or the read throws.
                values[counter.index] = Radio.Companion.unscramble(
                    MuteStreamsAffected.Companion.widen(encodedChars[offset + counter.index]),
                    counter.index,
                    KEY,
                    seed,
                )
                ContentEncryptionKey.increment(counter, counter)
            }
            // A second pass narrows each long to a character, keeping only its low 16 bits.
            val chars = CharArray(length)
            counter.index = 0
            while (counter.index < length) {
                chars[counter.index] = values[counter.index].toInt().toChar()
                ContentEncryptionKey.increment(counter, counter)
            }
            return String(chars)
        }
    }
}
