/*
 * Reports the screen density in dpi from the application's current configuration, and decodes a
 * fixed string into IDENTIFIER when the companion loads. The getter returns an int-valued success
 * for any non-negative density and a NULL_OR_BLANK failure otherwise. decode shifts each source
 * char by an offset, mixes it with decodeKey, rotates the result left and can reverse it, leaving
 * the String in slot 0 of the array it is given. The companion's counters are static state stepped
 * modulo 128, and several branches throw on one parity.
 */
package com.adyen.threeds2.internal.deviceinfo.parameter.displaymetrics

import android.app.Application
import android.graphics.Color
import android.view.ViewConfiguration
import atd.cursor.CharCursor
import com.adyen.threeds2.internal.deviceinfo.DeviceDataResult
import com.adyen.threeds2.internal.deviceinfo.parameter.DeviceParameter
import com.adyen.threeds2.internal.deviceinfo.parameter.DeviceParameterResult
import com.adyen.threeds2.internal.deviceinfo.parameter.wifi.IsDeviceToApRttSupported

class DensityDpi(private val application: Application) : DeviceParameter() {

    override val deviceParameterResult: DeviceParameterResult get() {
        // flowTick starts at 1 and is only read in this class, so step is 108, even, and the
        // read-then-throw branch is skipped; resultStep below is likewise 60.
        val step = flowTick + 107
        flowTock = step % 128
        if (step % 2 != 0) {
            application.resources.configuration.densityDpi
            throw NullPointerException()
        }
        return application.resources.configuration.densityDpi
            .takeIf { it >= 0 }
            ?.let {
                flowTock = (flowTick + 47) % 128
                val value = DeviceParameterResult.Success.IntValue(it)
                val resultStep = flowTick + 59
                flowTock = resultStep % 128
                if (resultStep % 2 != 0) {
                    throw NullPointerException()
                }
                value
            }
            ?: DeviceParameterResult.Failure(DeviceParameterResult.Failure.Reason.NULL_OR_BLANK)
    }

    companion object {
        // Control-flow counters
        private var decodeTick = 0
        private var decodeTock = 1
        private var flowTick = 1
        private var flowTock = 0

        private var decodeKey = 0

        @JvmField
        val IDENTIFIER: String

        init {
            initKeys()
            // The shift by 16 is 0 for any double-tap timeout below 65536, so offset is 103;
            // Color.red(0) is 0, so rotation is 3, and length is 4 by the same shift rule.
            val offset = (ViewConfiguration.getDoubleTapTimeout() shr 16) + 103
            val rotation = 3 - Color.red(0)
            val length = 4 - (ViewConfiguration.getScrollDefaultDelay() shr 16)
            val out = arrayOfNulls<Any>(1)
            decode(offset, rotation, "", false, length, out)
            IDENTIFIER = (out[0] as String).intern()
            flowTock = (flowTick + 111) % 128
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
            var chars: CharArray? = null
            var flow = decodeTick
            // decode runs once, from the initializer, with decodeTick at 0, so step is 107, odd,
            // and no exception is raised.
            val step = flow + 107
            decodeTock = step % 128
            if (step % 2 == 0) {
                throw ArithmeticException("/ by zero")
            }
            if (source != null) {
                flow += 89
                decodeTock = flow % 128
                chars = source.toCharArray()
            }
            val cursor = CharCursor()
            var result = CharArray(length)
            cursor.index = 0
            while (cursor.index < length) {
                decodeTick = (decodeTock + 9) % 128
                // source must be non-null with at least length chars, or the !! or the index
                // throws.
                cursor.current = chars!![cursor.index]
                result[cursor.index] = cursor.current + offset
                val position = cursor.index
                result[position] = DeviceDataResult.Success.mixChar(result[position], decodeKey)
                IsDeviceToApRttSupported.Companion.advanceCursor(cursor, cursor)
            }
            // Left rotation: with length 4 and rotation 3, abcd becomes dabc, since copy[0..2]
            // moves to result[1..3] and copy[3] to result[0]; a rotation over length makes
            // arraycopy throw.
            if (rotation > 0) {
                cursor.shift = rotation
                val copy = CharArray(length)
                System.arraycopy(result, 0, copy, 0, length)
                System.arraycopy(copy, 0, result, length - cursor.shift, cursor.shift)
                System.arraycopy(copy, cursor.shift, result, 0, length - cursor.shift)
            }
            if (reverse) {
                val reversed = CharArray(length)
                cursor.index = 0
                while (cursor.index < length) {
                    val reverseStep = decodeTick + 59
                    decodeTock = reverseStep % 128
                    // An even reverseStep throws, so each pass needs decodeTick + 59 to be odd;
                    // decodeTick is not changed inside this loop.
                    if (reverseStep % 2 == 0) {
                        throw ArithmeticException("/ by zero")
                    } else {
                        reversed[cursor.index] = result[length - cursor.index - 1]
                    }
                    IsDeviceToApRttSupported.Companion.advanceCursor(cursor, cursor)
                }
                result = reversed
            }
            out[0] = String(result)
        }

        private fun initKeys() {
            // decode mixes every char with decodeKey, so this must run before it or each char is
            // mixed with 0.
            decodeKey = 139003916
        }
    }
}
