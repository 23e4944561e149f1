/*
 * Reports the device's time zone offset in minutes as a long-valued parameter, and decodes a fixed
 * string into IDENTIFIER when the companion loads. The getter reads the offset from the converter
 * passed to the constructor and accepts only values in the span real zones cover. decode treats
 * its input as pairs of chars and runs a 16-round Feistel-style mix over each pair with four key
 * chars set by initKeys, so initKeys has to come first.
 */
package com.adyen.threeds2.internal.deviceinfo.parameter.common

import android.util.TypedValue
import atd.cursor.ChunkCursor
import com.adyen.threeds2.advanceChunk
import com.adyen.threeds2.internal.deviceinfo.parameter.DeviceParameter
import com.adyen.threeds2.internal.deviceinfo.parameter.DeviceParameterResult
import com.adyen.threeds2.internal.util.teaStep

internal class TimeZone(
    private val converter: TimeZoneConverter = DefaultTimeZoneConverter()
) : DeviceParameter() {

    override val deviceParameterResult: DeviceParameterResult get() {
        flowTock = (flowTick + 5) % 128
        return converter.timeZoneInMinutes
            .takeIf {
                // -720 to 840 minutes is UTC-12:00 to UTC+14:00; UTC+05:30 gives 330 and passes,
                // while anything outside yields Failure with NULL_OR_BLANK.
                val inRange = it in -720L..840L
                if (inRange) {
                    flowTock = (flowTick + 57) % 128
                    flowTick = (flowTock + 87) % 128
                }
                inRange
            }
            ?.let { DeviceParameterResult.Success.LongValue(it) }
            ?: DeviceParameterResult.Failure(DeviceParameterResult.Failure.Reason.NULL_OR_BLANK)
    }

    companion object {
        // Control-flow counters
        private var decodeTick = 0
        private var decodeTock = 1
        private var flowTick = 0
        private var flowTock = 1

        private var firstRoundKey = '\u0000'
        private var firstShiftKey = '\u0000'
        private var secondRoundKey = '\u0000'
        private var secondShiftKey = '\u0000'

        @JvmField
        val IDENTIFIER: String

        init {
            initKeys()
            val complexToFloat = TypedValue.complexToFloat(0)
            // complexToFloat(0) is 0.0f, so the sign term is 0 and length is 4: only the first
            // four decoded chars are kept.
            val length = (if (complexToFloat > 0.0f) 1 else if (complexToFloat == 0.0f) 0 else -1) + 4
            val out = arrayOfNulls<Any>(1)
            decode("", length, out)
            IDENTIFIER = (out[0] as String).intern()
            flowTock = (flowTick + 33) % 128
        }

        // Decodes an obfuscated string literal, two chars per block, and stores it in out[0].
        private fun decode(source: String?, length: Int, out: Array<Any?>) {
            val step = decodeTick + 71
            var flow = step % 128
            decodeTock = flow
            val chars: CharArray?
            if (source != null) {
                flow += 35
                decodeTick = flow % 128
                chars = source.toCharArray()
            } else {
                chars = null
            }
            val cursor = ChunkCursor()
            // source must be non-null, or the !! throws, and of even length, since each block also
            // reads chars[index + 1].
            val result = CharArray(chars!!.size)
            cursor.index = 0
            val block = CharArray(2)
            while (cursor.index < chars.size) {
                val blockStep = decodeTick + 89
                decodeTock = blockStep % 128
                var round: Int
                if (blockStep % 2 == 0) {
                    block[1] = chars[cursor.index]
                    block[0] = chars[cursor.index % 1]
                    round = 1
                } else {
                    block[0] = chars[cursor.index]
                    block[1] = chars[cursor.index + 1]
                    round = 0
                }
                // sum starts at 58224 and drops by 40503 per round; the right half is remixed from
                // the left, then the left from the new right, so these two steps must keep their
                // order.
                var sum = 58224
                while (round < 16) {
                    val right = block[1]
                    val left = block[0]
                    // Each round key is XORed with a 64-bit constant and cut to its low 16 bits by
                    // toChar, so only those bits change the key.
                    val mixedRight = teaStep(
                        right,
                        (left.code + sum) xor ((left.code shl 4) +
                                (firstRoundKey.code.toLong() xor 0xd03ebca401a9bc8eUL.toLong()).toInt().toChar().code),
                        left.code ushr 5,
                        firstShiftKey
                    )
                    block[1] = mixedRight
                    block[0] = teaStep(
                        block[0],
                        (mixedRight.code + sum) xor ((mixedRight.code shl 4) +
                                (secondRoundKey.code.toLong() xor 0xd03ebca401a9bc8eUL.toLong()).toInt().toChar().code),
                        mixedRight.code ushr 5,
                        secondShiftKey
                    )
                    sum -= 40503
                    round++
                }
                // The mixed pair is written back where it was read, so result keeps the layout of
                // chars.
                result[cursor.index] = block[0]
                result[cursor.index + 1] = block[1]
                advanceChunk(cursor, cursor)
            }
            // length must not exceed chars.size, or String throws; decoded chars beyond length are
            // dropped.
            val decoded = String(result, 0, length)
            decodeTick = (decodeTock + 27) % 128
            out[0] = decoded
        }

        private fun initKeys() {
            firstRoundKey = '\ud577'
            firstShiftKey = '\ud304'
            secondShiftKey = '\uff72'
            secondRoundKey = '\u0db0'
        }
    }
}
