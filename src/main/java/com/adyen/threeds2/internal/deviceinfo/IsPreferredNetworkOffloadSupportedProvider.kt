/*
 * Defers building the IsPreferredNetworkOffloadSupported parameter until invoked, passing along
 * the stored application.
 */
package com.adyen.threeds2.internal.deviceinfo

import android.app.Application
import com.adyen.threeds2.internal.deviceinfo.parameter.DeviceParameter
import com.adyen.threeds2.internal.deviceinfo.parameter.wifi.IsPreferredNetworkOffloadSupported

internal class IsPreferredNetworkOffloadSupportedProvider(
    private val application: Application
) : () -> DeviceParameter {

    /**
     * Every invocation constructs a separate instance from the same application.
     */
    override fun invoke(): DeviceParameter = IsPreferredNetworkOffloadSupported(application)
}
