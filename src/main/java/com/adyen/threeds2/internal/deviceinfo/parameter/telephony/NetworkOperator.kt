/*
 * Reports the registered network operator code from TelephonyManager as a string result. It
 * returns a NULL_OR_BLANK failure on CDMA networks or when no TelephonyManager or value is
 * available. The companion computes IDENTIFIER once, at class load, with decode. decode reads its
 * input back to front and looks each value up in an unmasked copy of substitutionTable. It then
 * subtracts an offset derived from CHAR_OFFSET_SEED from each entry it finds.
 */
package com.adyen.threeds2.internal.deviceinfo.parameter.telephony

import android.app.Application
import android.text.TextUtils

import atd.strings.SubstitutionCursor

import com.adyen.threeds2.internal.deviceinfo.parameter.DeviceParameterResult
import com.adyen.threeds2.internal.deviceinfo.parameter.DeviceParameterResult.Failure.Reason.NULL_OR_BLANK
import com.adyen.threeds2.internal.deviceinfo.parameter.common.Locale
import com.adyen.threeds2.internal.deviceinfo.parameter.settings.secure.SysPropSettingVersion
import com.adyen.threeds2.internal.deviceinfo.parameter.settings.system.BluetoothDiscoverabilityTimeout

/**
 * Returns the MCC+MNC (mobile country code + mobile network code) of the current registered
 * network operator as a string of digits.
 *
 * The "+" symbol is for readability.
 * Returns a [NULL_OR_BLANK] failure on CDMA networks or when the value is unavailable.
 */
internal class NetworkOperator(
    application: Application,
) : TelephonyDeviceParameter(application) {

    override val deviceParameterResult: DeviceParameterResult get() {
        // The CDMA check comes first, so on such networks the TelephonyManager is never queried.
        return if (isNetworkCdma()) {
            DeviceParameterResult.Failure(NULL_OR_BLANK)
        } else {
            getTelephonyManager()?.networkOperator
                ?.let { DeviceParameterResult.Success.StringValue(it) }
                ?: DeviceParameterResult.Failure(NULL_OR_BLANK)
        }
    }

    companion object {
        private const val CHAR_OFFSET_SEED = 1523419833
        private const val DECODE_FROM_CHARS = true
        private const val DECODE_FROM_BYTES = true
        private val substitutionTable: CharArray = charArrayOf('\u8a78', '\u8a69', '\u8a70')

        /**
         * TextUtils.getOffsetBefore("", 0) returns 0, so offset is 127. Only encodedBytes is
         * passed, which matches the byte branch selected by DECODE_FROM_BYTES.
         */
        @JvmField
        val IDENTIFIER: String =
            decode(null, 127 - TextUtils.getOffsetBefore("", 0), null, "\u0083\u0082\u0082\u0081").intern()

        // Decodes an obfuscated string by looking up each input value, in reverse order, in the substitution table.
        private fun decode(encodedCodes: IntArray?, offset: Int, encodedChars: String?, encodedBytes: String?): String {
            // ISO-8859-1 maps each char below 256 to one byte of the same value, so the input
            // keeps one byte per char. Bytes are signed, so values above 127 turn negative before
            // offset is added.
            val bytes = encodedBytes?.toByteArray(Charsets.ISO_8859_1)
            val chars = encodedChars?.toCharArray()
            val cursor = SubstitutionCursor()
            val table = substitutionTable.let { source ->
                CharArray(source.size) { BluetoothDiscoverabilityTimeout.unmaskChar(source[it]) }
            }
            // charOffset is the same for every char and is subtracted from each table entry after
            // the lookup.
            val charOffset = Locale.deriveCharOffset(CHAR_OFFSET_SEED)
            if (DECODE_FROM_BYTES) {
                cursor.length = bytes!!.size
                val result = CharArray(cursor.length)
                cursor.index = 0
                while (cursor.index < cursor.length) {
                    // Reading from cursor.length - 1 - index reverses the order, so the last input
                    // byte yields the first output char. A byte plus offset outside 0..2 would
                    // throw, because the table holds only three entries.
                    result[cursor.index] =
                        (table[bytes[cursor.length - 1 - cursor.index] + offset].code - charOffset).toChar()
                    SysPropSettingVersion.advanceSubstitutionCursor(cursor, cursor)
                }
                return String(result)
            }
            if (DECODE_FROM_CHARS) {
                cursor.length = chars!!.size
                val result = CharArray(cursor.length)
                cursor.index = 0
                while (cursor.index < cursor.length) {
                    result[cursor.index] =
                        (table[chars[cursor.length - 1 - cursor.index].code - offset].code - charOffset).toChar()
                    SysPropSettingVersion.advanceSubstitutionCursor(cursor, cursor)
                }
                return String(result)
            }
            cursor.length = encodedCodes!!.size
            val result = CharArray(cursor.length)
            cursor.index = 0
            while (cursor.index < cursor.length) {
                result[cursor.index] =
                    (table[encodedCodes[cursor.length - 1 - cursor.index] - offset].code - charOffset).toChar()
                cursor.index++
            }
            return String(result)
        }
    }
}
