/*
 * Reads one system setting, keeps it only if it fully matches a regular expression, and returns it
 * as a string result or a NULL_OR_BLANK failure. The setting key, the public IDENTIFIER and the
 * regex pattern all come from the companion's decode. decode processes its input two chars at a
 * time through rounds of mixRound keyed by keyA to keyD, then cuts the output to a requested
 * length. initKeys sets the four keys before init's first decode call. The step counters are
 * shared companion state changed on every call.
 */
package com.adyen.threeds2.internal.deviceinfo.parameter.settings.system

import android.app.Application
import android.telephony.cdma.CdmaCellLocation
import android.text.TextUtils
import android.view.ViewConfiguration
import atd.decoding.BlockDecodeState
import com.adyen.threeds2.advanceBlockIndex
import com.adyen.threeds2.internal.deviceinfo.parameter.DeviceParameter
import com.adyen.threeds2.internal.deviceinfo.parameter.DeviceParameterResult
import com.adyen.threeds2.internal.deviceinfo.parameter.settings.Settings
import com.adyen.threeds2.internal.deviceinfo.parameter.settings.SystemSettings
import com.adyen.threeds2.internal.util.mixRound
import kotlin.text.Regex

/**
 * Gets a device's [BluetoothDiscoverability] parameter.
 *
 * @param settings the [Settings] to get the value from.
 */
internal class BluetoothDiscoverability(
    application: Application,
    private val settings: Settings = SystemSettings(application)
) : DeviceParameter() {

    /**
     * A null from settings.get and a value failing matchesPattern both end in the elvis failure. A
     * matching value is wrapped unchanged in StringValue.
     */
    override val deviceParameterResult: DeviceParameterResult get() {
        2 % 2
        val length = TextUtils.indexOf("", "") + 25
        val out = arrayOfNulls<Any>(1)
        decode("", length, out)
        return settings.get((out[0] as String).intern())?.let {
            val step = slot + 61
            counter = step % 128
            step % 2
            if (it.matchesPattern()) {
                val next = slot + 39
                counter = next % 128
                next % 2
                it
            } else {
                null
            }
        }?.let { DeviceParameterResult.Success.StringValue(it) }
            ?: DeviceParameterResult.Failure(DeviceParameterResult.Failure.Reason.NULL_OR_BLANK)
    }

    companion object {
        @JvmField
        val IDENTIFIER: String
        private var previousStep: Int = 0
        private var currentStep: Int = 1
        private var counter: Int = 0
        private var slot: Int = 0
        private var keyA: Char = '\u0000'
        private var keyB: Char = '\u0000'
        private var keyC: Char = '\u0000'
        private var keyD: Char = '\u0000'

        /**
         * All four keys must be assigned before any decode call, and init runs this first. The
         * order of the assignments does not matter, because none of them reads another key.
         */
        private fun initKeys() {
            keyA = '\u74e1'
            keyB = '\uac2c'
            keyD = '\u0f2e'
            keyC = '\u6ec8'
        }

        init {
            slot = 1
            initKeys()
            val convertQuartSecToDecDegrees = CdmaCellLocation.convertQuartSecToDecDegrees(0)
            val length =
                4 - (if (convertQuartSecToDecDegrees > 0.0) 1 else if (convertQuartSecToDecDegrees == 0.0) 0 else -1)
            val out = arrayOfNulls<Any>(1)
            decode("", length, out)
            IDENTIFIER = (out[0] as String).intern()
            val step = counter + 5
            slot = step % 128
            if (step % 2 == 0) {
                throw NullPointerException()
            }
        }

        /**
         * The pattern is decoded and compiled into a new Regex on every call. Regex.matches
         * requires the whole string to match, not just a substring.
         */
        private fun String.matchesPattern(): Boolean {
            2 % 2
            val sequence: CharSequence = this
            val length = 5 - (ViewConfiguration.getMaximumFlingVelocity() shr 16)
            val out = arrayOfNulls<Any>(1)
            decode("", length, out)
            val pattern = (out[0] as String).intern()
            val matches = Regex(pattern).matches(sequence)
            val step = counter + 97
            slot = step % 128
            if (step % 2 == 0) {
                val zero = 17 / 0
            }
            return matches
        }

        // Decodes an obfuscated string, two chars per 16-round block, into out[0].
        private fun decode(encoded: String?, length: Int, out: Array<Any?>) {
            2 % 2
            val firstStep = currentStep + 9
            previousStep = firstStep % 128
            if (firstStep % 2 != 0) {
                throw NullPointerException()
            }
            val obj: Any?
            if (encoded != null) {
                obj = encoded.toCharArray()
                val charStep = previousStep + 7
                currentStep = charStep % 128
                charStep % 2
            } else {
                obj = encoded
            }
            val chars = obj as CharArray?
            val state = BlockDecodeState()
            val result = CharArray(chars!!.size)
            state.index = 0
            val block = CharArray(2)
            // Each pass handles one two-char block. The block is read from the chars at index and
            // index + 1, mixed, and written back to the same two positions before
            // advanceBlockIndex moves on.
            while (state.index < chars.size) {
                val blockStep = currentStep + 43
                previousStep = blockStep % 128
                val parity = blockStep % 2
                var delta = 58224
                var round: Int
                if (parity != 0) {
                    block[0] = chars[state.index]
                    block[1] = chars[state.index]
                    round = 1
                } else {
                    block[0] = chars[state.index]
                    block[1] = chars[state.index + 1]
                    round = 0
                }
                // In each round, the new block[1] comes from mixRound on the old right half, mixed
                // with the left half and keyA and keyB. The new block[0] is then mixed from the
                // freshly computed block[1] with keyC and keyD. Swapping these two updates would
                // change every output char.
                while (round < 16) {
                    val roundStep = currentStep + 3
                    previousStep = roundStep % 128
                    roundStep % 2
                    val right = block[1]
                    val left = block[0]
                    val mixed = mixRound(
                        right,
                        (left.code + delta) xor ((left.code shl 4) +
                            (keyA.code.toLong() xor 0xd03ebca401a9bc8euL.toLong()).toInt().toChar().code),
                        left.code ushr 5,
                        keyB
                    )
                    block[1] = mixed
                    block[0] = mixRound(
                        block[0],
                        (mixed.code + delta) xor ((mixed.code shl 4) +
                            (keyC.code.toLong() xor 0xd03ebca401a9bc8euL.toLong()).toInt().toChar().code),
                        mixed.code ushr 5,
                        keyD
                    )
                    // delta is lowered by the same fixed amount after every round, so each round
                    // mixes with a different value.
                    delta -= 40503
                    round++
                }
                result[state.index] = block[0]
                result[state.index + 1] = block[1]
                advanceBlockIndex(state, state)
            }
            // Only the first length chars are kept. String(char[], offset, count) throws if length
            // is larger than the decoded buffer.
            out[0] = String(result, 0, length)
        }
    }
}
