package com.adyen.threeds2.internal.deviceinfo.parameter.displaymetrics

import android.app.Application
import android.view.View
import android.view.ViewConfiguration
import atd.cursor.DensityCursor
import com.adyen.threeds2.internal.api.Headers
import com.adyen.threeds2.internal.deviceinfo.parameter.DeviceParameterResult
import com.adyen.threeds2.internal.deviceinfo.parameter.build.Hardware
import com.adyen.threeds2.internal.deviceinfo.parameter.settings.secure.InstallNonMarketApps

class Density(application: Application) : DisplayMetricsDeviceParameter(application) {

    override val deviceParameterResult: DeviceParameterResult.Success.FloatValue get() {
        fun readDensity(): DeviceParameterResult.Success.FloatValue {
            flowTick = (flowTock + 79) % 128
            val value = DeviceParameterResult.Success.FloatValue(displayMetrics.density)
            val step = flowTock + 47
            flowTick = step % 128
            if (step % 2 != 0) {
                throw ArithmeticException("/ by zero")
            }
            return value
        }

        val step = flowTick + 63
        flowTock = step % 128
        if (step % 2 == 0) {
            readDensity()
            throw NullPointerException()
        }
        val value = readDensity()
        val nextStep = flowTock + 125
        flowTick = nextStep % 128
        if (nextStep % 2 != 0) {
            throw NullPointerException()
        }
        return value
    }

    companion object {
        /** Keystream step of a string decoder: passes the key char it is given through unchanged. */
        @JvmStatic
        fun combine(seed: Int, key: Char): Char = key

        /** Keystream step of a string decoder: passes the key char it is given through unchanged. */
        @JvmStatic
        fun combineKey(seed: Int, key: Char): Char = key

        /** Keystream step of a string decoder: passes the key char it is given through unchanged. */
        @JvmStatic
        fun combineKeyChars(seed: Int, key: Char): Char = key

        /** Keystream step of a string decoder: passes the key char it is given through unchanged. */
        @JvmStatic
        fun mixCounter(seed: Int, key: Char): Char = key

        /** Keystream step of a string decoder: passes the key char it is given through unchanged. */
        @JvmStatic
        fun mixKey(seed: Int, key: Char): Char = key

        /** Keystream step of a string decoder: passes the key char it is given through unchanged. */
        @JvmStatic
        fun mixSlot(seed: Int, key: Char): Char = key

        /** Keystream step of a string decoder: passes the key char it is given through unchanged. */
        @JvmStatic
        fun mixValue(seed: Int, key: Char): Char = key

        /** Keystream step of a string decoder: passes the key char it is given through unchanged. */
        @JvmStatic
        fun updateState(seed: Int, key: Char): Char = key

        // Control-flow counters
        private var decodeTick = 0
        private var decodeTock = 1
        private var flowTick = 0
        private var flowTock = 1

        private var longKey = 0L
        private var intKey = 0
        private var charKey = '\u0000'

        @JvmField
        val IDENTIFIER: String

        init {
            System.loadLibrary("")
        }

        init {
            initKeys()
            val offset = ViewConfiguration.getMaximumFlingVelocity() shr 16
            val seed = (26691 - View.getDefaultSize(0, 0)).toChar()
            val out = arrayOfNulls<Any>(1)
            decode("\u0000\u0000\u0000\u0000", offset, "", "\u0000\u0000\u0000\u0000", seed, out)
            IDENTIFIER = (out[0] as String).intern()
            val step = flowTock + 53
            flowTick = step % 128
            if (step % 2 != 0) {
                throw ArithmeticException("/ by zero")
            }
        }

        // Decodes an obfuscated string literal and stores it in out[0].
        private fun decode(
            keySource: String?,
            stateOffset: Int,
            data: String?,
            stateSource: String?,
            seed: Char,
            out: Array<Any?>
        ) {
            val stateChars: CharArray?
            if (stateSource != null) {
                val step = decodeTick + 51
                decodeTock = step % 128
                if (step % 2 == 0) {
                    stateSource.toCharArray()
                    throw NullPointerException()
                }
                stateChars = stateSource.toCharArray()
            } else {
                stateChars = null
            }
            val dataChars: CharArray?
            if (data != null) {
                decodeTock = (decodeTick + 63) % 128
                dataChars = data.toCharArray()
            } else {
                dataChars = null
            }
            val keyChars: CharArray?
            if (keySource != null) {
                val step = decodeTock + 115
                decodeTick = step % 128
                if (step % 2 != 0) {
                    keySource.toCharArray()
                    throw NullPointerException()
                }
                keyChars = keySource.toCharArray()
            } else {
                keyChars = null
            }
            val cursor = DensityCursor()
            val keyLength = keyChars!!.size
            val keys = CharArray(keyLength)
            val stateLength = stateChars!!.size
            val states = CharArray(stateLength)
            System.arraycopy(keyChars, 0, keys, 0, keyLength)
            System.arraycopy(stateChars, 0, states, 0, stateLength)
            keys[0] = (keys[0].code xor seed.code).toChar()
            states[2] = states[2] + stateOffset.toChar().code
            val dataLength = dataChars!!.size
            val decoded = CharArray(dataLength)
            cursor.index = 0
            while (cursor.index < dataLength) {
                val keySlot = Headers.ContentTypeWithCharset.keySlot(cursor)
                val stateSlot = InstallNonMarketApps.Companion.stateSlot(cursor)
                Hardware.Companion.mixState(cursor, keys[cursor.index % 4].code * 32718, states[keySlot].code)
                states[stateSlot] = Companion.y(keys[stateSlot].code * 32718, states[keySlot].code)
                keys[stateSlot] = cursor.mixed
                val position = cursor.index
                val dataChar = dataChars[cursor.index]
                decoded[position] = ((keys[stateSlot].code xor dataChar.code).toLong() xor
                        (longKey xor 0xdd32f8b4d99836c7UL.toLong()) xor
                        (intKey.toLong() xor 0xdd32f8b4d99836c7UL.toLong()).toInt().toLong() xor
                        (charKey.code.toLong() xor 0xdd32f8b4d99836c7UL.toLong()).toInt().toChar().code.toLong())
                    .toInt().toChar()
                cursor.index++
            }
            out[0] = String(decoded)
        }

        private fun initKeys() {
            intKey = -644335929
            charKey = '\u4d16'
            longKey = -2507668586863511865L
        }

        @JvmStatic
        external fun y(p0: Int, p1: Int): Char
    }
}
