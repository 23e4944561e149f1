/*
 * Reports how many shared libraries the system names, or a failure when the package manager
 * returns no array. It also decodes its IDENTIFIER once, at class load. To do this, it derives a
 * seed, a length and an offset, and decode maps each encoded character through Radio.decodeUnit,
 * together with its position, KEY and the seed, before narrowing the results to characters.
 */
package com.adyen.threeds2.internal.deviceinfo.parameter.packagemanager

import android.app.Application
import android.graphics.Color
import android.text.TextUtils
import android.widget.ExpandableListView

import atd.decoding.IndexCursor

import com.adyen.threeds2.internal.deviceinfo.parameter.DeviceParameter
import com.adyen.threeds2.internal.deviceinfo.parameter.DeviceParameterResult
import com.adyen.threeds2.internal.deviceinfo.parameter.build.Radio
import com.adyen.threeds2.internal.deviceinfo.parameter.settings.system.MuteStreamsAffected
import com.adyen.threeds2.internal.jose.jwa.contentencryption.ContentEncryptionKey

/**
 * Device parameter that returns the number of shared libraries available on the system,
 * or a failure when the system reports none.
 */
class GetSystemSharedLibraryNames(private val application: Application) : DeviceParameter() {

    override val deviceParameterResult: DeviceParameterResult
        get() = application.packageManager.systemSharedLibraryNames?.let { DeviceParameterResult.Success.IntValue(it.size) }
            ?: DeviceParameterResult.Failure(DeviceParameterResult.Failure.Reason.NULL_OR_BLANK)

    companion object {
        private const val KEY = -7834775558135815391L
        private val ENCODED = charArrayOf('\u8f3d', '\ue310', '\u57f4', '\uca53')

        @JvmField
        val IDENTIFIER: String = run {
            val packedPosition = ExpandableListView.getPackedPositionForChild(0, 0)
            // The sign of the packed position maps to -1, 0 or 1 and is then shifted up by one, so
            // a negative value gives seed 0, zero gives 1 and a positive value gives 2.
            val seed = ((if (packedPosition < 0L) -1 else if (packedPosition == 0L) 0 else 1) + 1).toChar()
            // Color.red(0) is 0, which gives length 4, and the last index of '0' in an empty
            // string is -1, which gives offset 0, so all four ENCODED characters are decoded.
            decode(seed, 4 - Color.red(0), TextUtils.lastIndexOf("", '0', 0) + 1).intern()
        }

        // Decodes [length] characters of the encoded data starting at [offset].
        private fun decode(seed: Char, length: Int, offset: Int): String {
            val cursor = IndexCursor()
            val decoded = LongArray(length)
            cursor.index = 0
            while (cursor.index < length) {
                decoded[cursor.index] = Radio.decodeUnit(
                    MuteStreamsAffected.toCodeUnit(ENCODED[offset + cursor.index]),
                    cursor.index,
                    KEY,
                    seed
                )
                // The loop depends on this call advancing the cursor; without it, the loop would
                // never end.
                ContentEncryptionKey.advanceIndex(cursor, cursor)
            }
            val chars = CharArray(length)
            cursor.index = 0
            while (cursor.index < length) {
                // toInt().toChar() keeps only the low 16 bits of each decoded value.
                chars[cursor.index] = decoded[cursor.index].toInt().toChar()
                ContentEncryptionKey.advanceIndex(cursor, cursor)
            }
            return String(chars)
        }
    }
}
