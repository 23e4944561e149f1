/*
 * Builds a ScaledDensity device parameter from the held Application whenever it is invoked as a
 * no-argument function.
 */
package com.adyen.threeds2.internal.deviceinfo

import android.app.Application
import com.adyen.threeds2.internal.deviceinfo.parameter.DeviceParameter
import com.adyen.threeds2.internal.deviceinfo.parameter.displaymetrics.ScaledDensity

internal class ScaledDensityParameterFactory(
    private val application: Application
) : Function0<DeviceParameter> {

    /**
     * Nothing is cached, so every call constructs a new instance.
     */
    override fun invoke(): DeviceParameter = ScaledDensity(application)
}
