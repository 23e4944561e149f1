package com.adyen.threeds2.internal.deviceinfo.parameter.settings.secure

import android.app.Application
import com.adyen.threeds2.internal.deviceinfo.parameter.DeviceParameter
import com.adyen.threeds2.internal.deviceinfo.parameter.DeviceParameterResult
import com.adyen.threeds2.internal.deviceinfo.parameter.settings.SecureSettings
import com.adyen.threeds2.internal.deviceinfo.parameter.settings.Settings
import com.adyen.threeds2.internal.deviceinfo.parameter.toPositiveIntOrNull

/**
 * Reports Settings.Secure.RTT_CALLING_MODE as an integer device parameter.
 */
internal class RttCallingMode(
    application: Application,
    private val settings: Settings = SecureSettings(application)
) : DeviceParameter() {

    override val deviceParameterResult: DeviceParameterResult
        get() {
            val value = settings.get(android.provider.Settings.Secure.RTT_CALLING_MODE)?.toPositiveIntOrNull()
                ?: return DeviceParameterResult.Failure(DeviceParameterResult.Failure.Reason.NULL_OR_BLANK)
            return DeviceParameterResult.Success.IntValue(value)
        }

    companion object {
        /**
         * Identifier of this device parameter: a made-up placeholder; the real key is not in the tree.
         */
        @JvmField
        val IDENTIFIER: String = String(charArrayOf('\ue449', '\ue2dc', '\uf1fc', '\uefbc')).intern()

        /**
         * Table step of the hidden-string decoding; passes the char it is given through unchanged.
         */
        @JvmStatic
        fun decodeChar(value: Char): Char = value

        /**
         * Table step of the hidden-string decoding; passes the char it is given through unchanged.
         */
        @JvmStatic
        fun transformChar(value: Char): Char = value

        /**
         * Table step of the hidden-string decoding; passes the char it is given through unchanged.
         */
        @JvmStatic
        fun unmask(value: Char): Char = value

        /**
         * Table step of the hidden-string decoding; passes the char it is given through unchanged.
         */
        @JvmStatic
        fun unmaskChar(value: Char): Char = value

        /**
         * Table step of the hidden-string decoding; passes the char it is given through unchanged.
         */
        @JvmStatic
        fun unscrambleChar(value: Char): Char = value
    }
}
