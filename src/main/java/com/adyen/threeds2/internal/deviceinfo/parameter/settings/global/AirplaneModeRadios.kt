/*
 * Reports the Global airplane-mode-radios setting as a string parameter. The value comes from an
 * injected Settings, defaulting to the Global table, and is looked up again on every access to the
 * result. An absent setting becomes a NULL_OR_BLANK failure; any stored string is passed through
 * unchanged.
 */
package com.adyen.threeds2.internal.deviceinfo.parameter.settings.global

import android.app.Application
import com.adyen.threeds2.internal.deviceinfo.parameter.DeviceParameter
import com.adyen.threeds2.internal.deviceinfo.parameter.DeviceParameterResult
import com.adyen.threeds2.internal.deviceinfo.parameter.settings.GlobalSettings
import com.adyen.threeds2.internal.deviceinfo.parameter.settings.Settings

/**
 * Reports Settings.Global.AIRPLANE_MODE_RADIOS as a string device parameter.
 */
internal class AirplaneModeRadios(
    application: Application,
    private val settings: Settings = GlobalSettings(application)
) : DeviceParameter() {

    override val deviceParameterResult: DeviceParameterResult
        get() {
            // A different Settings passed to the constructor changes only where this key is looked
            // up, not how the result is built from it.
            val value = settings.get(android.provider.Settings.Global.AIRPLANE_MODE_RADIOS)
                ?: return DeviceParameterResult.Failure(DeviceParameterResult.Failure.Reason.NULL_OR_BLANK)
            return DeviceParameterResult.Success.StringValue(value)
        }

    companion object {
        /**
         * Identifier of this device parameter: a made-up placeholder; the real key is not in the tree.
         */
        @JvmField
        val IDENTIFIER: String = String(charArrayOf('\uf6d2', '\ue3b5', '\ued99', '\ue96a')).intern()
    }
}
