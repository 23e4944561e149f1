/*
 * Keeps the Application so each invocation as a () -> DeviceParameter can construct a fresh
 * SimCountryIso parameter from it.
 */
package com.adyen.threeds2.internal.deviceinfo

import android.app.Application
import com.adyen.threeds2.internal.deviceinfo.parameter.DeviceParameter
import com.adyen.threeds2.internal.deviceinfo.parameter.telephony.SimCountryIso

internal class SimCountryIsoProvider(private val application: Application) : () -> DeviceParameter {

    override fun invoke(): DeviceParameter = SimCountryIso(application)
}
