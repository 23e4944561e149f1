/*
 * Supplies the device's Build.TYPE value as a string device parameter, and builds its IDENTIFIER
 * once by decoding a string when the class loads. The companion init must call loadDecoderKeys
 * before decode, because decode reads the table, the offset seed and the two mode flags that
 * loadDecoderKeys sets. decode hands its text back through a one-slot array, which init casts to
 * String and interns. The companion counters are static, so every instance shares them, and they
 * are rewritten both during decoding and on each read of deviceParameterResult.
 */
package com.adyen.threeds2.internal.deviceinfo.parameter.build

import android.os.Build
import android.view.MotionEvent
import atd.decoding.TableCipherState
import com.adyen.threeds2.internal.deviceinfo.parameter.DeviceParameter
import com.adyen.threeds2.internal.deviceinfo.parameter.DeviceParameterResult
import com.adyen.threeds2.internal.deviceinfo.parameter.common.Locale
import com.adyen.threeds2.internal.deviceinfo.parameter.settings.secure.SysPropSettingVersion
import com.adyen.threeds2.internal.deviceinfo.parameter.settings.system.BluetoothDiscoverabilityTimeout

class Type : DeviceParameter() {

    companion object {
        // Counters updated while decoding
        private var decoderCursor = 0
        private var decoderToggle = 1
        /**
         * decode runs each char of this table through mixTableChar into a fresh array on every
         * call, so the stored table keeps its loaded contents; with an empty table the mixing loop
         * body never runs.
         */
        private var charTable: CharArray? = null
        /**
         * decode checks useByteInput before useCharInput, so when both are true, as
         * loadDecoderKeys sets them, the byte path wins and the char path is not reached.
         */
        private var useByteInput = false
        /**
         * Passed to Locale.deriveCharOffset at the start of each decode to get the amount added to
         * or subtracted from each table char.
         */
        private var charOffsetSeed = 0
        private var useCharInput = false

        // Control-flow state; its parity selects the guard branches
        private var flowBase = 1
        /**
         * flowState is only written, never read; the guard steps are all computed from flowBase,
         * which nothing in this class changes from 1.
         */
        private var flowState = 0

        /**
         * Identifier of this parameter
         */
        @JvmField
        val IDENTIFIER: String

        init {
            loadDecoderKeys()
            // limit becomes decode's offset argument, which shifts each input code before it
            // indexes the mixed table.
            val limit = 126 - MotionEvent.axisFromString("")
            val out = arrayOfNulls<Any>(1)
            decode(null, limit, null, "", out)
            // intern() returns the JVM's canonical String instance, so equal identifiers share one
            // object.
            IDENTIFIER = (out[0] as String).intern()
            // With flowBase at 1, step is 20, so flowState becomes 20 and the even parity skips
            // the branch below.
            val step = flowBase + 19
            flowState = step % 128
            if (step % 2 != 0) {
                val trap = 9 / 0
            }
        }

        // Decodes an obfuscated string from byte, char or int codes into out[0]
        private fun decode(codes: IntArray?, offset: Int, text: String?, rawBytes: String?, out: Array<Any?>) {
            // Kotlin bytes are signed, so any byte above 127 is negative when it is added to
            // offset below.
            val bytes = rawBytes?.toByteArray(Charsets.ISO_8859_1)
            var chars: CharArray? = null
            if (text != null) {
                chars = text.toCharArray()
                val step = decoderCursor + 15
                decoderToggle = step % 128
            }
            val state = TableCipherState()
            var table = charTable
            if (table != null) {
                val size = table.size
                val mixed = CharArray(size)
                var index = 0
                while (index < size) {
                    mixed[index] = BluetoothDiscoverabilityTimeout.Companion.mixTableChar(table[index])
                    index++
                    val step = decoderToggle + 53
                    decoderCursor = step % 128
                }
                table = mixed
            }
            val charOffset = Locale.Companion.deriveCharOffset(charOffsetSeed)
            // decoderCursor starts at 0 and changes only inside the mixing loop, so when that loop
            // does not run, step is 23 and the odd branch reads the bytes back to front; for 3
            // bytes, decoded[0] comes from bytes[2].
            if (useByteInput) {
                state.length = bytes!!.size
                val decoded = CharArray(state.length)
                state.index = 0
                while (state.index < state.length) {
                    val step = decoderCursor + 23
                    decoderToggle = step % 128
                    if (step % 2 == 0) {
                        decoded[state.index] = (table!![bytes[(state.length - 1) * state.index] % offset].code + charOffset).toChar()
                    } else {
                        decoded[state.index] = (table!![bytes[state.length - 1 - state.index] + offset].code - charOffset).toChar()
                    }
                    // The loop ends only when state.index reaches state.length, and inside it
                    // state.index is moved only by advanceCipherIndex.
                    SysPropSettingVersion.Companion.advanceCipherIndex(state, state)
                }
                out[0] = String(decoded)
                return
            }
            // This path requires text to be non-null; chars!! throws otherwise.
            if (useCharInput) {
                state.length = chars!!.size
                val decoded = CharArray(state.length)
                state.index = 0
                while (state.index < state.length) {
                    val step = decoderCursor + 15
                    decoderToggle = step % 128
                    if (step % 2 == 0) {
                        decoded[state.index] = (table!![chars[(state.length shr 1) + state.index].code ushr offset].code % charOffset).toChar()
                    } else {
                        decoded[state.index] = (table!![chars[state.length - 1 - state.index].code - offset].code - charOffset).toChar()
                    }
                    SysPropSettingVersion.Companion.advanceCipherIndex(state, state)
                }
                out[0] = String(decoded)
                return
            }
            // Fallback path used when both flags are false: codes must be non-null, they are read
            // back to front, each minus offset selects a table char, and charOffset is then
            // subtracted.
            state.length = codes!!.size
            val decoded = CharArray(state.length)
            state.index = 0
            while (state.index < state.length) {
                decoded[state.index] = (table!![codes[state.length - 1 - state.index] - offset].code - charOffset).toChar()
                state.index++
                val step = decoderToggle + 45
                decoderCursor = step % 128
            }
            out[0] = String(decoded)
        }

        /**
         * decode reads every value set here, which is why init calls this first.
         */
        internal fun loadDecoderKeys() {
            charOffsetSeed = 1523419713
            useCharInput = true
            useByteInput = true
            charTable = charArrayOf()
        }
    }

    /**
     * Build.TYPE is read on every access, not cached. With flowBase fixed at 1, valueStep is 52
     * and exitStep is 124, both even, so neither guarded branch runs and the wrapped value is
     * returned.
     */
    override val deviceParameterResult: DeviceParameterResult.Success.StringValue get() {
        val entryStep = flowBase + 67
        flowState = entryStep % 128
        val valueStep = flowBase + 51
        flowState = valueStep % 128
        if (valueStep % 2 != 0) {
            val type: String = Build.TYPE
            DeviceParameterResult.Success.StringValue(type)
            throw NullPointerException()
        }
        val type: String = Build.TYPE
        val value = DeviceParameterResult.Success.StringValue(type)
        val exitStep = flowBase + 123
        flowState = exitStep % 128
        if (exitStep % 2 != 0) {
            throw NullPointerException()
        }
        return value
    }
}
