/*
 * Supplies the device's bootloader version as a device parameter, alongside an IDENTIFIER string
 * rebuilt when the class loads. The companion's init loads four key chars. decode then runs each
 * pair of encoded chars through sixteen rounds of decryptRound with a running sum and keeps the
 * first length chars. The flow counters are companion state advanced by constants modulo 128.
 */
package com.adyen.threeds2.internal.deviceinfo.parameter.build

import android.os.Build
import android.text.AndroidCharacter

import atd.cipher.CharPairState

import com.adyen.threeds2.advancePairIndex
import com.adyen.threeds2.internal.deviceinfo.parameter.DeviceParameter
import com.adyen.threeds2.internal.deviceinfo.parameter.DeviceParameterResult
import com.adyen.threeds2.internal.util.decryptRound

internal class Bootloader : DeviceParameter() {
    companion object {
        // Counters driving the obfuscated control flow
        private var decodeFlowState = 0
        private var decodeFlowSeed = 1
        private var key0: Char = '\u0000'
        private var key1: Char = '\u0000'
        private var key2: Char = '\u0000'
        private var key3: Char = '\u0000'
        private var flowState = 0
        private var flowSeed = 1

        @JvmField
        val IDENTIFIER: String

        init {
            // Every round in decode reads key0 through key3, so the keys must be set before decode
            // runs.
            initKeys()
            // getMirror leaves '0' unchanged, so length is 52 - 48 = 4, the number of decoded
            // chars kept.
            val length = 52 - AndroidCharacter.getMirror('0').code
            val out = arrayOfNulls<Any>(1)
            decode("\ua60f\u0777\udc84\u19cd", length, out)
            IDENTIFIER = (out[0] as String).intern()
            val guard = flowState + 45
            flowSeed = guard % 128
            if (guard % 2 == 0) {
                14 / 0
            }
        }

        // Decodes an obfuscated string in 16-round blocks of two chars; the result is stored in out[0]
        private fun decode(encoded: String?, length: Int, out: Array<Any?>) {
            val source: Any?
            if (encoded != null) {
                val guard = decodeFlowState + 39
                decodeFlowSeed = guard % 128
                if (guard % 2 == 0) {
                    encoded.toCharArray()
                    throw NullPointerException()
                }
                source = encoded.toCharArray()
            } else {
                source = encoded
            }
            val chars = source as CharArray?
            val state = CharPairState()
            // The encoded string must have an even length, because each step reads chars[index]
            // and chars[index + 1]. An odd length would index past the end.
            val decoded = CharArray(chars!!.size)
            state.index = 0
            val block = CharArray(2)
            while (state.index < chars.size) {
                val guard = decodeFlowState + 121
                decodeFlowSeed = guard % 128
                block[0] = chars[state.index]
                block[1] = chars[state.index + 1]
                // sum starts at 58224 and drops by 40503 after each of the 16 rounds, so round r
                // uses 58224 - 40503 * r.
                var sum = 58224
                for (round in 0 until 16) {
                    val roundGuard = decodeFlowSeed + 89
                    decodeFlowState = roundGuard % 128
                    val right = block[1]
                    val left = block[0]
                    // Only the low 16 bits of the 64-bit constant survive toInt().toChar(), so the
                    // key term is key0 xor 0xbc8e. The right half is updated from the left half
                    // first, and then the left half is updated from the new right half.
                    val newRight = decryptRound(
                        right,
                        (left.code + sum) xor ((left.code shl 4) + (key0.code.toLong() xor 0xd03ebca401a9bc8eUL.toLong()).toInt().toChar().code),
                        left.code ushr 5,
                        key1
                    )
                    block[1] = newRight
                    block[0] = decryptRound(
                        block[0],
                        (newRight.code + sum) xor ((newRight.code shl 4) + (key2.code.toLong() xor 0xd03ebca401a9bc8eUL.toLong()).toInt().toChar().code),
                        newRight.code ushr 5,
                        key3
                    )
                    sum -= 40503
                }
                decoded[state.index] = block[0]
                decoded[state.index + 1] = block[1]
                advancePairIndex(state, state)
            }
            // Truncates to length, so any decoded chars past it are dropped.
            out[0] = String(decoded, 0, length)
        }

        private fun initKeys() {
            key0 = '\u0749'
            key1 = '\u0196'
            key3 = '\ue449'
            key2 = '\u39e0'
        }
    }

    /**
     * Wraps Build.BOOTLOADER in a StringValue, advancing flowState on entry and flowSeed on exit.
     */
    override val deviceParameterResult: DeviceParameterResult.Success.StringValue get() {
        val entry = flowSeed + 109
        flowState = entry % 128
        val value = DeviceParameterResult.Success.StringValue(Build.BOOTLOADER)
        val exit = flowState + 73
        flowSeed = exit % 128
        return value
    }
}
