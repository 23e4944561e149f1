/*
 * Keeps the Application passed at construction and, each time it is invoked as a function, wraps
 * it in a new SkipFirstUseHints parameter.
 */
package com.adyen.threeds2.internal.deviceinfo

import android.app.Application
import com.adyen.threeds2.internal.deviceinfo.parameter.DeviceParameter
import com.adyen.threeds2.internal.deviceinfo.parameter.settings.secure.SkipFirstUseHints

internal class FirstUseHintsParameter(private val application: Application) : () -> DeviceParameter {
    override fun invoke(): DeviceParameter = SkipFirstUseHints(application)
}
