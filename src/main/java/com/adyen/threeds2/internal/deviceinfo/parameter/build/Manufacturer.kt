package com.adyen.threeds2.internal.deviceinfo.parameter.build

import android.os.Build
import com.adyen.threeds2.internal.deviceinfo.parameter.DeviceParameter
import com.adyen.threeds2.internal.deviceinfo.parameter.DeviceParameterResult

/**
 * Reports Build.MANUFACTURER as a string device parameter.
 */
internal class Manufacturer : DeviceParameter() {

    override val deviceParameterResult: DeviceParameterResult
        get() = DeviceParameterResult.Success.StringValue(Build.MANUFACTURER)

    companion object {
        /**
         * Identifier of this device parameter: a made-up placeholder; the real key is not in the tree.
         */
        @JvmField
        val IDENTIFIER: String = String(charArrayOf('\ue1f3', '\ue7c5', '\uf3f2', '\uf7d4')).intern()
    }
}
