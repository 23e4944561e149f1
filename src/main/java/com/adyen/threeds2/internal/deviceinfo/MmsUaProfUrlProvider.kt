/*
 * Holds the Application and, each time it is invoked as a () -> DeviceParameter, builds a new
 * MmsUaProfUrl parameter from it.
 */
package com.adyen.threeds2.internal.deviceinfo

import android.app.Application
import com.adyen.threeds2.internal.deviceinfo.parameter.DeviceParameter
import com.adyen.threeds2.internal.deviceinfo.parameter.telephony.MmsUaProfUrl

internal class MmsUaProfUrlProvider(private val application: Application) : () -> DeviceParameter {

    override fun invoke(): DeviceParameter = MmsUaProfUrl(application)
}
