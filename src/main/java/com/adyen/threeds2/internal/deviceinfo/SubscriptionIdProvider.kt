/*
 * Builds a new SubscriptionId device parameter from the stored Application each time it is invoked
 * as a () -> DeviceParameter.
 */
package com.adyen.threeds2.internal.deviceinfo

import android.app.Application
import com.adyen.threeds2.internal.deviceinfo.parameter.DeviceParameter
import com.adyen.threeds2.internal.deviceinfo.parameter.telephony.SubscriptionId

internal class SubscriptionIdProvider(private val application: Application) : () -> DeviceParameter {
    override fun invoke(): DeviceParameter = SubscriptionId(application)
}
