/*
 * Keeps the given Application and returns a new VibrateWhenRinging built from it whenever invoked,
 * so each caller gets its own DeviceParameter instance.
 */
package com.adyen.threeds2.internal.deviceinfo

import android.app.Application
import com.adyen.threeds2.internal.deviceinfo.parameter.DeviceParameter
import com.adyen.threeds2.internal.deviceinfo.parameter.settings.system.VibrateWhenRinging

internal class VibrateWhenRingingParameter(private val application: Application) : () -> DeviceParameter {
    override fun invoke(): DeviceParameter = VibrateWhenRinging(application)
}
