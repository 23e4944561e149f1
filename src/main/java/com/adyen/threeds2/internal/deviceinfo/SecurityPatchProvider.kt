/*
 * A parameterless factory, invoked as a () -> DeviceParameter, that returns a new SecurityPatch
 * parameter on each call.
 */
package com.adyen.threeds2.internal.deviceinfo

import com.adyen.threeds2.internal.deviceinfo.parameter.DeviceParameter
import com.adyen.threeds2.internal.deviceinfo.parameter.build.version.SecurityPatch

internal class SecurityPatchProvider : () -> DeviceParameter {

    override fun invoke(): DeviceParameter = SecurityPatch()
}
