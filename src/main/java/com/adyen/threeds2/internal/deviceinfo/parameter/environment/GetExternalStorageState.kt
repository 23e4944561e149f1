/*
 * Reports the device's external storage state as a string, read from Environment each time the
 * result is accessed. The companion builds IDENTIFIER once at class load by running its encoded
 * text through a two-pass keystream decode.
 */
package com.adyen.threeds2.internal.deviceinfo.parameter.environment

import android.os.Environment
import android.text.TextUtils
import atd.decoding.SeededCursor
import com.adyen.threeds2.internal.deviceinfo.parameter.DeviceParameter
import com.adyen.threeds2.internal.deviceinfo.parameter.DeviceParameterResult
import com.adyen.threeds2.internal.deviceinfo.parameter.settings.system.HapticFeedbackEnabled
import com.adyen.threeds2.internal.deviceinfo.parameter.webview.WebViewUserAgent

internal class GetExternalStorageState : DeviceParameter() {

    override val deviceParameterResult: DeviceParameterResult.Success.StringValue get() =
        DeviceParameterResult.Success.StringValue(
            Environment.getExternalStorageState()
        )

    companion object {
        // These two longs are only ever used XORed together, so each decoded value depends on
        // their combination, not on either one alone.
        private val keystreamSeed = -5291981116187805272L
        private val keystreamMask = 0xd47e510bbefc6a78UL.toLong()

        @JvmField
        val IDENTIFIER: String = decode("", 49429 - TextUtils.getOffsetBefore("", 0)).intern()

        // Decodes an encoded identifier using the seeded keystream.
        private fun decode(encoded: String, seed: Int): String {
            val chars = encoded.toCharArray()
            val cursor = SeededCursor()
            cursor.seed = seed
            val length = chars.size
            val mixed = LongArray(length)
            cursor.index = 0
            // The loop ends only once advance moves cursor.index past the last character, and this
            // first pass fills every slot of mixed before the second pass reads any.
            while (cursor.index < chars.size) {
                val index = cursor.index
                val value = HapticFeedbackEnabled.Companion.mixChar(chars[cursor.index], cursor, cursor)
                mixed[index] = keystreamMask xor keystreamSeed xor value
                WebViewUserAgent.Companion.advance(cursor, cursor)
            }
            val decoded = CharArray(length)
            cursor.index = 0
            while (cursor.index < chars.size) {
                // toInt().toChar() keeps only the low 16 bits of each mixed Long, so the upper
                // bits from the key XOR are dropped.
                decoded[cursor.index] = mixed[cursor.index].toInt().toChar()
                WebViewUserAgent.Companion.advance(cursor, cursor)
            }
            return String(decoded)
        }
    }
}
