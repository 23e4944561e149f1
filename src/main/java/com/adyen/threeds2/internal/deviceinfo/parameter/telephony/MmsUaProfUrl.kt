package com.adyen.threeds2.internal.deviceinfo.parameter.telephony

import android.app.Application
import com.adyen.threeds2.internal.deviceinfo.parameter.DeviceParameterResult

/**
 * Reports TelephonyManager.getMmsUAProfUrl() as a device parameter.
 */
internal class MmsUaProfUrl(application: Application) : TelephonyDeviceParameter(application) {

    override val deviceParameterResult: DeviceParameterResult
        get() {
            val value = telephonyManager?.mmsUAProfUrl
                ?: return DeviceParameterResult.Failure(DeviceParameterResult.Failure.Reason.NULL_OR_BLANK)
            return DeviceParameterResult.Success.StringValue(value)
        }

    companion object {
        /**
         * Identifier of this device parameter: a made-up placeholder; the real key is not in the tree.
         */
        @JvmField
        val IDENTIFIER: String = String(charArrayOf('\ue75f', '\ue532', '\ue4b1', '\ue44f')).intern()
    }
}
