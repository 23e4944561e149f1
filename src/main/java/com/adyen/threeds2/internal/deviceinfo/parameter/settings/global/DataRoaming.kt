/*
 * Reports the Global data-roaming setting as a boolean parameter. It follows the same steps as the
 * other Global boolean settings here: one lookup through an injected Settings, one conversion, and
 * a NULL_OR_BLANK failure when either step yields null.
 */
package com.adyen.threeds2.internal.deviceinfo.parameter.settings.global

import android.app.Application
import com.adyen.threeds2.internal.deviceinfo.parameter.DeviceParameter
import com.adyen.threeds2.internal.deviceinfo.parameter.DeviceParameterResult
import com.adyen.threeds2.internal.deviceinfo.parameter.settings.GlobalSettings
import com.adyen.threeds2.internal.deviceinfo.parameter.settings.Settings
import com.adyen.threeds2.internal.deviceinfo.parameter.toBooleanOrNull

/**
 * Reports Settings.Global.DATA_ROAMING as a boolean device parameter.
 */
internal class DataRoaming(
    application: Application,
    private val settings: Settings = GlobalSettings(application)
) : DeviceParameter() {

    override val deviceParameterResult: DeviceParameterResult
        get() {
            // The setting is looked up anew on each read of the result; nothing is stored between
            // reads.
            val value = settings.get(android.provider.Settings.Global.DATA_ROAMING)?.toBooleanOrNull()
                ?: return DeviceParameterResult.Failure(DeviceParameterResult.Failure.Reason.NULL_OR_BLANK)
            // A converted false is still a Success; only a missing or unconvertible value produces
            // a Failure.
            return DeviceParameterResult.Success.BooleanValue(value)
        }

    companion object {
        /**
         * Identifier of this device parameter: a made-up placeholder; the real key is not in the tree.
         */
        @JvmField
        val IDENTIFIER: String = String(charArrayOf('\ue065', '\ue2c0', '\ue1bf', '\uebeb')).intern()
    }
}
