/*
 * Defers building the AppId parameter behind a function type and keeps the application until a
 * caller invokes it.
 */
package com.adyen.threeds2.internal.deviceinfo

import android.app.Application

import com.adyen.threeds2.internal.deviceinfo.parameter.DeviceParameter
import com.adyen.threeds2.internal.deviceinfo.parameter.common.AppId

/**
 * Creates the [AppId] device parameter for device information Data Version 16.
 *
 * @param application The [Application] passed to the parameter
 */
internal class DeviceParametersDataVersion16AppId(
    private val application: Application
) : () -> DeviceParameter {

    /**
     * A new AppId is created per call, always from the application given to the constructor.
     */
    override fun invoke(): DeviceParameter =
        AppId(
            application
        )
}
