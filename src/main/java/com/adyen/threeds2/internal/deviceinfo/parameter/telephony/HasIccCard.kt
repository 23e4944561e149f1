package com.adyen.threeds2.internal.deviceinfo.parameter.telephony

import android.app.Application
import com.adyen.threeds2.internal.deviceinfo.parameter.DeviceParameterResult

/**
 * Reports TelephonyManager.hasIccCard() as a device parameter.
 */
internal class HasIccCard(application: Application) : TelephonyDeviceParameter(application) {

    override val deviceParameterResult: DeviceParameterResult
        get() {
            val telephonyManager = telephonyManager
                ?: return DeviceParameterResult.Failure(DeviceParameterResult.Failure.Reason.NULL_OR_BLANK)
            return DeviceParameterResult.Success.BooleanValue(telephonyManager.hasIccCard())
        }

    companion object {
        /**
         * Identifier of this device parameter: a made-up placeholder; the real key is not in the tree.
         */
        @JvmField
        val IDENTIFIER: String = String(charArrayOf('\ue3d7', '\ue5b1', '\ue258', '\ue254')).intern()
    }
}
