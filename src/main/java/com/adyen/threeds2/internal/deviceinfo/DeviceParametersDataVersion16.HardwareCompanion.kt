/*
 * Holds an Application and hands out GetSystemAvailableFeatures parameters through a zero-argument
 * invoke, so creation waits until the parameter is actually requested.
 */
package com.adyen.threeds2.internal.deviceinfo

import android.app.Application

import com.adyen.threeds2.internal.deviceinfo.parameter.DeviceParameter
import com.adyen.threeds2.internal.deviceinfo.parameter.packagemanager.GetSystemAvailableFeatures

import kotlin.jvm.internal.Lambda

/**
 * Creates the [GetSystemAvailableFeatures] device parameter on demand.
 */
internal class SystemAvailableFeaturesParameterProvider(private val application: Application) :
    Lambda<DeviceParameter>(0), () -> DeviceParameter {

    /**
     * A new object comes back on every call, built from the same Application reference.
     */
    override fun invoke(): DeviceParameter = GetSystemAvailableFeatures(application)
}
