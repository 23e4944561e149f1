/*
 * Supplies Build.VERSION.INCREMENTAL as a string device parameter, and decodes its IDENTIFIER once
 * when the class loads. init runs loadDecoderKeys so that cipherKey and codeTable are set, then
 * derives a mask, a length and a start offset and calls decode, which returns its text through a
 * one-slot array that is interned. decode turns a run of codeTable entries into Long codes and
 * then narrows each code to a char. The companion counters are static and shared by all instances.
 */
package com.adyen.threeds2.internal.deviceinfo.parameter.build.version

import android.os.Build
import android.text.TextUtils
import android.view.KeyEvent
import atd.decoding.LongCipherState
import com.adyen.threeds2.internal.deviceinfo.parameter.DeviceParameter
import com.adyen.threeds2.internal.deviceinfo.parameter.DeviceParameterResult
import com.adyen.threeds2.internal.deviceinfo.parameter.build.Radio
import com.adyen.threeds2.internal.deviceinfo.parameter.settings.system.MuteStreamsAffected
import com.adyen.threeds2.internal.jose.jwa.contentencryption.ContentEncryptionKey

/**
 * Device Build Version Incremental
 */
class Incremental : DeviceParameter() {

    companion object {
        // Counters updated while decoding
        private var decoderCursor = 0
        /**
         * decoderToggle is never reassigned here, so the first-pass step is always 52 and decode
         * reads the contiguous slice from codeTable[start] to codeTable[start + length - 1].
         */
        private var decoderToggle = 1
        private var cipherKey = 0L
        /**
         * Must hold at least start + length chars for the slice decode reads; the !! throws if it
         * is still null.
         */
        private var codeTable: CharArray? = null

        // Control-flow state; its parity selects the guard branches
        private var flowTurn = 1
        /**
         * Only init sets flowState, to 1 + 47 = 48, so entryStep in the getter is always 157 and
         * its odd parity leaves the guard untouched.
         */
        private var flowState = 0

        /**
         * Identifier of this parameter
         */
        @JvmField
        val IDENTIFIER: String

        init {
            loadDecoderKeys()
            val mask = (KeyEvent.getMaxKeyCode() shr 16).toChar()
            val length = TextUtils.lastIndexOf("", '0') + 5
            val start = -1 - TextUtils.indexOf("", '0', 0, 0)
            val out = arrayOfNulls<Any>(1)
            decode(mask, length, start, out)
            IDENTIFIER = (out[0] as String).intern()
            val step = flowTurn + 47
            flowState = step % 128
        }

        // Decodes a slice of the code table into a string in out[0]
        private fun decode(mask: Char, length: Int, start: Int, out: Array<Any?>) {
            val state = LongCipherState()
            val codes = LongArray(length)
            state.index = 0
            // Each entry is widened and then decoded together with its index, cipherKey and mask,
            // so the same table char can yield different codes at different positions.
            while (state.index < length) {
                val step = decoderToggle + 51
                decoderCursor = step % 128
                if (step % 2 != 0) {
                    codes[state.index] = Radio.Companion.decodeCode(
                        MuteStreamsAffected.Companion.widenCode(codeTable!![start shl state.index]), state.index, cipherKey, mask
                    )
                } else {
                    codes[state.index] = Radio.Companion.decodeCode(
                        MuteStreamsAffected.Companion.widenCode(codeTable!![start + state.index]), state.index, cipherKey, mask
                    )
                }
                // The loop ends only when state.index reaches length, and inside it state.index is
                // moved only by advanceCipherIndex.
                ContentEncryptionKey.advanceCipherIndex(state, state)
            }
            val chars = CharArray(length)
            state.index = 0
            // toInt().toChar() keeps only the low 16 bits of each code, so any higher bits left by
            // decodeCode are dropped.
            while (state.index < length) {
                val step = decoderToggle + 71
                decoderCursor = step % 128
                chars[state.index] = codes[state.index].toInt().toChar()
                ContentEncryptionKey.advanceCipherIndex(state, state)
            }
            out[0] = String(chars)
        }

        /**
         * decode reads both values set here, which is why init calls this first.
         */
        internal fun loadDecoderKeys() {
            cipherKey = 8216781144625252030L
            codeTable = charArrayOf()
        }
    }

    /**
     * Build.VERSION.INCREMENTAL is read on every access; this getter writes flowTurn three times
     * but never reads it, and returns the wrapped value as is.
     */
    override val deviceParameterResult: DeviceParameterResult.Success.StringValue get() {
        val entryStep = flowState + 109
        flowTurn = entryStep % 128
        val entryParity = entryStep % 2
        val valueStep = flowState + 79
        flowTurn = valueStep % 128
        val incremental: String = Build.VERSION.INCREMENTAL
        val value = DeviceParameterResult.Success.StringValue(incremental)
        val exitStep = flowState + 113
        flowTurn = exitStep % 128
        if (entryParity == 0) {
            val trap = 22 / 0
        }
        return value
    }
}
