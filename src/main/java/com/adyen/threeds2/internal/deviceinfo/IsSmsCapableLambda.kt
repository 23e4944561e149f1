/*
 * Captures the Application and produces an IsSmsCapable parameter whenever it is invoked as a
 * no-argument function.
 */
package com.adyen.threeds2.internal.deviceinfo

import android.app.Application
import com.adyen.threeds2.internal.deviceinfo.parameter.DeviceParameter
import com.adyen.threeds2.internal.deviceinfo.parameter.telephony.IsSmsCapable

internal class IsSmsCapableLambda(private val application: Application) : () -> DeviceParameter {
    /**
     * Construction is repeated on every call.
     */
    override fun invoke(): DeviceParameter = IsSmsCapable(application)
}
