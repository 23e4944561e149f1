/*
 * Produces a new Time device parameter on each invocation.
 */
package com.adyen.threeds2.internal.deviceinfo

import com.adyen.threeds2.internal.deviceinfo.parameter.DeviceParameter
import com.adyen.threeds2.internal.deviceinfo.parameter.build.Time

/**
 * This is a singleton object because constructing Time needs no Application or other input.
 */
internal object TimeParameterFactory : Function0<DeviceParameter> {

    override fun invoke(): DeviceParameter = Time()
}
