/*
 * Always reports a RESTRICTED failure without querying the package manager. It builds IDENTIFIER
 * at class load by unmasking a slice of a static character table, and the slice's start depends on
 * the sign of the maximum audio volume.
 */
package com.adyen.threeds2.internal.deviceinfo.parameter.packagemanager

import android.graphics.Color
import android.media.AudioTrack
import atd.decoding.IndexCursor
import com.adyen.threeds2.internal.deviceinfo.parameter.DeviceParameter
import com.adyen.threeds2.internal.deviceinfo.parameter.DeviceParameterResult
import com.adyen.threeds2.internal.deviceinfo.parameter.build.Radio
import com.adyen.threeds2.internal.deviceinfo.parameter.settings.system.MuteStreamsAffected
import com.adyen.threeds2.internal.jose.jwa.contentencryption.ContentEncryptionKey

internal class GetInstalledApplications : DeviceParameter() {

    override val deviceParameterResult: DeviceParameterResult.Failure get() {
        return DeviceParameterResult.Failure(DeviceParameterResult.Failure.Reason.RESTRICTED)
    }

    companion object {
        private val streamKey = 2457364328318195237L
        private val encodedChars = charArrayOf()

        @JvmField
        val IDENTIFIER: String

        init {
            val maxVolume = AudioTrack.getMaxVolume()
            // Maps the sign of maxVolume to 1, 0 or -1 and then subtracts 1: a positive maximum
            // such as 1.0f gives offset 0, zero gives -1 and a negative value gives -2.
            val offset = (if (maxVolume > 0.0f) 1 else if (maxVolume == 0.0f) 0 else -1) - 1
            // Color.red(0) is 0, so this asks for 4 characters starting at offset.
            IDENTIFIER = decode((Color.red(0) + 48329).toChar(), Color.red(0) + 4, offset).intern()
        }

        // Decodes an identifier from the encoded character table.
        private fun decode(mask: Char, length: Int, offset: Int): String {
            val cursor = IndexCursor()
            val mixed = LongArray(length)
            cursor.index = 0
            // Reads encodedChars[offset + i] for each i below length, so offset must be
            // non-negative and offset + length must stay within the table.
            while (cursor.index < length) {
                mixed[cursor.index] = Radio.Companion.unmask(
                    MuteStreamsAffected.Companion.widen(encodedChars[offset + cursor.index]),
                    cursor.index,
                    streamKey,
                    mask
                )
                ContentEncryptionKey.advance(cursor, cursor)
            }
            val decoded = CharArray(length)
            cursor.index = 0
            while (cursor.index < length) {
                decoded[cursor.index] = mixed[cursor.index].toInt().toChar()
                ContentEncryptionKey.advance(cursor, cursor)
            }
            return String(decoded)
        }
    }
}
