/*
 * Holds the application and produces the IsSafeMode parameter when invoked, exposing it through
 * the same function type as the other factories here.
 */
package com.adyen.threeds2.internal.deviceinfo

import android.app.Application

import com.adyen.threeds2.internal.deviceinfo.parameter.DeviceParameter
import com.adyen.threeds2.internal.deviceinfo.parameter.packagemanager.IsSafeMode

/**
 * Creates the [IsSafeMode] device parameter for device information Data Version 16.
 *
 * @param application The [Application] passed to the parameter
 */
internal class DeviceParametersDataVersion16IsSafeMode(
    private val application: Application
) : () -> DeviceParameter {

    /**
     * Repeated calls yield separate IsSafeMode instances; none is reused.
     */
    override fun invoke(): DeviceParameter =
        IsSafeMode(
            application
        )
}
