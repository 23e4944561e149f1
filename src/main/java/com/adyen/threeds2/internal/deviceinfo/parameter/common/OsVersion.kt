package com.adyen.threeds2.internal.deviceinfo.parameter.common

import android.os.Build
import com.adyen.threeds2.internal.deviceinfo.parameter.DeviceParameter
import com.adyen.threeds2.internal.deviceinfo.parameter.DeviceParameterResult

/**
 * Reports Build.VERSION.RELEASE as a string device parameter.
 */
internal class OsVersion : DeviceParameter() {

    override val deviceParameterResult: DeviceParameterResult
        get() = DeviceParameterResult.Success.StringValue(Build.VERSION.RELEASE)

    companion object {
        /**
         * Identifier of this device parameter: a made-up placeholder; the real key is not in the tree.
         */
        @JvmField
        val IDENTIFIER: String = String(charArrayOf('\ued95', '\ueea5', '\uf84d', '\uefa3')).intern()
    }
}
