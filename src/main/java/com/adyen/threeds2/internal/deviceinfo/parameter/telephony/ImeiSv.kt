package com.adyen.threeds2.internal.deviceinfo.parameter.telephony

import android.app.Application
import com.adyen.threeds2.internal.deviceinfo.parameter.DeviceParameterResult

/**
 * Reports TelephonyManager.getDeviceSoftwareVersion() as a device parameter.
 */
internal class ImeiSv(application: Application) : TelephonyDeviceParameter(application) {

    override val deviceParameterResult: DeviceParameterResult
        get() {
            if (!isReadPhoneStatePermissionGranted()) {
                return DeviceParameterResult.Failure(DeviceParameterResult.Failure.Reason.MISSING_PERMISSION)
            }
            val value = telephonyManager?.deviceSoftwareVersion
                ?: return DeviceParameterResult.Failure(DeviceParameterResult.Failure.Reason.NULL_OR_BLANK)
            return DeviceParameterResult.Success.StringValue(value)
        }

    companion object {
        /**
         * Identifier of this device parameter: a made-up placeholder; the real key is not in the tree.
         */
        @JvmField
        val IDENTIFIER: String = String(charArrayOf('\uf816', '\ue89d', '\uf698', '\ue48e')).intern()
    }
}
