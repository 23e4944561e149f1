/*
 * Reports the device's 32-bit ABI list as a device parameter, and at class load builds the
 * IDENTIFIER string by decoding fixed character data. getDeviceParameterResult reads
 * Build.SUPPORTED_32_BIT_ABIS and returns it as a string list, or a NULL_OR_BLANK failure when the
 * array is null. The companion init must call initKeys before decode, because decode folds keyInt,
 * keyChar and keyLong into every output character. decode hands its text back through a
 * one-element array, which init casts to String and interns.
 */
package com.adyen.threeds2.internal.deviceinfo.parameter.build

import android.graphics.Color
import android.os.Build
import android.text.TextUtils
import atd.b.DecodeCursor
import com.adyen.threeds2.internal.api.Headers
import com.adyen.threeds2.internal.deviceinfo.parameter.DeviceParameter
import com.adyen.threeds2.internal.deviceinfo.parameter.DeviceParameterResult
import com.adyen.threeds2.internal.deviceinfo.parameter.displaymetrics.Density
import com.adyen.threeds2.internal.deviceinfo.parameter.settings.secure.InstallNonMarketApps

class Supported32BitAbis : DeviceParameter() {

    override val deviceParameterResult: DeviceParameterResult get() {
        val abis: Array<String>? = Build.SUPPORTED_32_BIT_ABIS
        // Only a null array counts as a failure; an empty array still succeeds with an empty list.
        if (abis != null) {
            val step = callCounter + 11
            callToggle = step % 128
            return DeviceParameterResult.Success.StringsListValue(abis.toList())
        }
        val result: DeviceParameterResult = DeviceParameterResult.Failure(DeviceParameterResult.Failure.Reason.NULL_OR_BLANK)
        val step = callCounter + 5
        callToggle = step % 128
        return result
    }

    companion object {
        // Counters driving the control-flow checks.
        private var decodeCounter = 0
        private var decodeToggle = 1
        private var keyChar = '\u0000'
        private var callCounter = 0
        private var keyInt = 0
        private var keyLong = 0L
        private var callToggle = 1

        @JvmField
        val IDENTIFIER: String

        init {
            // Must run first: until initKeys assigns them the three key fields hold zero, and
            // decode would produce different text.
            initKeys()
            val shift = TextUtils.indexOf("", "", 0, 0)
            // mask comes from a platform call plus a constant and is XORed into the first seed
            // character before the loop starts.
            val mask = (Color.rgb(0, 0, 0) + 16802424).toChar()
            val out = arrayOfNulls<Any>(1)
            decode("\u87df\u5d1f\u786a\ua562", shift, "\ub161\u7819\u830d\ua1a6", "\u0000\u0000\u0000\u0000", mask, out)
            IDENTIFIER = (out[0] as String).intern()
            val step = callCounter + 79
            callToggle = step % 128
        }

        // Decodes the obfuscated text into out[0].
        private fun decode(seedText: String?, shift: Int, cipherText: String?, keyText: String?, mask: Char, out: Array<Any?>) {
            // A null seedText, keyText or cipherText reaches a !! dereference below and throws
            // NullPointerException. The output has one character per cipherText character, four
            // for the call made by init.
            val key: CharArray?
            if (keyText != null) {
                key = keyText.toCharArray()
                val step = decodeToggle + 99
                decodeCounter = step % 128
            } else {
                key = null
            }
            val input = cipherText?.toCharArray()
            val seed = seedText?.toCharArray()
            val cursor = DecodeCursor()
            val length = seed!!.size
            val state = CharArray(length)
            val keyLength = key!!.size
            val keyCopy = CharArray(keyLength)
            System.arraycopy(seed, 0, state, 0, length)
            System.arraycopy(key, 0, keyCopy, 0, keyLength)
            state[0] = (state[0].code xor mask.code).toChar()
            // Index 2 is shifted by the caller's shift, so the key must hold at least three
            // characters; the keyText passed by init has four.
            keyCopy[2] = keyCopy[2] + shift.toChar().code
            val outLength = input!!.size
            val result = CharArray(outLength)
            // All three key fields are XORed with this same constant before use; the Int and Char
            // results are truncated, so only their low 32 and 16 bits reach the output.
            val xorMask = 0xdd32f8b4d99836c7uL.toLong()
            cursor.index = 0
            while (cursor.index < outLength) {
                val keyPos = Headers.ContentTypeWithCharset.keyIndex(cursor)
                val statePos = InstallNonMarketApps.Companion.stateIndex(cursor)
                // state[cursor.index % 4] assumes a seed of at least four characters. Each step
                // mixes state and key characters into cursor.state, refreshes keyCopy at statePos
                // and stores cursor.state back into state, so each output character depends on all
                // earlier steps.
                Hardware.Companion.mixState(cursor, state[cursor.index % 4].code * 32718, keyCopy[keyPos])
                keyCopy[statePos] = Density.Companion.mixKey(state[statePos].code * 32718, keyCopy[keyPos])
                state[statePos] = cursor.state
                val position = cursor.index
                val encrypted = input[cursor.index]
                result[position] = (state[statePos].code.toLong()
                        xor encrypted.code.toLong()
                        xor (keyLong xor xorMask)
                        xor (keyInt.toLong() xor xorMask).toInt().toLong()
                        xor (keyChar.code.toLong() xor xorMask).toInt().toChar().code.toLong()).toInt().toChar()
                cursor.index++
            }
            val text = String(result)
            val step = decodeCounter + 77
            decodeToggle = step % 128
            out[0] = text
        }

        private fun initKeys() {
            keyInt = -644335929
            keyChar = '\u9fee'
            keyLong = -2507668586863511865L
        }
    }
}
