/*
 * Builds an IsWorldPhone device parameter from the held Application whenever it is invoked.
 */
package com.adyen.threeds2.internal.deviceinfo

import android.app.Application
import com.adyen.threeds2.internal.deviceinfo.parameter.DeviceParameter
import com.adyen.threeds2.internal.deviceinfo.parameter.telephony.IsWorldPhone

/**
 * The same Application is passed to every IsWorldPhone this factory creates.
 */
internal class IsWorldPhoneParameterFactory(
    private val application: Application
) : Function0<DeviceParameter> {

    override fun invoke(): DeviceParameter = IsWorldPhone(application)
}
