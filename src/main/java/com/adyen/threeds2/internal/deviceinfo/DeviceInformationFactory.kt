/*
 * Builds a DeviceInformation for data version 1.6, collecting device parameters with the
 * restrictions taken from configParameters and passing the warnings through.
 */
package com.adyen.threeds2.internal.deviceinfo

import android.app.Application

import com.adyen.threeds2.Warning
import com.adyen.threeds2.parameters.ConfigParameters

internal object DeviceInformationFactory {
    fun create(
        application: Application,
        configParameters: ConfigParameters,
        warnings: List<Warning>
    ): DeviceInformation {
        val deviceParametersDataVersion16 = DeviceParametersDataVersion16(
            DeviceInformationKtHelper.getRestrictedParameters(configParameters),
        )
        // The returned map may be cleared inside DeviceInformation's init.
        return DeviceInformation(warnings, deviceParametersDataVersion16.get(application), DataVersion.V1_6)
    }
}
