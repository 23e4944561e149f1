/*
 * Produces a string-valued device parameter by decoding a stored char sequence, and decodes a
 * second string into IDENTIFIER once when the companion loads. The getter and the initializer both
 * build decode arguments from platform values, pass a one-slot array and read the interned String
 * back from slot 0. The companion's counters are shared static state stepped modulo 128, and the
 * getter picks its decode call by the parity of one of them.
 */
package com.adyen.threeds2.internal.deviceinfo.parameter.common

import android.text.TextUtils
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import atd.cursor.CharCursor
import com.adyen.threeds2.internal.deviceinfo.DeviceDataResult
import com.adyen.threeds2.internal.deviceinfo.parameter.DeviceParameter
import com.adyen.threeds2.internal.deviceinfo.parameter.DeviceParameterResult
import com.adyen.threeds2.internal.deviceinfo.parameter.wifi.IsDeviceToApRttSupported

class SdkVersion : DeviceParameter() {

    override val deviceParameterResult: DeviceParameterResult.Success.StringValue get() {
        flowTock = (flowTick + 51) % 128
        val step = flowTick + 101
        flowTock = step % 128
        val out = arrayOfNulls<Any>(1)
        // flowTick is only read in this class, so at its initial 0 step is 101, which is odd, and
        // the second decode call runs.
        if (step % 2 == 0) {
            decode(
                25884 ushr TextUtils.indexOf("", 'g'),
                2 shl (ViewConfiguration.getEdgeSlop() - 39),
                "",
                false,
                127 shl (ViewConfiguration.getDoubleTapTimeout() * 72),
                out
            )
        } else {
            // For any edge slop and double-tap timeout below 65536 the right shift by 16 gives 0,
            // so rotation is 2 and length is 6.
            decode(
                TextUtils.indexOf("", '0') + 135,
                2 - (ViewConfiguration.getEdgeSlop() shr 16),
                "",
                true,
                6 - (ViewConfiguration.getDoubleTapTimeout() shr 16),
                out
            )
        }
        // The cast holds because decode always stores a String in out[0].
        val result = DeviceParameterResult.Success.StringValue((out[0] as String).intern())
        flowTock = (flowTick + 29) % 128
        return result
    }

    companion object {
        // Control-flow counters
        private var decodeTick = 0
        private var decodeTock = 1
        private var flowTick = 0
        private var flowTock = 1

        private var decodeKey = 0

        @JvmField
        val IDENTIFIER: String

        init {
            // Must run first: decode reads decodeKey, which would otherwise still be 0.
            initKeys()
            val offset = 139 - View.combineMeasuredStates(0, 0)
            val scrollFriction = ViewConfiguration.getScrollFriction()
            // combineMeasuredStates(0, 0) is 0, so offset is 139; a positive scroll friction gives
            // a sign term of 1 and rotation 4.
            val rotation = 5 - (if (scrollFriction > 0.0f) 1 else if (scrollFriction == 0.0f) 0 else -1)
            val length = MotionEvent.axisFromString("") + 5
            val out = arrayOfNulls<Any>(1)
            decode(offset, rotation, "", true, length, out)
            IDENTIFIER = (out[0] as String).intern()
            flowTock = (flowTick + 119) % 128
        }

        // Decodes an obfuscated string literal and stores it in out[0].
        private fun decode(
            offset: Int,
            rotation: Int,
            source: String?,
            reverse: Boolean,
            length: Int,
            out: Array<Any?>
        ) {
            val chars = source?.toCharArray()
            val cursor = CharCursor()
            var result = CharArray(length)
            cursor.index = 0
            while (cursor.index < length) {
                decodeTick = (decodeTock + 7) % 128
                // source must be non-null and hold at least length chars, or the !! or the index
                // throws.
                cursor.current = chars!![cursor.index]
                // Each char is shifted by offset and then mixed with decodeKey; the loop ends once
                // advanceCursor has moved cursor.index to length.
                result[cursor.index] = cursor.current + offset
                val position = cursor.index
                result[position] = DeviceDataResult.Success.mixChar(result[position], decodeKey)
                IsDeviceToApRttSupported.Companion.advanceCursor(cursor, cursor)
            }
            // Left rotation: with length 4 and rotation 1, abcd becomes bcda, as copy[0] lands at
            // result[3] and copy[1..3] at result[0..2]. A rotation above length makes arraycopy
            // throw.
            if (rotation > 0) {
                decodeTick = (decodeTock + 125) % 128
                cursor.shift = rotation
                val copy = CharArray(length)
                System.arraycopy(result, 0, copy, 0, length)
                System.arraycopy(copy, 0, result, length - cursor.shift, cursor.shift)
                System.arraycopy(copy, cursor.shift, result, 0, length - cursor.shift)
            }
            if (reverse) {
                val step = decodeTick + 31
                decodeTock = step % 128
                val reversed: CharArray
                if (step % 2 == 0) {
                    reversed = CharArray(length)
                    cursor.index = 1
                } else {
                    reversed = CharArray(length)
                    cursor.index = 0
                }
                while (cursor.index < length) {
                    decodeTock = (decodeTick + 77) % 128
                    reversed[cursor.index] = result[length - cursor.index - 1]
                    IsDeviceToApRttSupported.Companion.advanceCursor(cursor, cursor)
                }
                result = reversed
            }
            out[0] = String(result)
        }

        private fun initKeys() {
            decodeKey = 139004011
        }
    }
}
