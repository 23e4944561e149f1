/*
 * Supplies the device's board name as a device parameter and holds an IDENTIFIER string that is
 * rebuilt from encoded chars when the companion first loads. The companion's init sets charKey and
 * derives offset, rotation and length from platform calls. decode then shifts each char, applies
 * the char key, rotates the buffer and can reverse it. The flow counters are companion state that
 * each method steps by a constant modulo 128, so they always stay in 0..127.
 */
package com.adyen.threeds2.internal.deviceinfo.parameter.build

import android.media.AudioTrack
import android.os.Build
import android.os.Process
import android.text.AndroidCharacter

import atd.cipher.CharShiftState

import com.adyen.threeds2.internal.deviceinfo.DeviceDataResult
import com.adyen.threeds2.internal.deviceinfo.parameter.DeviceParameter
import com.adyen.threeds2.internal.deviceinfo.parameter.DeviceParameterResult
import com.adyen.threeds2.internal.deviceinfo.parameter.wifi.IsDeviceToApRttSupported

internal class Board : DeviceParameter() {
    companion object {
        // Counters driving the obfuscated control flow
        private var decodeFlowState = 0
        private var decodeFlowSeed = 1
        private var charKey = 0
        private var flowSeed = 1
        private var flowState = 0

        /**
         * Assigned once in init and interned, so equal interned strings share this one instance.
         */
        @JvmField
        val IDENTIFIER: String

        init {
            // decode reads charKey for every char, so this must run first.
            initCharKey()
            // getMirror returns '0' unchanged because it has no mirror pair, so offset is 168 - 48
            // = 120.
            val offset = 168 - AndroidCharacter.getMirror('0').code
            val minVolume = AudioTrack.getMinVolume()
            // The minimum volume is 0.0f, so the sign term is 0 and rotation is 1.
            val rotation = 1 - (if (minVolume > 0.0f) 1 else if (minVolume == 0.0f) 0 else -1)
            // Thread ids below 2^22 shift to 0, which gives a length of 4 to match the four
            // encoded chars.
            val length = 4 - (Process.myTid() shr 22)
            val out = arrayOfNulls<Any>(1)
            decode(offset, rotation, "\u000c\ufffd\uffff\ufffb", true, length, out)
            IDENTIFIER = (out[0] as String).intern()
            val guard = flowSeed + 97
            flowState = guard % 128
        }

        // Decodes an obfuscated string; the result is stored in out[0]
        private fun decode(offset: Int, rotation: Int, encoded: String?, reverse: Boolean, length: Int, out: Array<Any?>) {
            var source: Any? = encoded
            val entry = decodeFlowSeed + 69
            var step = entry % 128
            decodeFlowState = step
            if (encoded != null) {
                step += 31
                decodeFlowSeed = step % 128
                source = encoded.toCharArray()
                val afterCopy = decodeFlowSeed + 5
                decodeFlowState = afterCopy % 128
            }
            val chars = source as CharArray?
            val state = CharShiftState()
            // length must not exceed the number of encoded chars, or chars[index] throws. A null
            // encoded string throws at chars!! whenever length is positive.
            var decoded = CharArray(length)
            state.index = 0
            while (state.index < length) {
                state.current = chars!![state.index]
                decoded[state.index] = (state.current.code + offset).toChar()
                val index = state.index
                decoded[index] = DeviceDataResult.Success.applyCharKey(decoded[index], charKey)
                IsDeviceToApRttSupported.Companion.advanceIndex(state, state)
            }
            // Rotates left by rotation. With length 4 and rotation 1, "abcd" becomes "bcda",
            // because copy[0..1) moves to the end and copy[1..4) moves to the front. rotation must
            // not exceed length.
            if (rotation > 0) {
                val guard = decodeFlowState + 107
                decodeFlowSeed = guard % 128
                state.rotation = rotation
                val copy = CharArray(length)
                System.arraycopy(decoded, 0, copy, 0, length)
                System.arraycopy(copy, 0, decoded, length - state.rotation, state.rotation)
                System.arraycopy(copy, state.rotation, decoded, 0, length - state.rotation)
            }
            if (reverse) {
                val reversed = CharArray(length)
                state.index = 0
                val guard = decodeFlowSeed + 87
                decodeFlowState = guard % 128
                while (state.index < length) {
                    val loopGuard = decodeFlowSeed + 49
                    decodeFlowState = loopGuard % 128
                    if (loopGuard % 2 != 0) {
                        reversed[state.index] = decoded[(length shr state.index) % 0]
                    } else {
                        reversed[state.index] = decoded[length - state.index - 1]
                    }
                    IsDeviceToApRttSupported.Companion.advanceIndex(state, state)
                }
                decoded = reversed
            }
            out[0] = String(decoded)
        }

        private fun initCharKey() {
            charKey = 139004029
        }
    }

    /**
     * Wraps Build.BOARD in a StringValue. The parity of flowSeed + 109 picks the branch, and
     * flowState keeps that sum modulo 128.
     */
    override val deviceParameterResult: DeviceParameterResult.Success.StringValue get() {
        val guard = flowSeed + 109
        flowState = guard % 128
        val value: DeviceParameterResult.Success.StringValue
        if (guard % 2 != 0) {
            value = DeviceParameterResult.Success.StringValue(Build.BOARD)
            85 / 0
        } else {
            value = DeviceParameterResult.Success.StringValue(Build.BOARD)
        }
        return value
    }
}
