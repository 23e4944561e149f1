/*
 * Lets callers obtain an AutoTime device parameter as a no-argument function, delaying its
 * construction until invoke runs against the stored Application.
 */
package com.adyen.threeds2.internal.deviceinfo

import android.app.Application

import com.adyen.threeds2.internal.deviceinfo.parameter.DeviceParameter
import com.adyen.threeds2.internal.deviceinfo.parameter.settings.global.AutoTime

import kotlin.jvm.internal.Lambda

/**
 * Creates the [AutoTime] device parameter on demand.
 */
internal class AutoTimeParameterProvider(private val application: Application) :
    Lambda<DeviceParameter>(0), () -> DeviceParameter {

    /**
     * Repeated calls produce distinct AutoTime objects, and no result is memoized.
     */
    override fun invoke(): DeviceParameter = AutoTime(application)
}
