/*
 * Reports the subscriber ID of the default SIM as a string parameter. The read goes through
 * readSubscriberId, which wraps the deprecated getter, and the property getter catches permission
 * errors from that call. IDENTIFIER comes from decode, which runs the encoded chars two at a time
 * through 16 rounds of feistelRound and then trims the result to a given length.
 */
package com.adyen.threeds2.internal.deviceinfo.parameter.telephony

import android.app.Application
import android.telephony.TelephonyManager
import android.view.ViewConfiguration
import cipher.state.PairCipherState
import com.adyen.threeds2.advancePairCipher
import com.adyen.threeds2.internal.deviceinfo.parameter.DeviceParameterResult
import com.adyen.threeds2.internal.util.feistelRound

/**
 * Unique subscriber ID to the default SIM card.
 */
internal class SubscriberId(application: Application) : TelephonyDeviceParameter(application) {

    override val deviceParameterResult: DeviceParameterResult
        get() {
            // A missing manager, a SecurityException or a null ID all end in NULL_OR_BLANK; only a
            // non-null ID returns Success early, and that includes an empty string.
            telephonyManager?.let { telephonyManager ->
                try {
                    readSubscriberId(telephonyManager)
                } catch (e: SecurityException) {
                    null
                }?.let {
                    return DeviceParameterResult.Success.StringValue(it)
                }
            }
            return DeviceParameterResult.Failure(DeviceParameterResult.Failure.Reason.NULL_OR_BLANK)
        }

    private fun readSubscriberId(telephonyManager: TelephonyManager): String? {
        // Because the call sits in its own method, the deprecation suppression covers only this
        // one read.
        @Suppress("DEPRECATION")
        return telephonyManager.subscriberId
    }

    internal companion object {

        private const val KEY_MASK = -0x2FC1435BFE564372L

        private val firstMixKey = '\u1cf5'
        private val firstRoundKey = '\u2b2c'
        private val secondRoundKey = '\uafad'
        private val secondMixKey = '\u137e'

        @JvmField
        val IDENTIFIER: String = (decode(
            "\u39ef\u6c2f\ua689\uc3ac",
            (ViewConfiguration.getPressedStateDuration() shr 16) + 4
        ) as java.lang.String).intern()

        // Decodes an obfuscated string constant, two characters per block.
        private fun decode(encoded: String, length: Int): String {
            // Each block reads index and index + 1, so the encoded data needs an even number of
            // chars.
            val data = encoded.toCharArray()
            val state = PairCipherState()
            val output = CharArray(data.size)
            state.index = 0
            val pair = CharArray(2)
            while (state.index < data.size) {
                pair[0] = data[state.index]
                pair[1] = data[state.index + 1]
                // In each round the second char is remixed from the first, then the first from the
                // new second; sum starts at 58224 and drops by 40503 each round, giving 58224,
                // 17721, -22782 and so on.
                var sum = 58224
                for (round in 0 until 16) {
                    val right = pair[1]
                    val left = pair[0]
                    val mixed = feistelRound(
                        right,
                        (left.code + sum) xor ((left.code shl 4) + (firstMixKey.code.toLong() xor KEY_MASK).toInt().toChar().code),
                        left.code ushr 5,
                        firstRoundKey
                    )
                    pair[1] = mixed
                    pair[0] = feistelRound(
                        pair[0],
                        (mixed.code + sum) xor ((mixed.code shl 4) + (secondMixKey.code.toLong() xor KEY_MASK).toInt().toChar().code),
                        mixed.code ushr 5,
                        secondRoundKey
                    )
                    sum -= 40503
                }
                // Each finished block goes back into the same two positions; state.index changes
                // only through advancePairCipher.
                output[state.index] = pair[0]
                output[state.index + 1] = pair[1]
                advancePairCipher(state, state)
            }
            // Chars past length are dropped, so the result can be shorter than the block-aligned
            // output.
            return String(output, 0, length)
        }

    }
}
