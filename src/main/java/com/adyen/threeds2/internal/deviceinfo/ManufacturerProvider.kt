/*
 * Singleton provider, needing no Application, that returns a Manufacturer device parameter when
 * called as a function.
 */
package com.adyen.threeds2.internal.deviceinfo

import com.adyen.threeds2.internal.deviceinfo.parameter.DeviceParameter
import com.adyen.threeds2.internal.deviceinfo.parameter.build.Manufacturer

internal object ManufacturerProvider : () -> DeviceParameter {

    /**
     * Each call still builds a new Manufacturer.
     */
    override operator fun invoke() = create()

    private fun create(): DeviceParameter = Manufacturer()
}
