/*
 * Supplies a DeviceParameter on demand: each call of this function object builds a fresh
 * AccessibilityDisplayInversionEnabled from the Application given at construction.
 */
package com.adyen.threeds2.internal.deviceinfo

import android.app.Application
import com.adyen.threeds2.internal.deviceinfo.parameter.DeviceParameter
import com.adyen.threeds2.internal.deviceinfo.parameter.settings.secure.AccessibilityDisplayInversionEnabled

internal class AccessibilityDisplayInversionParameter(private val application: Application) : () -> DeviceParameter {
    override fun invoke(): DeviceParameter = AccessibilityDisplayInversionEnabled(application)
}
