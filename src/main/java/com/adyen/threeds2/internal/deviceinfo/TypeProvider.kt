/*
 * A parameterless factory that returns a new Type parameter each time it is invoked as a function.
 */
package com.adyen.threeds2.internal.deviceinfo

import com.adyen.threeds2.internal.deviceinfo.parameter.DeviceParameter
import com.adyen.threeds2.internal.deviceinfo.parameter.build.Type

internal class TypeProvider : () -> DeviceParameter {

    override fun invoke(): DeviceParameter = Type()
}
