/*
 * Defers building a Density device parameter until this no-argument function is invoked, using the
 * Application held since construction.
 */
package com.adyen.threeds2.internal.deviceinfo

import android.app.Application

import com.adyen.threeds2.internal.deviceinfo.parameter.DeviceParameter
import com.adyen.threeds2.internal.deviceinfo.parameter.displaymetrics.Density

import kotlin.jvm.internal.Lambda

/**
 * Creates the [Density] device parameter on demand.
 */
internal class DensityParameterProvider(private val application: Application) :
    Lambda<DeviceParameter>(0), () -> DeviceParameter {

    /**
     * Each call returns a fresh instance, and nothing is cached between calls.
     */
    override fun invoke(): DeviceParameter = Density(application)
}
