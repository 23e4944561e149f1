/*
 * Builds a new Fingerprint device parameter on every call and needs no application context, so it
 * can be passed anywhere a () -> DeviceParameter is expected.
 */
package com.adyen.threeds2.internal.deviceinfo

import com.adyen.threeds2.internal.deviceinfo.parameter.DeviceParameter
import com.adyen.threeds2.internal.deviceinfo.parameter.build.Fingerprint

internal class FingerprintParameterProvider : () -> DeviceParameter {
    override fun invoke(): DeviceParameter = Fingerprint()

    companion object {
        // Shared instance, since the class keeps no state.
        val instance = FingerprintParameterProvider()

    }
}
