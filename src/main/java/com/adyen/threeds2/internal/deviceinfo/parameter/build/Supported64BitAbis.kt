/*
 * Reports the device's 64-bit ABI list as a device parameter and, at class load, builds IDENTIFIER
 * by decoding four encoded characters through a small character table. getDeviceParameterResult
 * reads Build.SUPPORTED_64_BIT_ABIS and returns a string list, or a NULL_OR_BLANK failure when the
 * array is null. init calls initTable first so table and tableWidth are set when decode reads
 * them. decode unmasks the table into a grid whose row length is the unmasked tableWidth, maps
 * each pair of input characters through that grid, then XORs every character with a fixed constant
 * before returning the text in out[0].
 */
package com.adyen.threeds2.internal.deviceinfo.parameter.build

import android.os.Build
import android.widget.ExpandableListView
import atd.b.PairCursor
import com.adyen.threeds2.internal.deviceinfo.parameter.DeviceParameter
import com.adyen.threeds2.internal.deviceinfo.parameter.DeviceParameterResult
import com.adyen.threeds2.internal.deviceinfo.parameter.settings.secure.RttCallingMode
import com.adyen.threeds2.internal.security.checker.SecurityCheckerImpl
import com.adyen.threeds2.internal.util.AlreadyDestroyedException

class Supported64BitAbis : DeviceParameter() {

    override val deviceParameterResult: DeviceParameterResult get() {
        val step = callToggle + 45
        callCounter = step % 128
        val abis: Array<String>? = Build.SUPPORTED_64_BIT_ABIS
        if (abis != null) {
            val next = callCounter + 95
            callToggle = next % 128
            val list = abis.toList()
            if (next % 2 == 0) {
                throw ArithmeticException("/ by zero")
            }
            return DeviceParameterResult.Success.StringsListValue(list)
        }
        return DeviceParameterResult.Failure(DeviceParameterResult.Failure.Reason.NULL_OR_BLANK)
    }

    companion object {
        // Counters driving the control-flow checks.
        private var decodeCounter = 0
        private var decodeToggle = 1
        private var tableWidth = '\u0000'
        private var callCounter = 0
        private var table: CharArray? = null
        private var callToggle = 1

        @JvmField
        val IDENTIFIER: String

        init {
            initTable()
            // getThreadPriority returns a value in -20..19, so adding 20 gives 0..39 and shifting
            // right by 6 gives 0; length is therefore 4, matching the four encoded characters.
            val length = 4 - ((android.os.Process.getThreadPriority(0) + 20) shr 6)
            val packed = ExpandableListView.getPackedPositionForGroup(0)
            // bias is 54 minus the sign of the packed position, so it is 53, 54 or 55; it is
            // subtracted from characters that are decoded without the table.
            val bias = (54 - (if (packed < 0L) -1 else if (packed == 0L) 0 else 1)).toByte()
            val out = arrayOfNulls<Any>(1)
            decode(length, bias, "\u0003\u0001\u35e5\u35e5", out)
            IDENTIFIER = (out[0] as String).intern()
            val step = callCounter + 89
            callToggle = step % 128
            if (step % 2 == 0) {
                throw ArithmeticException("/ by zero")
            }
        }

        // Decodes the obfuscated text pairwise through the character table into out[0].
        private fun decode(length: Int, bias: Byte, encoded: String?, out: Array<Any?>) {
            // A null encoded string leaves chars null, which throws at the first !! once a
            // character is read.
            val chars: CharArray?
            if (encoded != null) {
                val step = decodeToggle + 77
                decodeCounter = step % 128
                chars = encoded.toCharArray()
            } else {
                chars = null
            }
            val cursor = PairCursor()
            val source = table
            val expanded: CharArray?
            if (source != null) {
                val size = source.size
                expanded = CharArray(size)
                var i = 0
                while (i < size) {
                    val step = decodeCounter + 81
                    decodeToggle = step % 128
                    if (step % 2 == 0) {
                        expanded[i] = RttCallingMode.Companion.unmask(source[i])
                        continue
                    }
                    expanded[i] = RttCallingMode.Companion.unmask(source[i])
                    i++
                }
            } else {
                expanded = null
            }
            val width = RttCallingMode.Companion.unmask(tableWidth)
            val result = CharArray(length)
            val pairs: Int
            // With an odd length the last character has no partner, so it is decoded by
            // subtracting bias alone and pairs covers only the even prefix; for length 5, pairs is
            // 4 and index 4 is set here.
            if (length % 2 != 0) {
                pairs = length - 1
                result[pairs] = (chars!![pairs].code - bias).toChar()
            } else {
                pairs = length
            }
            // With fewer than two characters the pair loop is skipped and only the final XOR
            // applies.
            if (pairs > 1) {
                cursor.position = 0
                while (cursor.position < pairs) {
                    val step = decodeCounter + 77
                    decodeToggle = step % 128
                    cursor.first = chars!![cursor.position]
                    cursor.second = chars[cursor.position + 1]
                    // Two equal characters are not looked up as a pair; each simply has bias
                    // subtracted.
                    if (cursor.first == cursor.second) {
                        result[cursor.position] = (cursor.first.code - bias).toChar()
                        result[cursor.position + 1] = (cursor.second.code - bias).toChar()
                    } else if (AlreadyDestroyedException.locatePair(cursor, cursor, width, cursor, cursor, width, cursor,
                            cursor, width, cursor, cursor, width, cursor) == cursor.secondColumn) {
                        val next = decodeCounter + 103
                        decodeToggle = next % 128
                        val firstIndex = SecurityCheckerImpl.pairTableIndex(cursor, cursor, width, width, cursor, cursor, width, width,
                                cursor, width, cursor)
                        // Indices follow row * width + column, the layout of expanded as rows of
                        // width characters.
                        val secondIndex = cursor.secondRow * width.code + cursor.secondColumn
                        result[cursor.position] = expanded!![firstIndex]
                        result[cursor.position + 1] = expanded[secondIndex]
                    } else if (cursor.firstRow == cursor.secondRow) {
                        // Same row: each column moves one step left and wraps; with width 2,
                        // column 0 becomes (0 + 2 - 1) % 2 = 1 and column 1 becomes 0.
                        cursor.firstColumn = (cursor.firstColumn + width.code - 1) % width.code
                        cursor.secondColumn = (cursor.secondColumn + width.code - 1) % width.code
                        val firstIndex = cursor.firstRow * width.code + cursor.firstColumn
                        val secondIndex = cursor.secondRow * width.code + cursor.secondColumn
                        result[cursor.position] = expanded!![firstIndex]
                        result[cursor.position + 1] = expanded[secondIndex]
                    } else {
                        // Different rows and columns: each character keeps its own row and takes
                        // the other's column, the opposite corners of their rectangle.
                        val firstIndex = cursor.firstRow * width.code + cursor.secondColumn
                        val secondIndex = cursor.secondRow * width.code + cursor.firstColumn
                        result[cursor.position] = expanded!![firstIndex]
                        result[cursor.position + 1] = expanded[secondIndex]
                    }
                    cursor.position += 2
                }
            }
            // The XOR runs over every position, including those decoded by bias alone.
            for (i in 0 until length) {
                val step = decodeToggle + 97
                decodeCounter = step % 128
                result[i] = (result[i].code xor 0x359a).toChar()
            }
            out[0] = String(result)
        }

        private fun initTable() {
            tableWidth = '\ufb0b'
            table = charArrayOf('\ufb08', '\uced2', '\ucea6', '\ucea3')
        }
    }
}
