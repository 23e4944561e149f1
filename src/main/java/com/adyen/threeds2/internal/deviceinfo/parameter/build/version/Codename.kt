/*
 * Supplies Build.VERSION.CODENAME as a string device parameter, and decodes its IDENTIFIER once
 * when the class loads. init loads shiftKey through loadDecoderKeys, computes a shift, a rotation
 * and a length, and calls decode, which writes its text into a one-slot array that is then
 * interned. decode works in three stages in a fixed order: a per-char shift, then an optional left
 * rotation, then an optional reversal. The companion counters are shared by all instances.
 */
package com.adyen.threeds2.internal.deviceinfo.parameter.build.version

import android.graphics.Color
import android.os.Build
import android.view.View
import atd.decoding.ShiftCipherState
import com.adyen.threeds2.internal.deviceinfo.DeviceDataResult
import com.adyen.threeds2.internal.deviceinfo.parameter.DeviceParameter
import com.adyen.threeds2.internal.deviceinfo.parameter.DeviceParameterResult
import com.adyen.threeds2.internal.deviceinfo.parameter.wifi.IsDeviceToApRttSupported

class Codename : DeviceParameter() {

    companion object {
        // Counters updated while decoding
        private var decoderCursor = 0
        /**
         * decoderToggle changes only inside the reversal loop, so on a first decode the entry step
         * is 1 + 43 = 44 and the guard at the top is skipped.
         */
        private var decoderToggle = 1
        private var shiftKey = 0

        // Control-flow state; its parity selects the guard branches
        private var flowTurn = 1
        /**
         * flowTurn starts at 1 and is only given odd values, which keeps entryStep even and
         * valueStep odd in the getter.
         */
        private var flowState = 0

        /**
         * Identifier of this parameter
         */
        @JvmField
        val IDENTIFIER: String

        init {
            loadDecoderKeys()
            val shift = View.MeasureSpec.getSize(0) + 53
            val rotation = View.getDefaultSize(0, 0) + 3
            val length = 4 - Color.alpha(0)
            val out = arrayOfNulls<Any>(1)
            decode(shift, rotation, "", false, length, out)
            IDENTIFIER = (out[0] as String).intern()
            // step is 26 here, so flowState becomes 26.
            val step = flowTurn + 25
            flowState = step % 128
        }

        // Decodes an obfuscated string by shifting, rotating and optionally reversing it into out[0]
        private fun decode(shift: Int, rotation: Int, text: String?, reverse: Boolean, length: Int, out: Array<Any?>) {
            val step = decoderToggle + 43
            decoderCursor = step % 128
            if (step % 2 != 0) {
                val trap = 16 / 0
            }
            val chars = text?.toCharArray()
            val state = ShiftCipherState()
            var result = CharArray(length)
            state.index = 0
            // chars must be non-null and hold at least length entries, or indexing throws; each
            // char is raised by shift and then passed to shiftChar together with shiftKey.
            while (state.index < length) {
                state.current = chars!![state.index]
                result[state.index] = state.current + shift
                val index = state.index
                result[index] = DeviceDataResult.Success.shiftChar(result[index], shiftKey)
                IsDeviceToApRttSupported.Companion.advanceCipherIndex(state, state)
                val loopStep = decoderToggle + 97
                decoderCursor = loopStep % 128
            }
            // Rotates left by rotation: with length 4 and rotation 1, abcd becomes bcda. rotation
            // must not exceed length, since a negative copy length makes System.arraycopy throw.
            if (rotation > 0) {
                state.rotation = rotation
                val copy = CharArray(length)
                System.arraycopy(result, 0, copy, 0, length)
                System.arraycopy(copy, 0, result, length - state.rotation, state.rotation)
                System.arraycopy(copy, state.rotation, result, 0, length - state.rotation)
            }
            // The branch taken when reverseStep is odd copies result[length - 1 - i] into slot i,
            // so bcda becomes adcb.
            if (reverse) {
                val reversed = CharArray(length)
                state.index = 0
                while (state.index < length) {
                    val reverseStep = decoderCursor + 85
                    decoderToggle = reverseStep % 128
                    if (reverseStep % 2 == 0) {
                        reversed[state.index] = result[length - state.index + 1]
                    } else {
                        reversed[state.index] = result[length - state.index - 1]
                    }
                    IsDeviceToApRttSupported.Companion.advanceCipherIndex(state, state)
                }
                result = reversed
            }
            out[0] = String(result)
        }

        /**
         * decode reads shiftKey, so init must call this first.
         */
        internal fun loadDecoderKeys() {
            shiftKey = 139003966
        }
    }

    /**
     * From flowTurn 1, entryStep is 92 and valueStep is 121, so the odd value skips the guard and
     * Build.VERSION.CODENAME is returned; the odd flowTurn left behind keeps this true on later
     * reads.
     */
    override val deviceParameterResult: DeviceParameterResult.Success.StringValue get() {
        val entryStep = flowTurn + 91
        flowState = entryStep % 128
        val valueStep = flowState + 29
        flowTurn = valueStep % 128
        val codename: String = Build.VERSION.CODENAME
        val value = DeviceParameterResult.Success.StringValue(codename)
        if (valueStep % 2 == 0) {
            val trap = 79 / 0
        }
        val exitStep = flowState + 25
        flowTurn = exitStep % 128
        return value
    }
}
