/*
 * Creates a new Supported64BitAbis parameter each time it is invoked.
 */
package com.adyen.threeds2.internal.deviceinfo

import com.adyen.threeds2.internal.deviceinfo.parameter.DeviceParameter
import com.adyen.threeds2.internal.deviceinfo.parameter.build.Supported64BitAbis

internal class Supported64BitAbisProvider : () -> DeviceParameter {

    override fun invoke() = createParameter()

    private fun createParameter() = Supported64BitAbis()

    companion object {
        // The provider holds no state, so one shared instance is enough wherever a () ->
        // DeviceParameter is expected.
        val instance = Supported64BitAbisProvider()
    }
}
