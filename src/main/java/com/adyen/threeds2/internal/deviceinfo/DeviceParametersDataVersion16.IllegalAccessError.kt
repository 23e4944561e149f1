/*
 * Supplies AllowedGeolocationOrigins parameters on demand: the Lambda arity of 0 matches the
 * no-argument function type, and invoke builds each one from the captured Application.
 */
package com.adyen.threeds2.internal.deviceinfo

import android.app.Application

import com.adyen.threeds2.internal.deviceinfo.parameter.DeviceParameter
import com.adyen.threeds2.internal.deviceinfo.parameter.settings.secure.AllowedGeolocationOrigins

import kotlin.jvm.internal.Lambda

/**
 * Creates the [AllowedGeolocationOrigins] device parameter on demand.
 */
internal class AllowedGeolocationOriginsParameterProvider(private val application: Application) :
    Lambda<DeviceParameter>(0), () -> DeviceParameter {

    /**
     * Returns a new instance per call rather than reusing an earlier one.
     */
    override fun invoke(): DeviceParameter = AllowedGeolocationOrigins(application)
}
