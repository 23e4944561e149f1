/*
 * Packages EndButtonBehaviour creation as a () -> DeviceParameter, so the parameter is not built
 * until a caller invokes the function.
 */
package com.adyen.threeds2.internal.deviceinfo

import android.app.Application

import com.adyen.threeds2.internal.deviceinfo.parameter.DeviceParameter
import com.adyen.threeds2.internal.deviceinfo.parameter.settings.system.EndButtonBehaviour

/**
 * Creates the [EndButtonBehaviour] device parameter for device information Data Version 16.
 *
 * @param application The [Application] passed to the parameter
 */
internal class DeviceParametersDataVersion16EndButtonBehaviour(
    private val application: Application
) : () -> DeviceParameter {

    /**
     * Nothing is cached: each invocation returns a new EndButtonBehaviour that shares the one
     * application.
     */
    override fun invoke(): DeviceParameter = EndButtonBehaviour(application)
}
