/*
 * Reports the secure SKIP_FIRST_USE_HINTS setting as a boolean device parameter. The value comes
 * from a Settings source, SecureSettings unless another is passed in. The getter parses it with
 * toBooleanOrNull and returns either a BooleanValue or a Failure tagged NULL_OR_BLANK.
 */
package com.adyen.threeds2.internal.deviceinfo.parameter.settings.secure

import android.app.Application
import com.adyen.threeds2.internal.deviceinfo.parameter.DeviceParameter
import com.adyen.threeds2.internal.deviceinfo.parameter.DeviceParameterResult
import com.adyen.threeds2.internal.deviceinfo.parameter.settings.SecureSettings
import com.adyen.threeds2.internal.deviceinfo.parameter.settings.Settings
import com.adyen.threeds2.internal.deviceinfo.parameter.toBooleanOrNull

/**
 * Reports Settings.Secure.SKIP_FIRST_USE_HINTS as a boolean device parameter.
 */
internal class SkipFirstUseHints(
    application: Application,
    private val settings: Settings = SecureSettings(application)
) : DeviceParameter() {

    /**
     * Recomputed on every access; nothing is stored between reads.
     */
    override val deviceParameterResult: DeviceParameterResult
        get() {
            // If the setting is absent or toBooleanOrNull returns null, the early return gives the
            // Failure. Both cases share one reason.
            val value = settings.get(android.provider.Settings.Secure.SKIP_FIRST_USE_HINTS)?.toBooleanOrNull()
                ?: return DeviceParameterResult.Failure(DeviceParameterResult.Failure.Reason.NULL_OR_BLANK)
            return DeviceParameterResult.Success.BooleanValue(value)
        }

    /**
     * IDENTIFIER is interned and published to Java as a static field.
     */
    companion object {
        /**
         * Identifier of this device parameter: a made-up placeholder; the real key is not in the tree.
         */
        @JvmField
        val IDENTIFIER: String = String(charArrayOf('\ue4d6', '\uef2a', '\uf184', '\uec06')).intern()
    }
}
