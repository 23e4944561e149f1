/*
 * Reads one system setting and reports it as an integer result when toPositiveIntOrNull accepts
 * it, otherwise as a NULL_OR_BLANK failure. The setting key and IDENTIFIER come from the
 * companion's decode. It uses the same two-chars-per-block, sixteen-round mixRound scheme as
 * BluetoothDiscoverability, but with its own keys and a different pairing of keys to mixRound
 * calls. During initialization the companion also calls System.loadLibrary, and it declares an
 * external function.
 */
package com.adyen.threeds2.internal.deviceinfo.parameter.settings.system

import android.app.Application
import android.graphics.Color
import android.view.KeyEvent
import atd.decoding.BlockDecodeState
import com.adyen.threeds2.advanceBlockIndex
import com.adyen.threeds2.internal.deviceinfo.parameter.DeviceParameter
import com.adyen.threeds2.internal.deviceinfo.parameter.DeviceParameterResult
import com.adyen.threeds2.internal.deviceinfo.parameter.settings.Settings
import com.adyen.threeds2.internal.deviceinfo.parameter.settings.SystemSettings
import com.adyen.threeds2.internal.deviceinfo.parameter.toPositiveIntOrNull
import com.adyen.threeds2.internal.util.mixRound

internal class BluetoothDiscoverabilityTimeout(
    application: Application,
    private val settings: Settings = SystemSettings(application)
) : DeviceParameter() {

    /**
     * Failure is returned both when the setting is absent and when toPositiveIntOrNull returns
     * null. Only a parsed number can reach the IntValue result.
     */
    override val deviceParameterResult: DeviceParameterResult get() {
        2 % 2
        val step = slot + 33
        counter = step % 128
        step % 2
        val length = (KeyEvent.getMaxKeyCode() shr 16) + 33
        val out = arrayOfNulls<Any>(1)
        decode("", length, out)
        val value = settings.get((out[0] as String).intern())
        if (value != null) {
            val number = value.toPositiveIntOrNull()
            if (number != null) {
                val next = slot + 95
                counter = next % 128
                val result: DeviceParameterResult.Success.IntValue
                if (next % 2 == 0) {
                    result = DeviceParameterResult.Success.IntValue(number)
                    val zero = 14 / 0
                } else {
                    result = DeviceParameterResult.Success.IntValue(number)
                }
                val after = counter + 35
                slot = after % 128
                if (after % 2 != 0) {
                    throw NullPointerException()
                }
                return result
            }
        }
        return DeviceParameterResult.Failure(DeviceParameterResult.Failure.Reason.NULL_OR_BLANK)
    }

    companion object {
        /** Table step of a string decoder: passes the char it is given through unchanged. */
        @JvmStatic
        fun decodeChar(value: Char): Char = value

        /** Table step of a string decoder: passes the char it is given through unchanged. */
        @JvmStatic
        fun mapChar(value: Char): Char = value

        /** Table step of a string decoder: passes the char it is given through unchanged. */
        @JvmStatic
        fun mapTableChar(value: Char): Char = value

        /** Table step of a string decoder: passes the char it is given through unchanged. */
        @JvmStatic
        fun mixTableChar(value: Char): Char = value

        /** Table step of a string decoder: passes the char it is given through unchanged. */
        @JvmStatic
        fun unmaskChar(value: Char): Char = value

        @JvmField
        val IDENTIFIER: String
        private var previousStep: Int = 0
        private var currentStep: Int = 1
        private var counter: Int = 1
        private var slot: Int = 0
        private var keyA: Char = '\u0000'
        private var keyB: Char = '\u0000'
        private var keyC: Char = '\u0000'
        private var keyD: Char = '\u0000'

        /**
         * Keys are set before decode runs in init. Here keyA pairs with keyD in the first mixRound
         * and keyB with keyC in the second. That differs from BluetoothDiscoverability's pairing,
         * so the two decoders give different output for the same input.
         */
        private fun initKeys() {
            keyA = '\u1104'
            keyD = '\u7b20'
            keyC = '\u39a8'
            keyB = '\u9410'
        }

        /**
         * IDENTIFIER is decoded before System.loadLibrary runs. An exception from loadLibrary
         * still fails the whole class initialization, and IDENTIFIER is then unreachable.
         */
        init {
            initKeys()
            val length = 4 - Color.red(0)
            val out = arrayOfNulls<Any>(1)
            decode("", length, out)
            IDENTIFIER = (out[0] as String).intern()
            System.loadLibrary("")
            val step = counter + 79
            slot = step % 128
            if (step % 2 != 0) {
                throw NullPointerException()
            }
        }

        external fun a(input: Int): Char

        // Decodes an obfuscated string, two chars per 16-round block, into out[0].
        private fun decode(encoded: String?, length: Int, out: Array<Any?>) {
            2 % 2
            val firstStep = previousStep + 15
            currentStep = firstStep % 128
            firstStep % 2
            val obj: Any?
            if (encoded != null) {
                val charStep = previousStep + 63
                currentStep = charStep % 128
                if (charStep % 2 == 0) {
                    encoded.toCharArray()
                    throw NullPointerException()
                }
                obj = encoded.toCharArray()
            } else {
                obj = encoded
            }
            val chars = obj as CharArray?
            val state = BlockDecodeState()
            val result = CharArray(chars!!.size)
            state.index = 0
            val block = CharArray(2)
            // Unlike BluetoothDiscoverability's decoder, each block here always pairs the chars at
            // index and index + 1 and runs all sixteen rounds from round 0. The input therefore
            // needs an even number of chars.
            while (state.index < chars.size) {
                block[0] = chars[state.index]
                block[1] = chars[state.index + 1]
                var delta = 58224
                // Each round first derives block[1] from the old halves, then block[0] from the
                // new block[1], so the order of the two updates matters.
                for (round in 0 until 16) {
                    val roundStep = previousStep + 77
                    currentStep = roundStep % 128
                    roundStep % 2
                    val right = block[1]
                    val left = block[0]
                    val mixed = mixRound(
                        right,
                        (left.code + delta) xor ((left.code shl 4) +
                            (keyA.code.toLong() xor 0xd03ebca401a9bc8euL.toLong()).toInt().toChar().code),
                        left.code ushr 5,
                        keyD
                    )
                    block[1] = mixed
                    block[0] = mixRound(
                        block[0],
                        (mixed.code + delta) xor ((mixed.code shl 4) +
                            (keyB.code.toLong() xor 0xd03ebca401a9bc8euL.toLong()).toInt().toChar().code),
                        mixed.code ushr 5,
                        keyC
                    )
                    // delta is lowered by the same fixed step each round, matching
                    // BluetoothDiscoverability's schedule.
                    delta -= 40503
                }
                result[state.index] = block[0]
                result[state.index + 1] = block[1]
                advanceBlockIndex(state, state)
                val afterStep = previousStep + 67
                currentStep = afterStep % 128
                afterStep % 2
            }
            // The output is cut to length chars, which must not exceed the decoded buffer size or
            // the String constructor throws.
            out[0] = String(result, 0, length)
        }
    }
}
