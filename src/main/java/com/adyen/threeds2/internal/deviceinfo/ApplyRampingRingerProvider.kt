/*
 * Turns the held Application into an ApplyRampingRinger device parameter whenever this provider is
 * called as a function.
 */
package com.adyen.threeds2.internal.deviceinfo

import android.app.Application
import com.adyen.threeds2.internal.deviceinfo.parameter.DeviceParameter
import com.adyen.threeds2.internal.deviceinfo.parameter.settings.global.ApplyRampingRinger

internal class ApplyRampingRingerProvider(private val application: Application) : () -> DeviceParameter {

    /**
     * Nothing is cached; every call builds a new instance.
     */
    override operator fun invoke() = create()

    private fun create(): DeviceParameter = ApplyRampingRinger(application)
}
