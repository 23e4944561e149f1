/*
 * Factory function that returns a new ScreenOffTimeout parameter, built from the stored
 * Application, on every invocation.
 */
package com.adyen.threeds2.internal.deviceinfo

import android.app.Application

import com.adyen.threeds2.internal.deviceinfo.parameter.DeviceParameter
import com.adyen.threeds2.internal.deviceinfo.parameter.settings.system.ScreenOffTimeout

internal class ScreenOffTimeoutProvider(private val application: Application) : () -> DeviceParameter {

    override fun invoke() = createParameter()

    /**
     * Nothing is cached here, so each call produces a separate parameter object.
     */
    private fun createParameter() = ScreenOffTimeout(application)
}
