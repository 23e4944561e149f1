package com.adyen.threeds2.internal.deviceinfo.parameter.build

import android.os.Build
import com.adyen.threeds2.internal.deviceinfo.parameter.DeviceParameter
import com.adyen.threeds2.internal.deviceinfo.parameter.DeviceParameterResult

/**
 * Reports Build.PRODUCT as a string device parameter.
 */
internal class Product : DeviceParameter() {

    override val deviceParameterResult: DeviceParameterResult
        get() = DeviceParameterResult.Success.StringValue(Build.PRODUCT)

    companion object {
        /**
         * Identifier of this device parameter: a made-up placeholder; the real key is not in the tree.
         */
        @JvmField
        val IDENTIFIER: String = String(charArrayOf('\ue19e', '\uf794', '\uf75c', '\ue074')).intern()
    }
}
