/*
 * Defers construction of an IsDeviceToApRttSupported parameter behind a no-argument function.
 */
package com.adyen.threeds2.internal.deviceinfo

import android.app.Application
import com.adyen.threeds2.internal.deviceinfo.parameter.DeviceParameter
import com.adyen.threeds2.internal.deviceinfo.parameter.wifi.IsDeviceToApRttSupported

internal class IsDeviceToApRttSupportedLambda(private val application: Application) : () -> DeviceParameter {
    /**
     * Every call hands the stored Application to a new instance, so no result is kept here.
     */
    override fun invoke(): DeviceParameter = IsDeviceToApRttSupported(application)
}
