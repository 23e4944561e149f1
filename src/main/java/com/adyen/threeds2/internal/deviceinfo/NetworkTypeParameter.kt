/*
 * Each invocation constructs a new NetworkType from the stored Application, so no parameter
 * instance is kept between calls.
 */
package com.adyen.threeds2.internal.deviceinfo

import android.app.Application
import com.adyen.threeds2.internal.deviceinfo.parameter.DeviceParameter
import com.adyen.threeds2.internal.deviceinfo.parameter.telephony.NetworkType

internal class NetworkTypeParameter(private val application: Application) : () -> DeviceParameter {
    override fun invoke(): DeviceParameter = NetworkType(application)
}
