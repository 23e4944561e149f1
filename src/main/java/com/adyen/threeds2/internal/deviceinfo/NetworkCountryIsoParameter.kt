/*
 * Holds an Application and, when called as a function, hands it to a freshly built
 * NetworkCountryIso, returned as a DeviceParameter.
 */
package com.adyen.threeds2.internal.deviceinfo

import android.app.Application
import com.adyen.threeds2.internal.deviceinfo.parameter.DeviceParameter
import com.adyen.threeds2.internal.deviceinfo.parameter.telephony.NetworkCountryIso

internal class NetworkCountryIsoParameter(private val application: Application) : () -> DeviceParameter {
    override fun invoke(): DeviceParameter = NetworkCountryIso(application)
}
