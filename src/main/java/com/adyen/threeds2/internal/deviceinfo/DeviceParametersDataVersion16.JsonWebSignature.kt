/*
 * Wraps SimCarrierId construction in a zero-argument function so the parameter is created on
 * demand from the Application supplied when this provider was built.
 */
package com.adyen.threeds2.internal.deviceinfo

import android.app.Application

import com.adyen.threeds2.internal.deviceinfo.parameter.DeviceParameter
import com.adyen.threeds2.internal.deviceinfo.parameter.telephony.SimCarrierId

import kotlin.jvm.internal.Lambda

/**
 * Creates the [SimCarrierId] device parameter on demand.
 */
internal class SimCarrierIdParameterProvider(private val application: Application) :
    Lambda<DeviceParameter>(0), () -> DeviceParameter {

    /**
     * Nothing is cached, so every invocation yields its own instance.
     */
    override fun invoke(): DeviceParameter = SimCarrierId(application)
}
