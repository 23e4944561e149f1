/*
 * Supplies Build.DEVICE as a device parameter and keeps an IDENTIFIER string that is decoded when
 * the class loads. Init fills in the encoded chars and the keystream seed, then derives key,
 * length and offset from platform calls. decode mixes each expanded char with its index, the seed
 * and the key into a Long, and then narrows the results to chars. The flow counters are companion
 * state stepped modulo 128.
 */
package com.adyen.threeds2.internal.deviceinfo.parameter.build

import android.os.Build
import android.util.TypedValue
import android.view.ViewConfiguration

import atd.cipher.KeystreamState

import com.adyen.threeds2.internal.deviceinfo.parameter.DeviceParameter
import com.adyen.threeds2.internal.deviceinfo.parameter.DeviceParameterResult
import com.adyen.threeds2.internal.deviceinfo.parameter.settings.system.MuteStreamsAffected
import com.adyen.threeds2.internal.jose.jwa.contentencryption.ContentEncryptionKey

internal class Device : DeviceParameter() {
    companion object {
        // Counters driving the obfuscated control flow
        private var decodeFlowState = 0
        private var decodeFlowSeed = 1
        private var flowState = 1
        private lateinit var encodedIdentifier: CharArray
        private var keystreamSeed = 0L
        private var flowSeed = 0

        @JvmField
        val IDENTIFIER: String

        init {
            // encodedIdentifier is lateinit, so decode would throw on reading it if this had not
            // run first.
            initCipherData()
            val key = (ViewConfiguration.getKeyRepeatDelay() shr 16).toChar()
            val fraction = TypedValue.complexToFraction(0, 0.0f, 0.0f)
            // complexToFraction of 0 yields 0.0f, so the sign term is 0 and length is 4, matching
            // the four encoded chars.
            val length = (if (fraction > 0.0f) 1 else if (fraction == 0.0f) 0 else -1) + 4
            // Long-press timeouts under 65536 shift to 0, so decoding starts at
            // encodedIdentifier[0]. offset + length must stay within the array's four entries.
            val offset = ViewConfiguration.getLongPressTimeout() shr 16
            val out = arrayOfNulls<Any>(1)
            decode(key, length, offset, out)
            IDENTIFIER = (out[0] as String).intern()
            val guard = flowState + 7
            flowSeed = guard % 128
            if (guard % 2 != 0) {
                90 / 0
            }
        }

        // Decodes the obfuscated identifier with a keystream; the result is stored in out[0]
        private fun decode(key: Char, length: Int, offset: Int, out: Array<Any?>) {
            val state = KeystreamState()
            val values = LongArray(length)
            state.index = 0
            while (state.index < length) {
                // All values are mixed and stored as Long first. The second loop only narrows
                // them.
                values[state.index] = Radio.Companion.mixKeystream(
                    MuteStreamsAffected.Companion.expandChar(encodedIdentifier[offset + state.index]),
                    state.index,
                    keystreamSeed,
                    key
                )
                ContentEncryptionKey.advanceKeystreamIndex(state, state)
            }
            val decoded = CharArray(length)
            state.index = 0
            var guard = decodeFlowSeed + 65
            while (true) {
                decodeFlowState = guard % 128
                if (state.index >= length) {
                    break
                }
                // Narrowing keeps only the low 16 bits of each mixed Long.
                decoded[state.index] = values[state.index].toInt().toChar()
                ContentEncryptionKey.advanceKeystreamIndex(state, state)
                guard = decodeFlowSeed + 71
            }
            out[0] = String(decoded)
        }

        private fun initCipherData() {
            keystreamSeed = -3485725473052876340L
            encodedIdentifier = charArrayOf('\u8f3d', '\u21fc', '\ud228', '\u8359')
        }
    }

    /**
     * Returns Build.DEVICE wrapped in a StringValue when flowSeed + 11 is odd, and leaves
     * flowState at that sum modulo 128.
     */
    override val deviceParameterResult: DeviceParameterResult.Success.StringValue get() {
        val guard = flowSeed + 11
        flowState = guard % 128
        if (guard % 2 != 0) {
            return DeviceParameterResult.Success.StringValue(Build.DEVICE)
        }
        DeviceParameterResult.Success.StringValue(Build.DEVICE)
        throw NullPointerException()
    }
}
