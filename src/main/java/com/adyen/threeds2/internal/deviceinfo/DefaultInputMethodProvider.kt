/*
 * Wraps the application in a function type so callers can create the DefaultInputMethod parameter
 * lazily, on demand.
 */
package com.adyen.threeds2.internal.deviceinfo

import android.app.Application
import com.adyen.threeds2.internal.deviceinfo.parameter.DeviceParameter
import com.adyen.threeds2.internal.deviceinfo.parameter.settings.secure.DefaultInputMethod

internal class DefaultInputMethodProvider(
    private val application: Application
) : () -> DeviceParameter {

    /**
     * Each call builds a new instance; nothing is cached between calls.
     */
    override fun invoke(): DeviceParameter = DefaultInputMethod(application)
}
