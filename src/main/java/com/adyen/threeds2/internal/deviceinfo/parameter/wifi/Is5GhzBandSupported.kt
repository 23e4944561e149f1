package com.adyen.threeds2.internal.deviceinfo.parameter.wifi

import android.app.Application
import com.adyen.threeds2.internal.deviceinfo.parameter.DeviceParameter
import com.adyen.threeds2.internal.deviceinfo.parameter.DeviceParameterResult

/**
 * Reports whether the Wi-Fi hardware supports the 5 GHz band.
 */
internal class Is5GhzBandSupported(
    application: Application,
    private val featureSupport: WifiFeatureSupport = FiveGhzBandWifiFeatureSupport(application)
) : DeviceParameter() {

    override val deviceParameterResult: DeviceParameterResult
        get() {
            val supported = featureSupport.isSupported ?: return DeviceParameterResult.Failure(DeviceParameterResult.Failure.Reason.UNSUPPORTED_OR_DEPRECATED)
            return DeviceParameterResult.Success.BooleanValue(supported)
        }

    companion object {
        /**
         * Identifier of this device parameter: a made-up placeholder; the real key is not in the tree.
         */
        @JvmField
        val IDENTIFIER: String = String(charArrayOf('\ue7fe', '\uec2b', '\ue00c', '\ue020')).intern()
    }
}
