/*
 * Reads one entry from a Settings source and returns it as a positive integer result, or as a
 * NULL_OR_BLANK failure when it is missing or does not convert. The key and IDENTIFIER come from a
 * pairwise table decoder. It unmasks tableChars and keyChar through RttCallingMode.unmaskChar,
 * maps pairs through a grid whose row width is the unmasked keyChar, and finally XORs every output
 * char with 13722. initKeys must set keyChar and tableChars before the companion's init decodes
 * IDENTIFIER. The counters are shared mutable state rewritten modulo 128.
 */
package com.adyen.threeds2.internal.deviceinfo.parameter.settings.secure

import android.app.Application
import android.os.Process
import android.util.TypedValue
import android.view.ViewConfiguration
import android.widget.ExpandableListView
import com.adyen.threeds2.internal.deviceinfo.parameter.DeviceParameter
import com.adyen.threeds2.internal.deviceinfo.parameter.DeviceParameterResult
import com.adyen.threeds2.internal.deviceinfo.parameter.settings.SecureSettings
import com.adyen.threeds2.internal.deviceinfo.parameter.settings.Settings
import com.adyen.threeds2.internal.deviceinfo.parameter.toPositiveIntOrNull
import com.adyen.threeds2.internal.security.checker.SecurityCheckerImpl
import com.adyen.threeds2.internal.util.AlreadyDestroyedException
import decoding.state.PairDecodeState

class TtsDefaultRate(application: Application, settings: Settings = SecureSettings(application)) :
    DeviceParameter() {
    private val settings: Settings = settings

    override val deviceParameterResult: DeviceParameterResult
        get() {
            val fraction = TypedValue.complexToFraction(0, 0.0f, 0.0f)
            // keyLength is 16 minus the sign of the fraction, so it is 15, 16 or 17.
            val keyLength = 16 - (if (fraction > 0.0f) 1 else if (fraction == 0.0f) 0 else -1)
            // Android thread priorities lie between -20 and 19, so (priority + 20) shr 6 is 0 and
            // the shift is 108. For example, priority 0 gives 20 shr 6 = 0.
            val shift = (108 - ((Process.getThreadPriority(0) + 20) shr 6)).toByte()
            val result = arrayOfNulls<Any>(1)
            decodeString(keyLength, shift, "", result)
            // The decoded key is interned and then looked up, and a null result falls through to
            // the failure return.
            val value = settings.get((result[0] as String).intern())
            if (value != null) {
                val parseGuard = slotCounter + 71
                resultCounter = parseGuard % 128
                if (parseGuard % 2 == 0) {
                    value.toPositiveIntOrNull()
                    throw NullPointerException()
                }
                val number = value.toPositiveIntOrNull()
                if (number != null) {
                    val boxGuard = slotCounter + 7
                    resultCounter = boxGuard % 128
                    if (boxGuard % 2 == 0) {
                        DeviceParameterResult.Success.IntValue(number)
                        throw NullPointerException()
                    }
                    return DeviceParameterResult.Success.IntValue(number)
                }
            }
            // This single failure covers both a missing entry and a value that does not convert to
            // a positive integer.
            return DeviceParameterResult.Failure(DeviceParameterResult.Failure.Reason.NULL_OR_BLANK)
        }

    companion object {
        private var swapIndexB = 0
        private var swapIndexA = 1
        private var slotCounter = 0
        private var tableChars: CharArray? = null
        private var keyChar: Char = 0.toChar()
        private var resultCounter = 1

        @JvmField
        val IDENTIFIER: String

        init {
            initKeys()
            // The IDENTIFIER length is 4 minus the upper bits of the double-tap timeout. The shift
            // is 28 plus the sign of the packed group position.
            val length = 4 - (ViewConfiguration.getDoubleTapTimeout() shr 16)
            val packedPosition = ExpandableListView.getPackedPositionForGroup(0)
            val shift = ((if (packedPosition < 0L) -1 else if (packedPosition == 0L) 0 else 1) + 28).toByte()
            val result = arrayOfNulls<Any>(1)
            decodeString(length, shift, "", result)
            IDENTIFIER = (result[0] as String).intern()
            val guard = slotCounter + 83
            resultCounter = guard % 128
        }

        // Decodes an obfuscated string by pairwise table substitution followed by a fixed XOR.
        private fun decodeString(length: Int, shift: Byte, encoded: String, out: Array<Any?>) {
            val source = encoded.toCharArray()
            val state = PairDecodeState()
            val table = tableChars
            val unmaskedTable: CharArray?
            if (table != null) {
                val tableGuard = swapIndexA + 29
                swapIndexB = tableGuard % 128
                val tableSize = table.size
                unmaskedTable = CharArray(tableSize)
                var position = 0
                while (position < tableSize) {
                    unmaskedTable[position] = RttCallingMode.Companion.unmaskChar(table[position])
                    position++
                    val stepGuard = swapIndexB + 61
                    swapIndexA = stepGuard % 128
                }
            } else {
                unmaskedTable = table
            }
            // The unmasked keyChar code is the grid's row width. A cell at (row, column) is found
            // at index row * width + column.
            val width = RttCallingMode.Companion.unmaskChar(keyChar)
            val decoded = CharArray(length)
            val pairedLength: Int
            // An odd length leaves a last char with no partner, which is decoded alone by
            // subtracting shift. For example, length 5 gives pairedLength 4 and decoded[4] =
            // source[4] - shift.
            if (length % 2 != 0) {
                pairedLength = length - 1
                decoded[pairedLength] = (source[pairedLength].code - shift).toChar()
            } else {
                pairedLength = length
            }
            if (pairedLength > 1) {
                val startGuard = swapIndexA + 11
                swapIndexB = startGuard % 128
                state.index = 0
                // The rows and columns read in the branches below are not assigned in this method.
                // They are whatever state holds after the locatePair call.
                while (state.index < pairedLength) {
                    val pairGuard = swapIndexB + 11
                    swapIndexA = pairGuard % 128
                    if (pairGuard % 2 == 0) {
                        state.first = source[state.index]
                        state.second = source[state.index]
                    } else {
                        state.first = source[state.index]
                        state.second = source[state.index + 1]
                    }
                    // A pair of identical chars bypasses the table, and each char is simply
                    // shifted back by shift.
                    if (state.first == state.second) {
                        decoded[state.index] = (state.first.code - shift).toChar()
                        decoded[state.index + 1] = (state.second.code - shift).toChar()
                    } else if (AlreadyDestroyedException.locatePair(
                            state,
                            state,
                            width,
                            state,
                            state,
                            width,
                            state,
                            state,
                            width,
                            state,
                            state,
                            width,
                            state
                        ) == state.secondColumn
                    ) {
                        // When locatePair returns the second column, the first output comes from
                        // SecurityCheckerImpl.shiftedColumnIndex. The second output uses the plain
                        // grid index of the second char.
                        val firstIndex = SecurityCheckerImpl.shiftedColumnIndex(
                            state,
                            state,
                            width,
                            width,
                            state,
                            state,
                            width,
                            width,
                            state,
                            width,
                            state
                        )
                        val secondIndex = state.secondRow * width.code + state.secondColumn
                        decoded[state.index] = unmaskedTable!![firstIndex]
                        decoded[state.index + 1] = unmaskedTable[secondIndex]
                    } else if (state.firstRow == state.secondRow) {
                        // For chars in the same row, each column moves one place left and wraps
                        // around. With width 5, column 0 becomes (0 + 5 - 1) % 5 = 4.
                        state.firstColumn = (state.firstColumn + width.code - 1) % width.code
                        state.secondColumn = (state.secondColumn + width.code - 1) % width.code
                        val firstIndex = state.firstRow * width.code + state.firstColumn
                        val secondIndex = state.secondRow * width.code + state.secondColumn
                        decoded[state.index] = unmaskedTable!![firstIndex]
                        decoded[state.index + 1] = unmaskedTable[secondIndex]
                    } else {
                        // Otherwise the two chars swap columns. With width 5, (1,2) and (3,0) give
                        // indices 1 * 5 + 0 = 5 and 3 * 5 + 2 = 17.
                        val firstIndex = state.firstRow * width.code + state.secondColumn
                        val secondIndex = state.secondRow * width.code + state.firstColumn
                        decoded[state.index] = unmaskedTable!![firstIndex]
                        decoded[state.index + 1] = unmaskedTable[secondIndex]
                    }
                    // Pairs are consumed two chars at a time, matching the two positions written
                    // per step.
                    state.index += 2
                }
            }
            for (position in 0 until length) {
                // The XOR runs over every position, including an odd trailing char that was
                // already shifted.
                decoded[position] = (decoded[position].code xor 13722).toChar()
            }
            out[0] = String(decoded)
        }

        /**
         * These assignments set the masked width char and the masked table that decodeString
         * unmasks on each call.
         */
        private fun initKeys() {
            keyChar = 64269.toChar()
            tableChars = charArrayOf()
        }
    }
}
