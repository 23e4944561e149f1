/*
 * Reads one secure setting under a key that is decoded on each access, and returns the raw string
 * as a Success, or a NULL_OR_BLANK failure when the setting is absent. The companion holds the
 * tables and keys that decode reads, so its init block runs initDecodeKeys before decoding
 * IDENTIFIER. decode builds a string one char at a time. Each char is the previous char plus a
 * masked delta, taken from a table that is walked backwards from a computed position, and
 * beginDecode supplies the first char.
 */
package com.adyen.threeds2.internal.deviceinfo.parameter.settings.secure

import android.app.Application
import android.graphics.Color
import android.util.TypedValue
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration

import atd.strings.DeltaDecodeState

import com.adyen.threeds2.internal.api.Request
import com.adyen.threeds2.internal.deviceinfo.parameter.DeviceParameter
import com.adyen.threeds2.internal.deviceinfo.parameter.DeviceParameterResult
import com.adyen.threeds2.internal.deviceinfo.parameter.settings.SecureSettings
import com.adyen.threeds2.internal.deviceinfo.parameter.settings.Settings
import com.adyen.threeds2.internal.jose.jwk.JsonWebKey

internal class InputMethodSelectorVisibility(
    application: Application,
    private val settings: Settings = SecureSettings(application)
) : DeviceParameter() {

    override val deviceParameterResult: DeviceParameterResult get() {
        // The value of complexValue drives a sign term: 1 when positive, 0 when zero and -1 when
        // negative. That term is subtracted from the seed argument.
        val complexValue = TypedValue.complexToFloat(0)
        val key = decode(
            (ViewConfiguration.getWindowTouchSlop() shr 8) - 55,
            Color.alpha(0).toByte(),
            (ViewConfiguration.getFadingEdgeLength() shr 16) - 712746690,
            1973390165 - (if (complexValue > 0.0f) 1 else if (complexValue == 0.0f) 0 else -1),
            (Color.rgb(0, 0, 0) + 16777216).toShort()
        ).intern()
        // Unlike the list parameters, the setting string is returned whole, with no splitting and
        // no blank check.
        return settings.get(key)?.let {
            DeviceParameterResult.Success.StringValue(it)
        } ?: return DeviceParameterResult.Failure(DeviceParameterResult.Failure.Reason.NULL_OR_BLANK)
    }

    internal companion object {
        private const val TABLE_MASK = 0x22a72a72832e1589L

        /**
         * These keys and tables are set by initDecodeKeys and read by decode, so they must be
         * assigned before the first decode call.
         */
        private var indexKey: Int = 0
        private var seedKey: Int = 0
        private var encodedBytes: ByteArray? = null
        /**
         * Read only in the branches taken when encodedBytes is null.
         */
        private val encodedShorts: ShortArray? = null
        private var lengthKey: Int = 0

        @JvmField
        val IDENTIFIER: String

        init {
            initDecodeKeys()
            IDENTIFIER = decode(
                (ViewConfiguration.getScrollBarFadeDuration() shr 16) - 55,
                View.MeasureSpec.getSize(0).toByte(),
                -712746659 - MotionEvent.axisFromString(""),
                1973390125 - View.combineMeasuredStates(0, 0),
                (-1 - MotionEvent.axisFromString("")).toShort()
            ).intern()
        }

        private fun initDecodeKeys() {
            indexKey = -1454001333
            seedKey = 156131485
            encodedBytes = byteArrayOf()
            lengthKey = -2094131777
        }

        // Decodes an obfuscated string literal from the encoded tables, each char relative to the previous one.
        private fun decode(start: Int, mask: Byte, offset: Int, seed: Int, shift: Short): String {
            val state = DeltaDecodeState()
            val builder = StringBuilder()
            // mixKey combines start with lengthKey. A result of -1 means the length is not given
            // directly and is read from a table entry instead.
            var length = AndroidId.mixKey(start, lengthKey)
            val lengthUnset = length == -1
            if (lengthUnset) {
                var bytes = encodedBytes
                if (bytes != null) {
                    val source = bytes
                    bytes = ByteArray(source.size)
                    for (index in source.indices) {
                        bytes[index] = Request.Builder.decodeByte(source[index])
                    }
                }
                // The length is one table entry XORed with TABLE_MASK, plus lengthKey XORed with
                // TABLE_MASK, truncated to a byte for the byte table or to a short for the short
                // table. For example, a byte sum of 200 wraps to -56.
                length = if (bytes != null) {
                    ((encodedBytes!![AndroidId.mixKey(offset, indexKey)].toLong() xor TABLE_MASK).toInt().toByte() +
                        (lengthKey.toLong() xor TABLE_MASK).toInt()).toByte().toInt()
                } else {
                    ((encodedShorts!![(indexKey.toLong() xor TABLE_MASK).toInt() + offset].toLong() xor TABLE_MASK).toInt().toShort() +
                        (lengthKey.toLong() xor TABLE_MASK).toInt()).toShort().toInt()
                }
            }
            // A length of zero or less, such as a wrapped negative one, yields an empty string.
            if (length > 0) {
                // The downward walk reads length-1 entries. It ends at offset plus the indexKey
                // term, one higher when the length came from the table.
                state.position = offset + length - 2 + (indexKey.toLong() xor TABLE_MASK).toInt() + (if (lengthUnset) 1 else 0)
                (JsonWebKey.beginDecode(state, seed, seedKey, builder) as StringBuilder).append(state.current)
                // Each later char is computed relative to previous, so previous must be seeded
                // here.
                state.previous = state.current
                var bytes = encodedBytes
                if (bytes != null) {
                    val source = bytes
                    bytes = ByteArray(source.size)
                    for (index in source.indices) {
                        bytes[index] = (source[index].toLong() xor TABLE_MASK).toInt().toByte()
                    }
                }
                val fromBytes = bytes != null
                // count starts at 1 because the first char is already in builder.
                state.count = 1
                while (state.count < length) {
                    if (fromBytes) {
                        // Delta rule: the entry XORed with TABLE_MASK, plus shift, truncated to
                        // the element width, then XORed with mask, is added to the previous code.
                        // For example, previous 'a' (97) with a delta of 1 gives 'b' (98).
                        val value = (encodedBytes!![state.position--].toLong() xor TABLE_MASK).toInt().toByte()
                        state.current = (state.previous.code + ((value + shift).toByte().toInt() xor mask.toInt())).toChar()
                    } else {
                        // This is the same delta rule as the byte branch, with truncation to a
                        // short instead of a byte.
                        val value = (encodedShorts!![state.position--].toLong() xor TABLE_MASK).toInt().toShort()
                        state.current = (state.previous.code + ((value + shift).toShort().toInt() xor mask.toInt())).toChar()
                    }
                    builder.append(state.current)
                    state.previous = state.current
                    state.count++
                }
            }
            return builder.toString()
        }
    }
}
