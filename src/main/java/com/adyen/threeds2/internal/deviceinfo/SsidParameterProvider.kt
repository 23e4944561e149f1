/*
 * Turns the held Application into an Ssid device parameter whenever this provider is called as a
 * function.
 */
package com.adyen.threeds2.internal.deviceinfo

import android.app.Application
import com.adyen.threeds2.internal.deviceinfo.parameter.DeviceParameter
import com.adyen.threeds2.internal.deviceinfo.parameter.wifi.Ssid

internal class SsidParameterProvider(private val application: Application) : () -> DeviceParameter {

    /**
     * Every call builds a new instance.
     */
    override operator fun invoke() = create()

    private fun create(): DeviceParameter = Ssid(application)
}
