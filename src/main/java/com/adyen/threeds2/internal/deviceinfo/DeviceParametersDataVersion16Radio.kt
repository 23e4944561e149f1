/*
 * Unlike the other factories, this one needs no application, so a single stateless object serves
 * every caller.
 */
package com.adyen.threeds2.internal.deviceinfo

import com.adyen.threeds2.internal.deviceinfo.parameter.DeviceParameter
import com.adyen.threeds2.internal.deviceinfo.parameter.build.Radio

/**
 * Creates the [Radio] device parameter for device information Data Version 16.
 */
internal object DeviceParametersDataVersion16Radio: () -> DeviceParameter {

    /**
     * Each call still constructs a new Radio.
     */
    override fun invoke(): DeviceParameter =
        Radio()
}
