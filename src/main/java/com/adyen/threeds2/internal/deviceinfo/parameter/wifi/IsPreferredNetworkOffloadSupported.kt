/*
 * Reports whether Wi-Fi preferred network offload is supported, as a boolean device parameter. The
 * permission checker is injectable, which lets tests control the permission gate.
 */
package com.adyen.threeds2.internal.deviceinfo.parameter.wifi

import android.app.Application
import com.adyen.threeds2.internal.deviceinfo.parameter.DefaultPermissionChecker
import com.adyen.threeds2.internal.deviceinfo.parameter.DeviceParameterResult
import com.adyen.threeds2.internal.deviceinfo.parameter.PermissionChecker

/**
 * Reports WifiManager.isPreferredNetworkOffloadSupported() as a boolean device parameter.
 */
internal class IsPreferredNetworkOffloadSupported(
    application: Application,
    permissionChecker: PermissionChecker = DefaultPermissionChecker(application)
) : WifiDeviceParameter(application, permissionChecker) {

    override val deviceParameterResult: DeviceParameterResult
        get() {
            // The permission check comes before any access to the WifiManager, so a missing
            // ACCESS_WIFI_STATE permission always reports MISSING_PERMISSION, even when no manager
            // exists.
            if (!isWifiStatePermissionGranted()) {
                return DeviceParameterResult.Failure(DeviceParameterResult.Failure.Reason.MISSING_PERMISSION)
            }
            // The manager is copied into a local so the smart cast to non-null holds for the call
            // below.
            val wifiManager = wifiManager
                ?: return DeviceParameterResult.Failure(DeviceParameterResult.Failure.Reason.NULL_OR_BLANK)
            return DeviceParameterResult.Success.BooleanValue(wifiManager.isPreferredNetworkOffloadSupported)
        }

    companion object {
        /**
         * Identifier of this device parameter: a made-up placeholder; the real key is not in the tree.
         */
        @JvmField
        val IDENTIFIER: String = String(charArrayOf('\ue5d1', '\uee41', '\uf5b5', '\ued7a')).intern()
    }
}
