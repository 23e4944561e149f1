/*
 * Zero-argument factory that produces a NetworkId parameter from the held Application; each invoke
 * creates a new object rather than reusing one.
 */
package com.adyen.threeds2.internal.deviceinfo

import android.app.Application

import com.adyen.threeds2.internal.deviceinfo.parameter.DeviceParameter
import com.adyen.threeds2.internal.deviceinfo.parameter.wifi.NetworkId

internal class NetworkIdProvider(private val application: Application) : () -> DeviceParameter {

    override fun invoke() = createParameter()

    private fun createParameter() = NetworkId(application)
}
