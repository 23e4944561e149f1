/*
 * A stateless singleton function that needs no Application and returns a newly constructed
 * Incremental parameter on every invocation.
 */
package com.adyen.threeds2.internal.deviceinfo

import com.adyen.threeds2.internal.deviceinfo.parameter.DeviceParameter
import com.adyen.threeds2.internal.deviceinfo.parameter.build.version.Incremental

internal object IncrementalLambda : () -> DeviceParameter {
    override fun invoke(): DeviceParameter = Incremental()
}
