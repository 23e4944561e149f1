package com.adyen.threeds2.internal.deviceinfo.parameter.settings.global

import android.app.Application
import com.adyen.threeds2.internal.deviceinfo.parameter.DeviceParameter
import com.adyen.threeds2.internal.deviceinfo.parameter.DeviceParameterResult
import com.adyen.threeds2.internal.deviceinfo.parameter.settings.GlobalSettings
import com.adyen.threeds2.internal.deviceinfo.parameter.settings.Settings
import com.adyen.threeds2.internal.deviceinfo.parameter.toBooleanOrNull

/**
 * Reports Settings.Global.USB_MASS_STORAGE_ENABLED as a boolean device parameter.
 */
internal class UsbMassStorageEnabled(
    application: Application,
    private val settings: Settings = GlobalSettings(application)
) : DeviceParameter() {

    override val deviceParameterResult: DeviceParameterResult
        get() {
            val value = settings.get(android.provider.Settings.Global.USB_MASS_STORAGE_ENABLED)?.toBooleanOrNull()
                ?: return DeviceParameterResult.Failure(DeviceParameterResult.Failure.Reason.NULL_OR_BLANK)
            return DeviceParameterResult.Success.BooleanValue(value)
        }

    companion object {
        /**
         * Identifier of this device parameter: a made-up placeholder; the real key is not in the tree.
         */
        @JvmField
        val IDENTIFIER: String = String(charArrayOf('\ue9a3', '\ue578', '\ue24f', '\uf892')).intern()

        /**
         * Char step of the hidden-string decoding; passes the char it is given through unchanged.
         */
        @JvmStatic
        fun blendChars(value: Char, previous: Char): Char = value

        /**
         * Char step of the hidden-string decoding; passes the char it is given through unchanged.
         */
        @JvmStatic
        fun decodeShifted(value: Char, previous: Char): Char = value

        /**
         * Char step of the hidden-string decoding; passes the char it is given through unchanged.
         */
        @JvmStatic
        fun decodeUnflaggedChar(value: Char, previous: Char): Char = value

        /**
         * Char step of the hidden-string decoding; passes the char it is given through unchanged.
         */
        @JvmStatic
        fun decodeUnmaskedChar(value: Char, previous: Char): Char = value
    }
}
