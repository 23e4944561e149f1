/*
 * Reads the system setting for showing password characters and turns it into a boolean device
 * parameter result. The setting source is injectable through the constructor and defaults to
 * SystemSettings, so tests can supply their own values.
 */
package com.adyen.threeds2.internal.deviceinfo.parameter.settings.system

import android.app.Application
import com.adyen.threeds2.internal.deviceinfo.parameter.DeviceParameter
import com.adyen.threeds2.internal.deviceinfo.parameter.DeviceParameterResult
import com.adyen.threeds2.internal.deviceinfo.parameter.settings.Settings
import com.adyen.threeds2.internal.deviceinfo.parameter.settings.SystemSettings
import com.adyen.threeds2.internal.deviceinfo.parameter.toBooleanOrNull

/**
 * Reports Settings.System.TEXT_SHOW_PASSWORD as a boolean device parameter.
 */
internal class TextShowPassword(
    application: Application,
    private val settings: Settings = SystemSettings(application)
) : DeviceParameter() {

    override val deviceParameterResult: DeviceParameterResult
        get() {
            // A missing setting and a value that toBooleanOrNull cannot convert both return null
            // here, so both end as a Failure with reason NULL_OR_BLANK rather than a false value.
            val value = settings.get(android.provider.Settings.System.TEXT_SHOW_PASSWORD)?.toBooleanOrNull()
                ?: return DeviceParameterResult.Failure(DeviceParameterResult.Failure.Reason.NULL_OR_BLANK)
            return DeviceParameterResult.Success.BooleanValue(value)
        }

    companion object {
        /**
         * Identifier of this device parameter: a made-up placeholder; the real key is not in the tree.
         */
        @JvmField
        val IDENTIFIER: String = String(charArrayOf('\uf100', '\uf190', '\ue33f', '\ue374')).intern()
    }
}
