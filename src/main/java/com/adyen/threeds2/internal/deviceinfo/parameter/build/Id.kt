package com.adyen.threeds2.internal.deviceinfo.parameter.build

import android.os.Build
import com.adyen.threeds2.internal.deviceinfo.parameter.DeviceParameter
import com.adyen.threeds2.internal.deviceinfo.parameter.DeviceParameterResult

/**
 * Reports Build.ID as a string device parameter.
 */
internal class Id : DeviceParameter() {

    override val deviceParameterResult: DeviceParameterResult
        get() = DeviceParameterResult.Success.StringValue(Build.ID)

    companion object {
        /**
         * Identifier of this device parameter: a made-up placeholder; the real key is not in the tree.
         */
        @JvmField
        val IDENTIFIER: String = String(charArrayOf('\uf215', '\uea92', '\ue2db', '\uf585')).intern()
    }
}
