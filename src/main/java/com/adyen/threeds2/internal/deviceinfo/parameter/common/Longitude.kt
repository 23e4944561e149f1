/*
 * Reports the device's longitude by asking the injected Location for its longitude field and
 * mapping each LocationResult outcome to a DeviceParameterResult. A value counts as a success only
 * when it lies within -180 to 180 degrees. The companion builds IDENTIFIER once, when the class is
 * initialized, through decodeString.
 */
package com.adyen.threeds2.internal.deviceinfo.parameter.common

import android.graphics.Color
import android.view.View
import android.widget.ExpandableListView

import decoding.state.DecodeCursor

import com.adyen.threeds2.internal.deviceinfo.parameter.DeviceParameter
import com.adyen.threeds2.internal.deviceinfo.parameter.DeviceParameterResult
import com.adyen.threeds2.internal.deviceinfo.parameter.build.Radio
import com.adyen.threeds2.internal.deviceinfo.parameter.settings.system.MuteStreamsAffected
import com.adyen.threeds2.internal.jose.jwa.contentencryption.ContentEncryptionKey

internal class Longitude(private val location: Location) : DeviceParameter() {

    /**
     * The getter has no backing field, so it reads the location again on every access.
     */
    override val deviceParameterResult: DeviceParameterResult get() = when (val locationField = location.getLocationField { longitude }
    ) {
        is LocationResult.Success -> {
            // Verify the value is in range; both bounds are inclusive.
            val longitude = locationField.field.takeIf { it >= -180.0 && it <= 180.0 }
            if (longitude != null) {
                DeviceParameterResult.Success.DoubleValue(longitude)
            } else {
                // An out-of-range value such as 200.0 ends up here, and callers see it the same
                // way as an absent value.
                DeviceParameterResult.Failure(DeviceParameterResult.Failure.Reason.NULL_OR_BLANK)
            }
        }
        LocationResult.Failure.EmptyOrNull ->
            DeviceParameterResult.Failure(DeviceParameterResult.Failure.Reason.NULL_OR_BLANK)
        // Only this branch gives MISSING_PERMISSION, which lets callers tell a denied permission
        // apart from an empty reading.
        LocationResult.Failure.MissingPermissions ->
            DeviceParameterResult.Failure(DeviceParameterResult.Failure.Reason.MISSING_PERMISSION)
    }

    companion object {
        // Decoding inputs; they are declared first so they are set before IDENTIFIER is decoded.
        private val decodeKey = -5501247748073592321L
        private val encodedChars = charArrayOf()

        @JvmField
        val IDENTIFIER: String = decodeString(
            ExpandableListView.getPackedPositionForGroup(0).compareTo(0L).toChar(),
            View.MeasureSpec.getMode(0) + 4,
            Color.rgb(0, 0, 0) + 16777216
        ).intern()

        // Decodes `length` characters of encodedChars starting at `offset`.
        private fun decodeString(key: Char, length: Int, offset: Int): String {
            // The first pass turns each encoded char into a long, passing its position, decodeKey
            // and the per-call key to decodeElement.
            val cursor = DecodeCursor()
            val values = LongArray(length)
            cursor.index = 0
            while (cursor.index < length) {
                values[cursor.index] = Radio.Companion.decodeElement(
                    MuteStreamsAffected.Companion.charValue(encodedChars[offset + cursor.index]),
                    cursor.index,
                    decodeKey,
                    key
                )
                // Both loops share one cursor and reset it to 0 first, so advanceCursor must move
                // the index forward or the loop never ends.
                ContentEncryptionKey.advanceCursor(cursor, cursor)
            }
            val chars = CharArray(length)
            cursor.index = 0
            while (cursor.index < length) {
                // Narrowing keeps only the low 16 bits: 0x10041L becomes the Int 65601 and then
                // 'A'.
                chars[cursor.index] = values[cursor.index].toInt().toChar()
                ContentEncryptionKey.advanceCursor(cursor, cursor)
            }
            return String(chars)
        }
    }
}
