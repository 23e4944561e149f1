/*
 * Reports the system SCREEN_OFF_TIMEOUT setting as an integer device parameter. The getter reads
 * it through the injected Settings, converts it with toPositiveIntOrNull and wraps it as an
 * IntValue. A null from either step gives a Failure tagged NULL_OR_BLANK.
 */
package com.adyen.threeds2.internal.deviceinfo.parameter.settings.system

import android.app.Application
import com.adyen.threeds2.internal.deviceinfo.parameter.DeviceParameter
import com.adyen.threeds2.internal.deviceinfo.parameter.DeviceParameterResult
import com.adyen.threeds2.internal.deviceinfo.parameter.settings.Settings
import com.adyen.threeds2.internal.deviceinfo.parameter.settings.SystemSettings
import com.adyen.threeds2.internal.deviceinfo.parameter.toPositiveIntOrNull

/**
 * Reports Settings.System.SCREEN_OFF_TIMEOUT as an integer device parameter.
 */
internal class ScreenOffTimeout(
    application: Application,
    private val settings: Settings = SystemSettings(application)
) : DeviceParameter() {

    /**
     * Every access repeats the lookup, so a changed timeout shows up on the next read.
     */
    override val deviceParameterResult: DeviceParameterResult
        get() {
            // A missing setting and a value rejected by toPositiveIntOrNull take the same early
            // return.
            val value = settings.get(android.provider.Settings.System.SCREEN_OFF_TIMEOUT)?.toPositiveIntOrNull()
                ?: return DeviceParameterResult.Failure(DeviceParameterResult.Failure.Reason.NULL_OR_BLANK)
            return DeviceParameterResult.Success.IntValue(value)
        }

    /**
     * IDENTIFIER is interned and visible to Java as a static field.
     */
    companion object {
        /**
         * Identifier of this device parameter: a made-up placeholder; the real key is not in the tree.
         */
        @JvmField
        val IDENTIFIER: String = String(charArrayOf('\ueba1', '\uf6a7', '\uf248', '\ue1d2')).intern()
    }
}
