/*
 * Builds the device model string by joining Build.MANUFACTURER and Build.MODEL with a separator
 * that is decoded at runtime. The parameter identifier is decoded once, in the companion
 * initializer. decode runs the static table through unscrambleChar and treats it as a grid whose
 * row width comes from widthCode. It then rebuilds the text two characters at a time from row and
 * column positions, and finally XORs every character with 0x359a. initDecodeTables must run before
 * the first decode.
 */
package com.adyen.threeds2.internal.deviceinfo.parameter.common

import android.os.Build
import android.text.TextUtils
import android.view.ViewConfiguration
import android.widget.ExpandableListView
import atd.decoding.PairDecodeState
import com.adyen.threeds2.internal.deviceinfo.parameter.DeviceParameter
import com.adyen.threeds2.internal.deviceinfo.parameter.DeviceParameterResult
import com.adyen.threeds2.internal.deviceinfo.parameter.settings.secure.RttCallingMode
import com.adyen.threeds2.internal.security.checker.SecurityCheckerImpl
import com.adyen.threeds2.internal.util.AlreadyDestroyedException

internal class DeviceModel : DeviceParameter() {
    override val deviceParameterResult: DeviceParameterResult.Success.StringValue
        get() {
            flowStep = (flowSeed + 21) % 128
            val separatorOut = arrayOfNulls<Any>(1)
            // compareTo yields -1, 0 or 1, so the length passed is between 2 and 4.
            decode(
                ExpandableListView.getPackedPositionForChild(0, 0).compareTo(0L) + 3,
                (58 - (ViewConfiguration.getTapTimeout() shr 16)).toByte(),
                "",
                separatorOut
            )
            val result = DeviceParameterResult.Success.StringValue(
                Build.MANUFACTURER +
                        (separatorOut[0] as String).intern() +
                        Build.MODEL
            )
            flowSeed = (flowStep + 83) % 128
            flowSeed = (flowStep + 85) % 128
            return result
        }

    internal companion object {
        private var decodeStep = 0
        private var decodeSeed = 1
        private var flowStep = 0
        private var widthCode: Char = '\u0000'
        private var pairTable: CharArray? = null
        private var flowSeed = 1

        @JvmField
        val IDENTIFIER: String

        /**
         * The tables are set first because decode reads widthCode and pairTable.
         */
        init {
            initDecodeTables()
            val identifierOut = arrayOfNulls<Any>(1)
            decode(
                4 - (android.os.Process.myTid() shr 22),
                (7 - TextUtils.getCapsMode("", 0, 0)).toByte(),
                "",
                identifierOut
            )
            IDENTIFIER = (identifierOut[0] as String).intern()
            flowSeed = (flowStep + 25) % 128
        }

        // Decodes an obfuscated string pair by pair against the static table and stores it in out[0].
        private fun decode(length: Int, shift: Byte, encoded: String?, out: Array<Any?>) {
            // A null input stays null. It is only dereferenced once a character is actually read,
            // so a null input with a length of 0 does not fail.
            val source: Any?
            if (encoded != null) {
                val step = decodeSeed + 121
                decodeStep = step % 128
                if (step % 2 != 0) {
                    encoded.toCharArray()
                    throw NullPointerException()
                }
                source = encoded.toCharArray()
            } else {
                source = encoded
            }
            val chars = source as CharArray?
            val state = PairDecodeState()
            // Each table char is unscrambled into a new array, and pairTable itself stays
            // unchanged.
            val table = pairTable
            val mappedTable: CharArray?
            if (table != null) {
                val size = table.size
                mappedTable = CharArray(size)
                var position = 0
                while (position < size) {
                    val step = decodeSeed + 53
                    decodeStep = step % 128
                    mappedTable[position] = RttCallingMode.Companion.unscrambleChar(table[position])
                    position++
                }
            } else {
                mappedTable = table
            }
            // width is the row length of the grid, used to turn a row and column pair into a table
            // index as row * width + column.
            val width = RttCallingMode.Companion.unscrambleChar(widthCode)
            // The output is sized by length, not by the input, so the encoded text must hold at
            // least length chars or indexing fails.
            val result = CharArray(length)
            val pairedLength: Int
            // For an odd length, the last char is decoded alone by subtracting the shift. With
            // length 5, the pairs are 0-1 and 2-3, and index 4 is only shifted.
            if (length % 2 != 0) {
                pairedLength = length - 1
                result[pairedLength] = (chars!![pairedLength].code - shift).toChar()
            } else {
                pairedLength = length
            }
            if (pairedLength > 1) {
                state.position = 0
                while (state.position < pairedLength) {
                    state.first = chars!![state.position]
                    state.second = chars[state.position + 1]
                    // Two identical chars skip the table entirely; each one is simply shifted
                    // down.
                    if (state.first == state.second) {
                        result[state.position] = (state.first.code - shift).toChar()
                        result[state.position + 1] = (state.second.code - shift).toChar()
                    } else if (AlreadyDestroyedException.locatePair(
                            state, state, width, state, state, width, state,
                            state, width, state, state, width, state
                        ) == state.secondColumn
                    ) {
                        val firstIndex = SecurityCheckerImpl.shiftedRowIndex(
                            state, state, width, width, state, state, width, width, state, width,
                            state
                        )
                        val secondIndex = state.secondRow * width.code + state.secondColumn
                        result[state.position] = mappedTable!![firstIndex]
                        result[state.position + 1] = mappedTable[secondIndex]
                    } else if (state.firstRow == state.secondRow) {
                        // In the same-row case, both columns move one step left with wraparound.
                        // Adding width - 1 before the modulo keeps the result non-negative; with
                        // width 5, column 0 becomes (0 + 4) % 5 = 4.
                        state.firstColumn = (state.firstColumn + width.code - 1) % width.code
                        state.secondColumn = (state.secondColumn + width.code - 1) % width.code
                        val firstIndex = state.firstRow * width.code + state.firstColumn
                        val secondIndex = state.secondRow * width.code + state.secondColumn
                        result[state.position] = mappedTable!![firstIndex]
                        result[state.position + 1] = mappedTable[secondIndex]
                    } else {
                        // When rows and columns both differ, each char keeps its own row and takes
                        // the other char's column.
                        val firstIndex = state.firstRow * width.code + state.secondColumn
                        val secondIndex = state.secondRow * width.code + state.firstColumn
                        result[state.position] = mappedTable!![firstIndex]
                        result[state.position + 1] = mappedTable[secondIndex]
                    }
                    state.position += 2
                }
            }
            // The XOR is applied to every position, including the odd trailing char and the
            // shift-only pairs.
            for (position in 0 until length) {
                result[position] = (result[position].code xor 0x359a).toChar()
            }
            out[0] = String(result)
        }

        /**
         * These values fix the grid width and the table that every later decode call reads.
         */
        private fun initDecodeTables() {
            widthCode = '\ufb0b'
            pairTable = charArrayOf()
        }
    }
}
