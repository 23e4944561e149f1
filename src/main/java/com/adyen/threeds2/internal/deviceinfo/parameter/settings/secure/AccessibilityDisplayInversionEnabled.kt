/*
 * Exposes the secure ACCESSIBILITY_DISPLAY_INVERSION_ENABLED setting as a boolean device
 * parameter. The lookup goes through a Settings object, SecureSettings by default. The
 * constructor's Application is used only to build that default, so a caller passing its own
 * Settings controls every read.
 */
package com.adyen.threeds2.internal.deviceinfo.parameter.settings.secure

import android.app.Application
import com.adyen.threeds2.internal.deviceinfo.parameter.DeviceParameter
import com.adyen.threeds2.internal.deviceinfo.parameter.DeviceParameterResult
import com.adyen.threeds2.internal.deviceinfo.parameter.settings.SecureSettings
import com.adyen.threeds2.internal.deviceinfo.parameter.settings.Settings
import com.adyen.threeds2.internal.deviceinfo.parameter.toBooleanOrNull

/**
 * Reports Settings.Secure.ACCESSIBILITY_DISPLAY_INVERSION_ENABLED as a boolean device parameter.
 */
internal class AccessibilityDisplayInversionEnabled(
    application: Application,
    private val settings: Settings = SecureSettings(application)
) : DeviceParameter() {

    /**
     * No caching: each access repeats the lookup and the parse.
     */
    override val deviceParameterResult: DeviceParameterResult
        get() {
            // A null from get or from toBooleanOrNull short-circuits to a Failure with reason
            // NULL_OR_BLANK, so BooleanValue below never sees null.
            val value = settings.get(android.provider.Settings.Secure.ACCESSIBILITY_DISPLAY_INVERSION_ENABLED)?.toBooleanOrNull()
                ?: return DeviceParameterResult.Failure(DeviceParameterResult.Failure.Reason.NULL_OR_BLANK)
            return DeviceParameterResult.Success.BooleanValue(value)
        }

    companion object {
        /**
         * Identifier of this device parameter: a made-up placeholder; the real key is not in the tree.
         */
        @JvmField
        val IDENTIFIER: String = String(charArrayOf('\uf6b6', '\ued5f', '\ueb40', '\uf051')).intern()
    }
}
