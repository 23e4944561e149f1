/*
 * Supplies the Build.USER value as a string device parameter, and decodes its IDENTIFIER once when
 * the class loads. init calls loadDecoderKeys before decode, because decode feeds cipherKey both
 * into the key given to XorCipherState.expand and into every unmaskChar call. decode returns its
 * text through a one-slot array that init casts and interns. The flow counters in the companion
 * are shared by all instances and change on every read.
 */
package com.adyen.threeds2.internal.deviceinfo.parameter.build

import android.os.Build
import android.widget.ExpandableListView
import atd.decoding.XorCipherState
import com.adyen.threeds2.internal.deviceinfo.parameter.DeviceParameter
import com.adyen.threeds2.internal.deviceinfo.parameter.DeviceParameterResult
import com.adyen.threeds2.internal.deviceinfo.parameter.settings.system.DtmfToneWhenDialing
import com.adyen.threeds2.internal.deviceinfo.parameter.wifi.NetworkId

class User : DeviceParameter() {

    companion object {
        // Counters updated while decoding
        private var decoderCursor = 0
        private var decoderToggle = 1
        /**
         * decode uses whatever value this holds, so loadDecoderKeys must set it before the first
         * decode.
         */
        private var cipherKey = 0L

        // Control-flow state; its parity selects the guard branches
        private var flowState = 0
        /**
         * flowTurn only ever gets odd values (1, then 89, then odd sums taken mod 128), which
         * keeps entryStep even and valueStep odd in the getter.
         */
        private var flowTurn = 0

        /**
         * Identifier of this parameter
         */
        @JvmField
        val IDENTIFIER: String

        init {
            flowTurn = 1
            loadDecoderKeys()
            val groupPosition = ExpandableListView.getPackedPositionGroup(0L)
            val out = arrayOfNulls<Any>(1)
            decode("", groupPosition, out)
            IDENTIFIER = (out[0] as String).intern()
            // flowState is still 0 here, so flowTurn becomes 89.
            val step = flowState + 89
            flowTurn = step % 128
        }

        // Decodes an obfuscated string into out[0]; the first four chars are the mask
        private fun decode(text: String?, shift: Int, out: Array<Any?>) {
            val step = decoderCursor + 3
            decoderToggle = step % 128
            val chars = text?.toCharArray()
            val state = XorCipherState()
            // expand builds the working array from the text, the shift and cipherKey xored with a
            // fixed constant; its first four chars serve as the mask for the rest.
            val decoded = XorCipherState.expand(cipherKey xor 0xd2475cee066f1363uL.toLong(), chars, shift)
            state.index = 4
            // Each char from index 4 on is xored with mask char index % 4 and then given to
            // unmaskChar with its position counted from the first non-mask char; for example,
            // index 5 uses mask char 1 and position 1.
            while (state.index < decoded.size) {
                val loopStep = decoderCursor + 19
                decoderToggle = loopStep % 128
                state.position = state.index - 4
                decoded[state.index] = NetworkId.Companion.unmaskChar(
                    decoded[state.index].code xor decoded[state.index % 4].code, state.position, cipherKey
                )
                DtmfToneWhenDialing.Companion.advanceCipherIndex(state, state)
                val tailStep = decoderCursor + 87
                decoderToggle = tailStep % 128
            }
            // Drops the four mask chars; if decoded holds fewer than four, the count is negative
            // and the String constructor throws.
            out[0] = String(decoded, 4, decoded.size - 4)
        }

        internal fun loadDecoderKeys() {
            cipherKey = -7859183758630595835L
        }
    }

    /**
     * Build.USER is read on each access. Starting from flowTurn 89, entryStep is 160 and valueStep
     * is 59, so neither guard fires, and because flowTurn stays odd the same holds on later reads.
     */
    override val deviceParameterResult: DeviceParameterResult.Success.StringValue get() {
        val entryStep = flowTurn + 71
        flowState = entryStep % 128
        val valueStep = flowState + 27
        flowTurn = valueStep % 128
        val user: String = Build.USER
        val value = DeviceParameterResult.Success.StringValue(user)
        if (valueStep % 2 == 0) {
            val trap = 61 / 0
        }
        if (entryStep % 2 != 0) {
            val trap = 98 / 0
        }
        val exitStep = flowTurn + 43
        flowState = exitStep % 128
        return value
    }
}
