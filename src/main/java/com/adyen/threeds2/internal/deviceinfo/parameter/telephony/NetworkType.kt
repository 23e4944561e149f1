package com.adyen.threeds2.internal.deviceinfo.parameter.telephony

import android.app.Application
import com.adyen.threeds2.internal.deviceinfo.parameter.DeviceParameterResult

/**
 * Reports TelephonyManager.getDataNetworkType() as a device parameter.
 */
internal class NetworkType(application: Application) : TelephonyDeviceParameter(application) {

    override val deviceParameterResult: DeviceParameterResult
        get() {
            if (!isReadPhoneStatePermissionGranted()) {
                return DeviceParameterResult.Failure(DeviceParameterResult.Failure.Reason.MISSING_PERMISSION)
            }
            val telephonyManager = telephonyManager
                ?: return DeviceParameterResult.Failure(DeviceParameterResult.Failure.Reason.NULL_OR_BLANK)
            return DeviceParameterResult.Success.IntValue(telephonyManager.dataNetworkType)
        }

    companion object {
        /**
         * Identifier of this device parameter: a made-up placeholder; the real key is not in the tree.
         */
        @JvmField
        val IDENTIFIER: String = String(charArrayOf('\uf05b', '\uec4f', '\ue72f', '\uf3f8')).intern()
    }
}
