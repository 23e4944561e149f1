/*
 * Builds a SimOperatorName parameter from the stored Application each time it is invoked, acting
 * as a zero-argument DeviceParameter factory.
 */
package com.adyen.threeds2.internal.deviceinfo

import android.app.Application

import com.adyen.threeds2.internal.deviceinfo.parameter.DeviceParameter
import com.adyen.threeds2.internal.deviceinfo.parameter.telephony.SimOperatorName

internal class SimOperatorNameProvider(private val application: Application) : () -> DeviceParameter {

    override fun invoke() = createParameter()

    private fun createParameter() = SimOperatorName(application)
}
