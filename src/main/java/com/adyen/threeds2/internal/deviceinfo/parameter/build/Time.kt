/*
 * Reports Build.TIME as a long device parameter and, at class load, builds IDENTIFIER with a
 * keystream decode. getDeviceParameterResult wraps the value from getDeviceParameterResult_9LCWfJs
 * in a LongValue. init calls initKey first, because decode XORs every character with the unmasked
 * keyLong; it then decodes four encoded characters with a seed and interns the result.
 */
package com.adyen.threeds2.internal.deviceinfo.parameter.build

import android.os.Build
import android.view.View
import atd.b.LongCursor
import com.adyen.threeds2.internal.deviceinfo.parameter.DeviceParameter
import com.adyen.threeds2.internal.deviceinfo.parameter.DeviceParameterResult
import com.adyen.threeds2.internal.deviceinfo.parameter.settings.system.HapticFeedbackEnabled
import com.adyen.threeds2.internal.deviceinfo.parameter.webview.WebViewUserAgent

class Time : DeviceParameter() {

    override val deviceParameterResult: DeviceParameterResult get() {
        val step = callCounter + 39
        callToggle = step % 128
        val value = DeviceParameterResult.Success.LongValue(getDeviceParameterResult_9LCWfJs())
        val next = callToggle + 1
        callCounter = next % 128
        return value
    }

    companion object {
        // Counters driving the control-flow checks.
        private var decodeCounter = 0
        private var decodeToggle = 1
        private var callToggle = 1
        private var keyLong = 0L
        private var callCounter = 0

        @JvmField
        val IDENTIFIER: String

        init {
            initKey()
            // MeasureSpec.getSize(0) takes the size bits of a zero spec, which are 0, so seed
            // equals the added constant; decode stores it in cursor.seed for the keystream.
            val seed = View.MeasureSpec.getSize(0) + 19727
            val out = arrayOfNulls<Any>(1)
            decode("\uad8c\ue0f2\u37e6\u4ad7", seed, out)
            IDENTIFIER = (out[0] as String).intern()
            val step = callToggle + 7
            callCounter = step % 128
            if (step % 2 != 0) {
                throw NullPointerException()
            }
        }

        // Decodes the obfuscated text into out[0].
        private fun decode(encoded: String?, seed: Int, out: Array<Any?>) {
            val step = decodeCounter + 55
            decodeToggle = step % 128
            if (step % 2 == 0) {
                throw NullPointerException()
            }
            val chars = encoded?.toCharArray()
            val cursor = LongCursor()
            cursor.seed = seed
            // A null encoded string throws at this dereference.
            val length = chars!!.size
            val values = LongArray(length)
            cursor.index = 0
            // First pass: each character is combined with the next keystream value and with
            // keyLong XORed by a fixed constant; advance moves cursor.index forward, which is what
            // ends the loop.
            while (cursor.index < chars.size) {
                val next = decodeToggle + 9
                decodeCounter = next % 128
                values[cursor.index] = HapticFeedbackEnabled.Companion.keystream(chars[cursor.index],
                        cursor, cursor) xor (keyLong xor 0xd47e510bbefc6a78uL.toLong())
                WebViewUserAgent.Companion.advance(cursor, cursor)
            }
            val result = CharArray(length)
            cursor.index = 0
            while (cursor.index < chars.size) {
                // Second pass keeps only the low 16 bits of each long as the output character.
                result[cursor.index] = values[cursor.index].toInt().toChar()
                WebViewUserAgent.Companion.advance(cursor, cursor)
            }
            out[0] = String(result)
        }

        private fun initKey() {
            keyLong = 6802882272198051765L
        }
    }

    protected fun getDeviceParameterResult_9LCWfJs(): Long {
        val step = callToggle + 23
        callCounter = step % 128
        if (step % 2 != 0) {
            throw NullPointerException()
        }
        // Build.TIME is the build timestamp in milliseconds since the epoch.
        val time = Build.TIME
        val next = callToggle + 55
        callCounter = next % 128
        if (next % 2 != 0) {
            throw ArithmeticException("/ by zero")
        }
        return time
    }
}
