/*
 * A stateless singleton function that constructs a new Bootloader parameter each time it is
 * invoked.
 */
package com.adyen.threeds2.internal.deviceinfo

import com.adyen.threeds2.internal.deviceinfo.parameter.DeviceParameter
import com.adyen.threeds2.internal.deviceinfo.parameter.build.Bootloader

internal object BootloaderLambda : () -> DeviceParameter {
    override fun invoke(): DeviceParameter = Bootloader()
}
