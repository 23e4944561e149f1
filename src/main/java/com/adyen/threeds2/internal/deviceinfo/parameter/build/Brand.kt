/*
 * Supplies the device's brand as a device parameter, with a companion IDENTIFIER rebuilt from
 * encoded chars when the class loads. Init sets charKey and computes offset, rotation and length
 * from platform calls. decode adds offset to each char, applies charKey through applyCharKey, then
 * rotates the buffer and reverses it if asked. The flow counters are shared companion state,
 * stepped by constants modulo 128.
 */
package com.adyen.threeds2.internal.deviceinfo.parameter.build

import android.graphics.Color
import android.os.Build
import android.text.TextUtils
import android.view.ViewConfiguration

import atd.cipher.CharShiftState

import com.adyen.threeds2.internal.deviceinfo.DeviceDataResult
import com.adyen.threeds2.internal.deviceinfo.parameter.DeviceParameter
import com.adyen.threeds2.internal.deviceinfo.parameter.DeviceParameterResult
import com.adyen.threeds2.internal.deviceinfo.parameter.wifi.IsDeviceToApRttSupported

internal class Brand : DeviceParameter() {
    companion object {
        // Counters driving the obfuscated control flow
        private var decodeFlowState = 0
        private var decodeFlowSeed = 1
        private var flowState = 0
        private var charKey = 0
        private var flowSeed = 1

        @JvmField
        val IDENTIFIER: String

        init {
            // decode reads charKey for every char, so it must be set first.
            initCharKey()
            // Scroll bar sizes below 256 shift to 0, which gives an offset of 162.
            val offset = (ViewConfiguration.getScrollBarSize() shr 8) + 162
            // indexOf returns -1 for a char that is absent from an empty string, so rotation is 3
            // - (-1) = 4.
            val rotation = 3 - TextUtils.indexOf("", '0', 0)
            // Color.red(0) is 0, so length is 4.
            val length = Color.red(0) + 4
            val out = arrayOfNulls<Any>(1)
            // reverse is false here, so only the shift, the char key and the rotation apply.
            decode(offset, rotation, "\u000b\ufffa\ufffe\ufffe", false, length, out)
            IDENTIFIER = (out[0] as String).intern()
            val guard = flowState + 23
            flowSeed = guard % 128
        }

        // Decodes an obfuscated string; the result is stored in out[0]
        private fun decode(offset: Int, rotation: Int, encoded: String?, reverse: Boolean, length: Int, out: Array<Any?>) {
            var source: Any? = encoded
            if (encoded != null) {
                val guard = decodeFlowSeed + 3
                decodeFlowState = guard % 128
                if (guard % 2 != 0) {
                    encoded.toCharArray()
                    throw NullPointerException()
                }
                source = encoded.toCharArray()
                val afterCopy = decodeFlowSeed + 101
                decodeFlowState = afterCopy % 128
            }
            val chars = source as CharArray?
            val state = CharShiftState()
            var decoded = CharArray(length)
            state.index = 0
            while (state.index < length) {
                val guard = decodeFlowState + 125
                decodeFlowSeed = guard % 128
                state.current = chars!![state.index]
                decoded[state.index] = (state.current.code + offset).toChar()
                val index = state.index
                decoded[index] = DeviceDataResult.Success.applyCharKey(decoded[index], charKey)
                IsDeviceToApRttSupported.Companion.advanceIndex(state, state)
            }
            // When rotation equals length, as here with 4 and 4, the first copy moves all four
            // chars to position 0 and the second copies none, so the buffer is unchanged. A
            // rotation above length would give a negative copy length and throw.
            if (rotation > 0) {
                state.rotation = rotation
                val copy = CharArray(length)
                System.arraycopy(decoded, 0, copy, 0, length)
                System.arraycopy(copy, 0, decoded, length - state.rotation, state.rotation)
                System.arraycopy(copy, state.rotation, decoded, 0, length - state.rotation)
            }
            if (reverse) {
                val guard = decodeFlowState + 13
                decodeFlowSeed = guard % 128
                val reversed: CharArray
                if (guard % 2 == 0) {
                    reversed = CharArray(length)
                    state.index = 1
                } else {
                    reversed = CharArray(length)
                    state.index = 0
                }
                // Each pass puts decoded[length - i - 1] at index i, so "abcd" becomes "dcba".
                while (state.index < length) {
                    reversed[state.index] = decoded[length - state.index - 1]
                    IsDeviceToApRttSupported.Companion.advanceIndex(state, state)
                    val loopGuard = decodeFlowSeed + 43
                    decodeFlowState = loopGuard % 128
                }
                decoded = reversed
            }
            out[0] = String(decoded)
        }

        private fun initCharKey() {
            charKey = 139003986
        }
    }

    /**
     * Wraps Build.BRAND in a StringValue, updating flowSeed before and flowState after.
     */
    override val deviceParameterResult: DeviceParameterResult.Success.StringValue get() {
        val entry = flowState + 45
        flowSeed = entry % 128
        val value = DeviceParameterResult.Success.StringValue(Build.BRAND)
        val exit = flowSeed + 83
        flowState = exit % 128
        return value
    }
}
