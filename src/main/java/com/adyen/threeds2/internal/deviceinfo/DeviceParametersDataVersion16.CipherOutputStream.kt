/*
 * Acts as a zero-argument function that builds a BondedDevicesMac parameter from the stored
 * Application only when a caller invokes it.
 */
package com.adyen.threeds2.internal.deviceinfo

import android.app.Application

import com.adyen.threeds2.internal.deviceinfo.parameter.DeviceParameter
import com.adyen.threeds2.internal.deviceinfo.parameter.bluetooth.BondedDevicesMac

import kotlin.jvm.internal.Lambda

/**
 * Creates the [BondedDevicesMac] device parameter on demand.
 */
internal class BondedDevicesMacParameterProvider(private val application: Application) :
    Lambda<DeviceParameter>(0), () -> DeviceParameter {

    /**
     * No instance is kept, so repeated calls construct separate objects.
     */
    override fun invoke(): DeviceParameter = BondedDevicesMac(application)
}
