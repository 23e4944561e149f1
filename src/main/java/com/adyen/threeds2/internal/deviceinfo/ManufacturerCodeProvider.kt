/*
 * Turns the held Application into a ManufacturerCode device parameter whenever this provider is
 * called as a function.
 */
package com.adyen.threeds2.internal.deviceinfo

import android.app.Application
import com.adyen.threeds2.internal.deviceinfo.parameter.DeviceParameter
import com.adyen.threeds2.internal.deviceinfo.parameter.telephony.ManufacturerCode

internal class ManufacturerCodeProvider(private val application: Application) : () -> DeviceParameter {

    /**
     * Nothing is cached; every call builds a new instance.
     */
    override operator fun invoke() = create()

    private fun create(): DeviceParameter = ManufacturerCode(application)
}
