/*
 * Turns the system SCREEN_BRIGHTNESS setting into an integer device parameter. The raw string
 * comes from the Settings given to the constructor and is converted with toPositiveIntOrNull. The
 * result is returned as an IntValue, or as a NULL_OR_BLANK Failure when the lookup or conversion
 * gives null.
 */
package com.adyen.threeds2.internal.deviceinfo.parameter.settings.system

import android.app.Application
import com.adyen.threeds2.internal.deviceinfo.parameter.DeviceParameter
import com.adyen.threeds2.internal.deviceinfo.parameter.DeviceParameterResult
import com.adyen.threeds2.internal.deviceinfo.parameter.settings.Settings
import com.adyen.threeds2.internal.deviceinfo.parameter.settings.SystemSettings
import com.adyen.threeds2.internal.deviceinfo.parameter.toPositiveIntOrNull

/**
 * Reports Settings.System.SCREEN_BRIGHTNESS as an integer device parameter.
 */
internal class ScreenBrightness(
    application: Application,
    private val settings: Settings = SystemSettings(application)
) : DeviceParameter() {

    /**
     * Not cached: each access reads the current setting.
     */
    override val deviceParameterResult: DeviceParameterResult
        get() {
            // The safe call skips conversion on a null lookup. The elvis then returns the Failure
            // for a null from either step.
            val value = settings.get(android.provider.Settings.System.SCREEN_BRIGHTNESS)?.toPositiveIntOrNull()
                ?: return DeviceParameterResult.Failure(DeviceParameterResult.Failure.Reason.NULL_OR_BLANK)
            return DeviceParameterResult.Success.IntValue(value)
        }

    companion object {
        /**
         * Identifier of this device parameter: a made-up placeholder; the real key is not in the tree.
         */
        @JvmField
        val IDENTIFIER: String = String(charArrayOf('\ue8a9', '\uf5eb', '\ue37d', '\ue7b7')).intern()
    }
}
