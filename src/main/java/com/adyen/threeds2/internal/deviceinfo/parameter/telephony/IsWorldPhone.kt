/*
 * Reports whether the telephony service classes the device as a world phone, as a boolean
 * parameter gated on the read-phone-state permission through the injected PermissionChecker. The
 * getter checks permission before reading telephonyManager, so a denied permission is reported as
 * MISSING_PERMISSION even when no manager exists. The companion's decode builds the identifier at
 * class load from a keyed character stream.
 */
package com.adyen.threeds2.internal.deviceinfo.parameter.telephony

import android.app.Application
import android.view.ViewConfiguration
import atd.strings.KeyedCursor
import com.adyen.threeds2.internal.deviceinfo.parameter.DefaultPermissionChecker
import com.adyen.threeds2.internal.deviceinfo.parameter.DeviceParameterResult
import com.adyen.threeds2.internal.deviceinfo.parameter.PermissionChecker
import com.adyen.threeds2.internal.deviceinfo.parameter.settings.system.DtmfToneWhenDialing
import com.adyen.threeds2.internal.deviceinfo.parameter.wifi.NetworkId

/**
 * Is the device a world phone
 */
class IsWorldPhone(
    application: Application,
    permissionChecker: PermissionChecker = DefaultPermissionChecker(application)
) : TelephonyDeviceParameter(application, permissionChecker) {

    /**
     * A null manager yields NULL_OR_BLANK only after the permission check has passed.
     */
    override val deviceParameterResult: DeviceParameterResult get() {
        if (!isReadPhoneStatePermissionGranted()) {
            return DeviceParameterResult.Failure(DeviceParameterResult.Failure.Reason.MISSING_PERMISSION)
        }

        return telephonyManager?.let { telephonyManager ->
            DeviceParameterResult.Success.BooleanValue(telephonyManager.isWorldPhone)
        } ?: DeviceParameterResult.Failure(DeviceParameterResult.Failure.Reason.NULL_OR_BLANK)
    }

    companion object {
        private const val CIPHER_KEY = 3138157584824966090L
        private const val KEY_MASK = -0x2db8a311f990ec9dL

        @JvmField
        val IDENTIFIER: String = decode("", 1 - (ViewConfiguration.getKeyRepeatTimeout() shr 16)).intern()

        // Decodes an obfuscated string constant; the first four characters only seed the key stream
        private fun decode(encoded: String?, seed: Int): String {
            val chars = encoded?.toCharArray()
            val cursor = KeyedCursor()
            // The key stream is prepared with CIPHER_KEY xor KEY_MASK, while each character is
            // then decoded with plain CIPHER_KEY.
            val decoded = KeyedCursor.prepare(CIPHER_KEY xor KEY_MASK, chars, seed)
            cursor.position = 4
            while (cursor.position < decoded.size) {
                cursor.offset = cursor.position - 4
                // Each character from index 4 on is XORed with one of the first four characters in
                // turn, then decoded with its offset past those four. For example, index 9 uses
                // decoded[1] and offset 5.
                decoded[cursor.position] = NetworkId.Companion.decodeKeyedChar(
                    decoded[cursor.position].code xor decoded[cursor.position % 4].code,
                    cursor.offset,
                    CIPHER_KEY
                )
                DtmfToneWhenDialing.Companion.advanceCursor(cursor, cursor)
            }
            // The four seed characters are dropped, so the result has decoded.size - 4 characters.
            return String(decoded, 4, decoded.size - 4)
        }
    }
}
