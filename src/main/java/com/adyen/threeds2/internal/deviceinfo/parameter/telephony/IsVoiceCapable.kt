/*
 * Reports whether the telephony service says the device can make voice calls, as a boolean device
 * parameter, and holds the string identifier of that parameter. The result getter reads the
 * inherited telephonyManager on each access and turns a missing manager into a NULL_OR_BLANK
 * failure. The companion's decode builds the identifier once, when the class loads. It copies a
 * slice of a shared character table, then applies up to four transforms in a fixed order:
 * per-character unmixing, rotation, reversal and a subtracted shift.
 */
package com.adyen.threeds2.internal.deviceinfo.parameter.telephony

import android.app.Application
import atd.strings.CharCursor
import com.adyen.threeds2.internal.deviceinfo.DeviceInformation
import com.adyen.threeds2.internal.deviceinfo.parameter.DeviceParameterResult
import com.adyen.threeds2.internal.deviceinfo.parameter.common.Locale
import com.adyen.threeds2.internal.deviceinfo.parameter.settings.global.UsbMassStorageEnabled
import com.adyen.threeds2.internal.util.decodeFlaggedChar

/**
 * Whether the device is voice capable.
 */
class IsVoiceCapable(application: Application) : TelephonyDeviceParameter(application) {
    /**
     * No permission is checked here. Whenever the manager exists the result is always a success
     * carrying its boolean, and only a null manager falls through the elvis to the failure.
     */
    override val deviceParameterResult: DeviceParameterResult get() =
        telephonyManager?.let { telephonyManager ->
            DeviceParameterResult.Success.BooleanValue(telephonyManager.isVoiceCapable)
        } ?: DeviceParameterResult.Failure(DeviceParameterResult.Failure.Reason.NULL_OR_BLANK)

    companion object {
        // Every decode call slices from this table, and entries pass through unmaskTableChar
        // before use, so the stored values are not the characters returned.
        private var charTable: CharArray = charArrayOf()

        @JvmField
        val IDENTIFIER: String = decode("", true, intArrayOf()).intern()

        // Decodes an obfuscated string constant: takes a slice of the character table, then
        // unmixes, rotates, reverses and shifts it as the parameters say.
        private fun decode(encoded: String?, reverse: Boolean, params: IntArray): String {
            val flags = encoded?.toByteArray(Charsets.ISO_8859_1)
            val cursor = CharCursor()
            val start = params[0]
            val length = params[1]
            val shift = params[2]
            val rotation = params[3]
            // Unmasking into a fresh array leaves charTable unchanged, so repeated decode calls
            // start from the same data.
            val table = CharArray(charTable.size) { i -> Locale.Companion.unmaskTableChar(charTable[i]) }
            var chars = CharArray(length)
            // start plus length must lie within the table, or arraycopy throws.
            System.arraycopy(table, start, chars, 0, length)
            if (flags != null) {
                val decoded = CharArray(length)
                cursor.position = 0
                var previous = '\u0000'
                while (cursor.position < length) {
                    // A flag byte of exactly 1 selects decodeFlaggedChar; any other value selects
                    // the unflagged decoder. Each output character depends on the previously
                    // decoded one, so the loop must run left to right. flags needs at least length
                    // bytes.
                    decoded[cursor.position] = if (flags[cursor.position].toInt() == 1) {
                        decodeFlaggedChar(chars[cursor.position], previous)
                    } else {
                        UsbMassStorageEnabled.Companion.decodeUnflaggedChar(chars[cursor.position], previous)
                    }
                    previous = decoded[cursor.position]
                    DeviceInformation.Companion.advanceCursor(cursor, cursor)
                }
                chars = decoded
            }
            // Rotates left by rotation places. For example, "abcde" with rotation 2 gives split 3:
            // "ab" lands at indices 3..4 and "cde" at 0..2, producing "cdeab".
            if (rotation > 0) {
                val copy = CharArray(length)
                System.arraycopy(chars, 0, copy, 0, length)
                val split = length - rotation
                System.arraycopy(copy, 0, chars, split, rotation)
                System.arraycopy(copy, rotation, chars, 0, split)
            }
            // Reversal runs after rotation, so swapping these two steps would change the result.
            if (reverse) {
                val reversed = CharArray(length)
                cursor.position = 0
                while (cursor.position < length) {
                    reversed[cursor.position] = chars[length - cursor.position - 1]
                    cursor.position++
                }
                chars = reversed
            }
            if (shift > 0) {
                cursor.position = 0
                while (cursor.position < length) {
                    // Subtracts the shift from each character code, for example 'd' with shift 3
                    // becomes 'a'.
                    chars[cursor.position] = chars[cursor.position] - params[2]
                    cursor.position++
                }
            }
            return String(chars)
        }
    }
}
