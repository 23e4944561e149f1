/*
 * Wraps construction of the DataRoaming parameter in a no-argument function, so callers get the
 * parameter by invoking this instance.
 */
package com.adyen.threeds2.internal.deviceinfo

import android.app.Application

import com.adyen.threeds2.internal.deviceinfo.parameter.DeviceParameter
import com.adyen.threeds2.internal.deviceinfo.parameter.settings.global.DataRoaming

/**
 * Creates the [DataRoaming] device parameter for device information Data Version 16.
 *
 * @param application The [Application] passed to the parameter
 */
internal class DeviceParametersDataVersion16DataRoaming(
    private val application: Application
) : () -> DeviceParameter {

    /**
     * Every call constructs a new DataRoaming from the same stored application.
     */
    override fun invoke(): DeviceParameter = DataRoaming(application)
}
