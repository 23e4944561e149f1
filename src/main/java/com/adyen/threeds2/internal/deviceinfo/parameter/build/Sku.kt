package com.adyen.threeds2.internal.deviceinfo.parameter.build

import android.os.Build
import com.adyen.threeds2.internal.deviceinfo.parameter.DeviceParameter
import com.adyen.threeds2.internal.deviceinfo.parameter.DeviceParameterResult

/**
 * Reports the device SKU (Build.SKU, API 31 and up) as a string device parameter.
 */
internal class Sku : DeviceParameter() {

    override val deviceParameterResult: DeviceParameterResult
        get() {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S) {
                return DeviceParameterResult.Failure(DeviceParameterResult.Failure.Reason.UNSUPPORTED_OR_DEPRECATED)
            }
            return DeviceParameterResult.Success.StringValue(Build.SKU)
        }

    companion object {
        /**
         * Identifier of this device parameter: a made-up placeholder; the real key is not in the tree.
         */
        @JvmField
        val IDENTIFIER: String = String(charArrayOf('\uebcd', '\uea5e', '\ue8bb', '\uec5b')).intern()
    }
}
