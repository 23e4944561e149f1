/*
 * Reports the Build.TAGS string as a device parameter and, at class load, builds IDENTIFIER with
 * the same table-based pair decoding used for the ABI parameters but with a different table.
 * getDeviceParameterResult obtains the tags from getDeviceParameterResult_GaL_DrQ and wraps them
 * as a string value. init calls initTable before decode so table and tableWidth are set; decode's
 * result comes back through a one-element array and is interned. callCounter and callToggle are
 * unsynchronized companion fields that each call updates in turn.
 */
package com.adyen.threeds2.internal.deviceinfo.parameter.build

import android.os.Build
import android.text.TextUtils
import atd.b.PairCursor
import com.adyen.threeds2.internal.deviceinfo.parameter.DeviceParameter
import com.adyen.threeds2.internal.deviceinfo.parameter.DeviceParameterResult
import com.adyen.threeds2.internal.deviceinfo.parameter.settings.secure.RttCallingMode
import com.adyen.threeds2.internal.security.checker.SecurityCheckerImpl
import com.adyen.threeds2.internal.util.AlreadyDestroyedException

class Tags : DeviceParameter() {

    override val deviceParameterResult: DeviceParameterResult get() {
        val step = callToggle + 3
        callCounter = step % 128
        val tags = getDeviceParameterResult_GaL_DrQ()
        if (step % 2 != 0) {
            throw NullPointerException()
        }
        return DeviceParameterResult.Success.StringValue(tags)
    }

    companion object {
        // Counters driving the control-flow checks.
        private var decodeCounter = 0
        private var decodeToggle = 1
        private var callCounter = 0
        private var tableWidth = '\u0000'
        private var table: CharArray? = null
        private var callToggle = 1

        @JvmField
        val IDENTIFIER: String

        init {
            initTable()
            val elapsed = android.os.Process.getElapsedCpuTime()
            // length is 3 plus the sign of the elapsed CPU time, so 2, 3 or 4; a positive time
            // gives 4, while a negative one gives 2 and decodes only the first pair.
            val length = (if (elapsed < 0L) -1 else if (elapsed == 0L) 0 else 1) + 3
            // bias is 33 minus the flags getCapsMode returns; it is subtracted from characters
            // decoded without the table.
            val bias = (33 - TextUtils.getCapsMode("", 0, 0)).toByte()
            val out = arrayOfNulls<Any>(1)
            decode(length, bias, "\u0000\u0003\u0002\u0001", out)
            IDENTIFIER = (out[0] as String).intern()
            val step = callCounter + 21
            callToggle = step % 128
        }

        // Decodes the obfuscated text pairwise through the character table into out[0].
        private fun decode(length: Int, bias: Byte, encoded: String?, out: Array<Any?>) {
            // A null encoded string leaves chars null, which throws at the first !! once a
            // character is read.
            val chars: CharArray?
            if (encoded != null) {
                val step = decodeToggle + 87
                decodeCounter = step % 128
                chars = encoded.toCharArray()
            } else {
                chars = null
            }
            val cursor = PairCursor()
            val source = table
            val expanded: CharArray?
            if (source != null) {
                val step = decodeToggle + 49
                decodeCounter = step % 128
                val size = source.size
                expanded = CharArray(size)
                restart@ while (true) {
                    for (i in 0 until size) {
                        val next = decodeToggle + 43
                        decodeCounter = next % 128
                        if (next % 2 != 0) {
                            expanded[i] = RttCallingMode.Companion.unmask(source[i])
                            continue@restart
                        }
                        expanded[i] = RttCallingMode.Companion.unmask(source[i])
                    }
                    break
                }
            } else {
                expanded = null
            }
            val width = RttCallingMode.Companion.unmask(tableWidth)
            val result = CharArray(length)
            val pairs: Int
            // An odd length leaves the last character unpaired; for length 3, pairs is 2, the
            // first two characters go through the pair loop and index 2 is decoded here by
            // subtracting bias.
            if (length % 2 != 0) {
                pairs = length - 1
                result[pairs] = (chars!![pairs].code - bias).toChar()
            } else {
                pairs = length
            }
            if (pairs > 1) {
                cursor.position = 0
                while (cursor.position < pairs) {
                    val step = decodeToggle + 123
                    decodeCounter = step % 128
                    cursor.first = chars!![cursor.position]
                    cursor.second = if (step % 2 != 0) chars[cursor.position] else chars[cursor.position + 1]
                    // Equal characters are not looked up as a pair; each simply has bias
                    // subtracted.
                    if (cursor.first == cursor.second) {
                        result[cursor.position] = (cursor.first.code - bias).toChar()
                        result[cursor.position + 1] = (cursor.second.code - bias).toChar()
                    } else if (AlreadyDestroyedException.locatePair(cursor, cursor, width, cursor, cursor, width, cursor,
                            cursor, width, cursor, cursor, width, cursor) == cursor.secondColumn) {
                        val next = decodeToggle + 27
                        decodeCounter = next % 128
                        val firstIndex = SecurityCheckerImpl.pairTableIndex(cursor, cursor, width, width, cursor, cursor, width, width,
                                cursor, width, cursor)
                        val secondIndex = cursor.secondRow * width.code + cursor.secondColumn
                        result[cursor.position] = expanded!![firstIndex]
                        result[cursor.position + 1] = expanded[secondIndex]
                    } else if (cursor.firstRow == cursor.secondRow) {
                        // Same row: each column moves one step left and wraps; with width 3,
                        // column 0 becomes (0 + 3 - 1) % 3 = 2.
                        cursor.firstColumn = (cursor.firstColumn + width.code - 1) % width.code
                        cursor.secondColumn = (cursor.secondColumn + width.code - 1) % width.code
                        val firstIndex = cursor.firstRow * width.code + cursor.firstColumn
                        val secondIndex = cursor.secondRow * width.code + cursor.secondColumn
                        result[cursor.position] = expanded!![firstIndex]
                        result[cursor.position + 1] = expanded[secondIndex]
                    } else {
                        // Different rows and columns: each character keeps its own row and takes
                        // the other's column.
                        val firstIndex = cursor.firstRow * width.code + cursor.secondColumn
                        val secondIndex = cursor.secondRow * width.code + cursor.firstColumn
                        result[cursor.position] = expanded!![firstIndex]
                        result[cursor.position + 1] = expanded[secondIndex]
                    }
                    cursor.position += 2
                }
            }
            // The XOR covers every position, including those decoded by bias alone.
            for (i in 0 until length) {
                result[i] = (result[i].code xor 0x359a).toChar()
            }
            out[0] = String(result)
        }

        private fun initTable() {
            tableWidth = '\ufb0b'
            table = charArrayOf('\ucea5', '\uced2', '\ucea3', '\ucea6')
        }
    }

    /**
     * Reads Build.TAGS and updates the shared counters around the read. Because tags is declared
     * as a non-null String, Kotlin checks the platform value on assignment, so a null Build.TAGS
     * throws here instead of reaching StringValue.
     */
    protected fun getDeviceParameterResult_GaL_DrQ(): String {
        val step = callToggle + 39
        callCounter = step % 128
        val tags: String = Build.TAGS
        val next = callCounter + 31
        callToggle = next % 128
        return tags
    }
}
