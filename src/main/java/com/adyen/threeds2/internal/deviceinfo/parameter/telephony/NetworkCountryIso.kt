/*
 * Reports the network country code from TelephonyManager as a string result when it is exactly two
 * characters long, and otherwise returns a NULL_OR_BLANK failure. The companion computes
 * IDENTIFIER once, at class load, by running decode over an int array. Each pair of ints is split
 * into four 16-bit chars and passed through a 16 round Feistel network keyed by an unmasked copy
 * of keySchedule. The result is then written back out as four chars.
 */
package com.adyen.threeds2.internal.deviceinfo.parameter.telephony

import android.app.Application
import android.view.Gravity

import atd.strings.FeistelState

import com.adyen.threeds2.internal.deviceinfo.parameter.DeviceParameterResult
import com.adyen.threeds2.internal.deviceinfo.parameter.DeviceParameterResult.Failure.Reason.NULL_OR_BLANK
import com.adyen.threeds2.internal.deviceinfo.parameter.bluetooth.BluetoothDeviceParameter
import com.adyen.threeds2.internal.deviceinfo.parameter.build.Serial
import com.adyen.threeds2.internal.deviceinfo.parameter.settings.global.TransitionAnimationScale

/**
 * Returns the ISO country code for the device's current main mobile network.
 * Returns a [NULL_OR_BLANK] failure if there is no such code or it is not two characters long.
 *
 * Example: "nl" for the Netherlands.
 */
internal class NetworkCountryIso(
    application: Application,
) : TelephonyDeviceParameter(application) {

    override val deviceParameterResult: DeviceParameterResult get() {
        // A missing TelephonyManager, a null code and any code whose length is not two, including
        // an empty string, all fall to the same NULL_OR_BLANK failure.
        return getTelephonyManager()
            ?.networkCountryIso
            ?.takeIf { it.length == 2 }
            ?.let { DeviceParameterResult.Success.StringValue(it) }
            ?: DeviceParameterResult.Failure(NULL_OR_BLANK)
    }

    companion object {
        // Key schedule for the string decoding; the values are placeholders.
        private val keySchedule: IntArray = IntArray(18)

        /**
         * Gravity.getAbsoluteGravity(0, 0) yields 0, so length is 4, which matches the four chars
         * produced from the two encoded ints.
         */
        @JvmField
        val IDENTIFIER: String =
            decode(intArrayOf(-1878188909, -1064172799), 4 - Gravity.getAbsoluteGravity(0, 0)).intern()

        // Decodes an obfuscated string with a 16 round Feistel network over pairs of ints.
        private fun decode(encoded: IntArray, length: Int): String {
            val state = FeistelState()
            val block = CharArray(4)
            val result = CharArray(encoded.size * 2)
            // keyCount equals keySchedule.size, which is 18: sixteen keys used in the rounds plus
            // two applied after the loop.
            val keyCount = keySchedule.let { keys ->
                IntArray(keys.size) { BluetoothDeviceParameter.unmaskKeyWord(keys[it]) }
            }.size
            val roundKeys = IntArray(keyCount)
            val unmaskedKeys = keySchedule.let { keys ->
                IntArray(keys.size) { BluetoothDeviceParameter.unmaskKeyWord(keys[it]) }
            }
            System.arraycopy(unmaskedKeys, 0, roundKeys, 0, keyCount)
            state.index = 0
            // Each block consumes encoded[index] and encoded[index + 1] and writes result[index *
            // 2] through result[index * 2 + 3], so encoded must hold an even number of ints.
            while (state.index < encoded.size) {
                block[0] = (encoded[state.index] shr 16).toChar()
                block[1] = encoded[state.index].toChar()
                block[2] = (encoded[state.index + 1] shr 16).toChar()
                block[3] = encoded[state.index + 1].toChar()
                state.left = (block[0].code shl 16) + block[1].code
                state.right = (block[2].code shl 16) + block[3].code
                // reverseKeys runs on roundKeys before the rounds and again after the block is
                // produced, so every block starts from the same key array state.
                FeistelState.reverseKeys(roundKeys)
                for (round in 0 until 16) {
                    state.left = state.left xor roundKeys[round]
                    val mixed = TransitionAnimationScale.combineRound(
                        state,
                        FeistelState.roundFunction(state.left),
                        state,
                        state
                    )
                    // In the Feistel swap, the old right half becomes the new left and the mixed
                    // value becomes the new right.
                    state.left = state.right
                    state.right = mixed
                }
                // The swap from the last round is undone here, before keys 16 and 17 are XORed
                // into right and left.
                val left = state.left
                state.left = state.right
                state.right = left
                state.right = state.right xor roundKeys[16]
                state.left = state.left xor roundKeys[17]
                block[0] = (state.left ushr 16).toChar()
                block[1] = state.left.toChar()
                block[2] = (state.right ushr 16).toChar()
                block[3] = state.right.toChar()
                FeistelState.reverseKeys(roundKeys)
                result[state.index * 2] = block[0]
                result[state.index * 2 + 1] = block[1]
                result[state.index * 2 + 2] = block[2]
                result[state.index * 2 + 3] = block[3]
                Serial.advanceFeistelCursor(state, state)
            }
            return String(result, 0, length)
        }
    }
}
