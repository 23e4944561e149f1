package com.adyen.threeds2.internal.deviceinfo.parameter.build

import android.os.Build
import com.adyen.threeds2.internal.deviceinfo.parameter.DeviceParameter
import com.adyen.threeds2.internal.deviceinfo.parameter.DeviceParameterResult

/**
 * Reports Build.FINGERPRINT as a string device parameter.
 */
internal class Fingerprint : DeviceParameter() {

    override val deviceParameterResult: DeviceParameterResult
        get() = DeviceParameterResult.Success.StringValue(Build.FINGERPRINT)

    companion object {
        /**
         * Identifier of this device parameter: a made-up placeholder; the real key is not in the tree.
         */
        @JvmField
        val IDENTIFIER: String = String(charArrayOf('\ueb7a', '\uefb7', '\ue46d', '\ue241')).intern()
    }
}
