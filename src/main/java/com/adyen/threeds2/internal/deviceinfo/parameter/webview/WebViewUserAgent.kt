/*
 * Reports the platform's default WebView user-agent string as a device parameter. Reading
 * deviceParameterResult calls userAgent, which asks WebSettings for the default user agent of the
 * stored Application and wraps it in a StringValue success. The companion's counters are shared by
 * every instance and are updated on each read. Loading the companion first loads a native library,
 * sets decodeKey and then decodes IDENTIFIER, because decode depends on that key.
 */
package com.adyen.threeds2.internal.deviceinfo.parameter.webview

import android.app.Application
import android.text.TextUtils
import android.webkit.WebSettings
import atd.decoder.CharDecodeState
import com.adyen.threeds2.internal.deviceinfo.parameter.DeviceParameter
import com.adyen.threeds2.internal.deviceinfo.parameter.DeviceParameterResult
import com.adyen.threeds2.internal.deviceinfo.parameter.settings.system.HapticFeedbackEnabled

class WebViewUserAgent(private val application: Application) : DeviceParameter() {
    /**
     * The getter always returns what userAgent returns. The counter arithmetic around the call
     * only updates flowState and flowCounter.
     */
    override val deviceParameterResult: DeviceParameterResult get() {
        val i = 2 % 2
        val i2 = flowCounter + 87
        flowState = i2 % 128
        val i3 = i2 % 2
        val value = userAgent()
        val i4 = flowState + 69
        flowCounter = i4 % 128
        val i5 = i4 % 2
        return value
    }

    /**
     * Both branches query WebSettings.getDefaultUserAgent with the Application given to the
     * constructor. Which branch runs depends only on the parity of flowCounter + 3.
     */
    protected fun userAgent(): DeviceParameterResult.Success.StringValue {
        val i = 2 % 2
        val i1 = flowCounter + 3
        flowState = i1 % 128
        return if (i1 % 2 != 0) {
            val defaultUserAgent: String = WebSettings.getDefaultUserAgent(application)
            val value = DeviceParameterResult.Success.StringValue(defaultUserAgent)
            val i2 = 36 / 0
            value
        } else {
            val defaultUserAgent: String = WebSettings.getDefaultUserAgent(application)
            DeviceParameterResult.Success.StringValue(defaultUserAgent)
        }
    }

    companion object {
        /** Index step of a string decoder's loop: moves the next state's index one place on. */
        @JvmStatic
        fun advance(current: atd.b.LongCursor, next: atd.b.LongCursor) {
            next.index = current.index + 1
        }

        /** Index step of a string decoder's loop: moves the next state's index one place on. */
        @JvmStatic
        fun advance(current: atd.cipher.CipherState, next: atd.cipher.CipherState) {
            next.index = current.index + 1
        }

        /** Index step of a string decoder's loop: moves the next state's index one place on. */
        @JvmStatic
        fun advance(current: atd.codec.CharDecodeState, next: atd.codec.CharDecodeState) {
            next.index = current.index + 1
        }

        /** Index step of a string decoder's loop: moves the next state's index one place on. */
        @JvmStatic
        fun advance(current: atd.decoding.SeededCursor, next: atd.decoding.SeededCursor) {
            next.index = current.index + 1
        }

        /** Index step of a string decoder's loop: moves the next state's index one place on. */
        @JvmStatic
        fun advanceIndex(current: CharDecodeState, next: CharDecodeState) {
            next.index = current.index + 1
        }

        /** Index step of a string decoder's loop: moves the next state's index one place on. */
        @JvmStatic
        fun advanceIndex(current: atd.cursor.DecodeState, next: atd.cursor.DecodeState) {
            next.index = current.index + 1
        }

        /** Index step of a string decoder's loop: moves the next state's index one place on. */
        @JvmStatic
        fun advanceIndex(current: atd.strings.CharDecodeState, next: atd.strings.CharDecodeState) {
            next.index = current.index + 1
        }

        /** Index step of a string decoder's loop: moves the next state's index one place on. */
        @JvmStatic
        fun advanceIndex(current: codec.cipher.CipherState, next: codec.cipher.CipherState) {
            next.index = current.index + 1
        }

        /** Index step of a string decoder's loop: moves the next state's index one place on. */
        @JvmStatic
        fun advanceSeededIndex(current: atd.decoding.SeededIndex, next: atd.decoding.SeededIndex) {
            next.index = current.index + 1
        }

        /** Index step of a string decoder's loop: moves the next state's index one place on. */
        @JvmStatic
        fun advanceXorCipher(current: cipher.state.XorCipherState, next: cipher.state.XorCipherState) {
            next.index = current.index + 1
        }

        /** Index step of a string decoder's loop: moves the next state's index one place on. */
        @JvmStatic
        fun nextIndex(current: atd.codec.DecodeState, next: atd.codec.DecodeState) {
            next.index = current.index + 1
        }

        /** Index step of a string decoder's loop: moves the next state's index one place on. */
        @JvmStatic
        fun s(current: atd.b.isJavaIdentifierPart, next: atd.b.isJavaIdentifierPart) {
            next.isCompatVectorFromResourcesEnabled = current.isCompatVectorFromResourcesEnabled + 1
        }

        // Counters driving the opaque branches of the string decoder and the members.
        private var decodeCounter = 0
        private var decodeState = 1
        /**
         * Every update takes the result % 128, so flowCounter and flowState stay in 0..127 and the
         * parity checks never overflow.
         */
        private var flowCounter = 1
        private var decodeKey = 0L

        @JvmField
        val IDENTIFIER: String

        private var flowState = 0

        init {
            // The library has to be loaded before the companion's external s can be called.
            System.loadLibrary("cfb344")
            // decodeKey must be set before decode, since every character of the result mixes it
            // in.
            initDecodeKey()
            val i = TextUtils.indexOf("", "", 0, 0) + 17443
            val os = arrayOfNulls<Any>(1)
            decode("\ucd74\u8927\u4540\u016b", i, os)
            // intern makes IDENTIFIER the canonical pooled instance of the decoded string.
            IDENTIFIER = (os[0] as String).intern()
            val i1 = flowCounter + 61
            flowState = i1 % 128
            val i2 = i1 % 2
        }

        @JvmStatic
        external fun s(p0: Any?, p1: Any?)

        // Decodes an obfuscated string literal and stores the result in os[0].
        private fun decode(encoded: String, key: Int, os: Array<Any?>) {
            val i1 = 2 % 2
            val i2 = decodeState + 31
            decodeCounter = i2 % 128
            if (i2 % 2 != 0) {
                throw NullPointerException()
            }
            // The output has exactly as many characters as the input; a four-char literal gives a
            // four-char string. The first pass turns each char into a long using the key state,
            // the 64-bit constant and decodeKey. The second pass turns those longs back into
            // chars.
            val cs = encoded.toCharArray()
            val state = CharDecodeState()
            state.key = key
            val length = cs.size
            val ls = LongArray(length)
            state.index = 0
            while (state.index < cs.size) {
                val i3 = decodeCounter + 41
                decodeState = i3 % 128
                if (i3 % 2 == 0) {
                    ls[state.index] = HapticFeedbackEnabled.Companion.transformChar(cs[state.index], state, state) %
                        (0xd47e510bbefc6a78uL.toLong() or decodeKey)
                } else {
                    val index = state.index
                    val p = HapticFeedbackEnabled.Companion.transformChar(cs[state.index], state, state)
                    ls[index] = 0xd47e510bbefc6a78uL.toLong() xor decodeKey xor p
                }
                advanceIndex(state, state)
            }
            val cs1 = CharArray(length)
            state.index = 0
            while (state.index < cs.size) {
                // toInt().toChar() keeps only the low 16 bits of each long, so the high bits
                // contributed by the 64-bit constant and decodeKey never reach the result.
                cs1[state.index] = ls[state.index].toInt().toChar()
                advanceIndex(state, state)
                val i3 = decodeState + 99
                decodeCounter = i3 % 128
                val i4 = i3 % 2
            }
            // The result is passed back through os[0] because decode returns nothing.
            os[0] = String(cs1)
        }

        private fun initDecodeKey() {
            decodeKey = -4567700898743343283L
        }
    }
}
