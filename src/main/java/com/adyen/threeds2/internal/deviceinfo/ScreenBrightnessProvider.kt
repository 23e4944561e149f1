/*
 * Acts as a factory function that yields a ScreenBrightness parameter for the stored application.
 */
package com.adyen.threeds2.internal.deviceinfo

import android.app.Application
import com.adyen.threeds2.internal.deviceinfo.parameter.DeviceParameter
import com.adyen.threeds2.internal.deviceinfo.parameter.settings.system.ScreenBrightness

internal class ScreenBrightnessProvider(
    private val application: Application
) : () -> DeviceParameter {

    /**
     * No instance is reused between calls.
     */
    override fun invoke(): DeviceParameter = ScreenBrightness(application)
}
