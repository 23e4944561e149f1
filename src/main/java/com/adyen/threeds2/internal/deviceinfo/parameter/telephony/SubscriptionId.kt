/*
 * Reports the phone's subscription id as a device parameter result: Failure below API 30, Failure
 * when there is no telephony manager, and otherwise the id as an IntValue. The companion builds
 * IDENTIFIER once, when the class loads, by passing a masked key and table through decryptString.
 * initTables must run before that decoding starts. Shared counters in the companion pick between
 * code paths by the parity of their rolling sums.
 */
package com.adyen.threeds2.internal.deviceinfo.parameter.telephony

import android.app.Application
import android.graphics.Color
import android.os.Build
import android.os.SystemClock
import atd.cipher.PairCipherState
import com.adyen.threeds2.internal.deviceinfo.parameter.DeviceParameterResult
import com.adyen.threeds2.internal.deviceinfo.parameter.settings.secure.RttCallingMode
import com.adyen.threeds2.internal.security.checker.SecurityCheckerImpl
import com.adyen.threeds2.internal.util.AlreadyDestroyedException
import kotlin.math.sign

internal class SubscriptionId(application: Application) : TelephonyDeviceParameter(application) {
    companion object {
        @JvmField
        val IDENTIFIER: String
        /**
         * Rolling value kept in 0..127 by the % 128 steps that write it.
         */
        private var guard: Int = 1

        private var counter: Int = 0

        /**
         * Each step adds a constant to one of stateA or stateB and stores the sum modulo 128 in
         * the other; the sum's parity picks the branch taken in decryptString.
         */
        private var stateA: Int = 0

        private var stateB: Int = 1

        /**
         * Masked grid that decryptString unmasks with RttCallingMode.unmaskChar and reads row by
         * row, with rows as wide as the unmasked key's code.
         */
        private var cipherTable: CharArray? = null

        /**
         * Masked key whose unmasked code is both the grid's row width and the modulus for column
         * shifts.
         */
        private var key: Char = '\u0000'


        init {
            guard = 1
            // Must come before decryptString, which reads key and cipherTable.
            initTables()
            // Color.argb(0, 0, 0, 0) is 0, so initialValue is 56; for a positive clock reading the
            // sign is 1, so capacity is 4; intern() returns the pooled instance of the decoded
            // text.
            IDENTIFIER = decryptString(5 - SystemClock.elapsedRealtimeNanos().sign, (56 - Color.argb(0, 0, 0, 0)).toByte(), "").intern()
            val step = counter + 111
            guard = step % 128
            val parity = step % 2
        }

        // Decodes an obfuscated string: pair substitution through the cipher table, then an XOR mask.
        private fun decryptString(capacity: Int, initialValue: Byte, arg1: String): String {
            val charArray = arg1.toCharArray()
            val state = PairCipherState()
            val charArray1 = cipherTable
            val table: CharArray?
            if (charArray1 != null) {
                val length = charArray1.size
                // A fresh array receives the unmasked entries, so cipherTable itself stays masked.
                val array = CharArray(length)
                var index = 0
                while (index < length) {
                    val step = stateA + 103
                    stateB = step % 128
                    if (step % 2 == 0) {
                        array[index] = RttCallingMode.Companion.unmaskChar(charArray1[index])
                        index /= 0
                        continue
                    }
                    array[index] = RttCallingMode.Companion.unmaskChar(charArray1[index])
                    index++
                }
                table = array
            } else {
                table = charArray1
            }
            // A cell at (row, column) lives at row * code + column in the unmasked table.
            val keyChar = RttCallingMode.Companion.unmaskChar(key)
            val code = keyChar.code
            val output = CharArray(capacity)
            val pairLength: Int
            // An odd length leaves one char with no partner, so it is handled alone; on the
            // odd-parity path, capacity 5 gives pairLength 4 and output[4] = charArray[4] -
            // initialValue.
            if (capacity % 2 != 0) {
                val step = stateA + 91
                stateB = step % 128
                if (step % 2 == 0) {
                    pairLength = capacity + 28
                    output[pairLength] = (charArray[pairLength].code % initialValue).toChar()
                } else {
                    pairLength = capacity - 1
                    output[pairLength] = (charArray[pairLength].code - initialValue).toChar()
                }
            } else {
                pairLength = capacity
            }
            // Pairs are decoded two chars at a time, from position 0 up to pairLength.
            if (pairLength > 1) {
                state.position = 0
                while (state.position < pairLength) {
                    state.firstChar = charArray[state.position]
                    state.secondChar = charArray[state.position + 1]
                    // On the even path, each char of an identical pair just drops by initialValue:
                    // 'z' (122) with 56 becomes 'B' (66).
                    if (state.firstChar == state.secondChar) {
                        val step = stateB + 15
                        stateA = step % 128
                        if (step % 2 != 0) {
                            output[state.position] = (state.firstChar.code * initialValue).toChar()
                            output[state.position] = (state.secondChar.code shl initialValue.toInt()).toChar()
                        } else {
                            output[state.position] = (state.firstChar.code - initialValue).toChar()
                            output[state.position + 1] = (state.secondChar.code - initialValue).toChar()
                        }
                    } else if (AlreadyDestroyedException.locatePair(state, state, keyChar, state, state, keyChar, state, state, keyChar, state, state, keyChar, state) == state.secondColumn) {
                        val step = stateA + 87
                        stateB = step % 128
                        val parity = step % 2
                        val n = SecurityCheckerImpl.firstPairIndex(state, state, keyChar, keyChar, state, state, keyChar, keyChar, state, keyChar, state)
                        val i = state.secondRow * code + state.secondColumn
                        output[state.position] = table!![n]
                        output[state.position + 1] = table[i]
                    } else if (state.firstRow == state.secondRow) {
                        // In a shared row, each column moves one step left and wraps; adding code
                        // - 1 keeps the value non-negative, so with code 5, column 0 becomes 4.
                        state.firstColumn = (state.firstColumn + code - 1) % code
                        state.secondColumn = (state.secondColumn + code - 1) % code
                        val first = state.firstRow * code + state.firstColumn
                        val second = state.secondRow * code + state.secondColumn
                        output[state.position] = table!![first]
                        output[state.position + 1] = table[second]
                    } else {
                        // Otherwise each char takes the other's column in its own row: rows 1 and
                        // 3, columns 2 and 0, with code 5, give indices 5 and 17.
                        val first = state.firstRow * code + state.secondColumn
                        val second = state.secondRow * code + state.firstColumn
                        output[state.position] = table!![first]
                        output[state.position + 1] = table[second]
                    }
                    state.position += 2
                    val step = stateB + 55
                    stateA = step % 128
                    val parity = step % 2
                }
            }
            for (i in 0 until capacity) {
                // Every char, including an unpaired last one, is XORed with the same mask, and
                // applying the mask twice gives back the input.
                output[i] = (output[i].code xor 0x359a).toChar()
            }
            val string = String(output)
            val step = stateB + 97
            stateA = step % 128
            val parity = step % 2
            return string
        }

        private fun initTables() {
            // With an empty table the unmask loop never runs, and table becomes an empty array.
            key = '\ufb0b'
            cipherTable = CharArray(0)
        }
    }

    override val deviceParameterResult: DeviceParameterResult
        get() {
            val step = counter + 63
            guard = step % 128
            val parity = step % 2
            // TelephonyManager.getSubscriptionId only exists from API 30, so older devices get
            // UNSUPPORTED_OR_DEPRECATED.
            if (Build.VERSION.SDK_INT < 30) {
                val result: DeviceParameterResult = DeviceParameterResult.Failure(DeviceParameterResult.Failure.Reason.UNSUPPORTED_OR_DEPRECATED)
                val next = counter + 3
                guard = next % 128
                if (next % 2 == 0) {
                    val quotient = 8 / 0
                }
                return result
            }
            // telephonyManager comes from the superclass; when it is null, the result is
            // NULL_OR_BLANK instead of an id.
            return telephonyManager?.let { manager ->
                DeviceParameterResult.Success.IntValue(manager.subscriptionId)
            } ?: DeviceParameterResult.Failure(DeviceParameterResult.Failure.Reason.NULL_OR_BLANK)
        }
}
