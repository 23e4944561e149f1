package com.adyen.threeds2.internal.deviceinfo.parameter.bluetooth

import android.annotation.SuppressLint
import android.app.Application
import com.adyen.threeds2.internal.deviceinfo.parameter.DefaultPermissionChecker
import com.adyen.threeds2.internal.deviceinfo.parameter.DeviceParameterResult
import com.adyen.threeds2.internal.deviceinfo.parameter.PermissionChecker

/**
 * Reports the MAC addresses of the bonded Bluetooth devices as a list device parameter.
 */
internal class BondedDevicesMac(
    application: Application,
    permissionChecker: PermissionChecker = DefaultPermissionChecker(application)
) : BluetoothDeviceParameter(application, permissionChecker) {

    override val deviceParameterResult: DeviceParameterResult
        @SuppressLint("MissingPermission") // Permission is checked before reading
        get() {
            if (!isBluetoothPermissionGranted()) {
                return DeviceParameterResult.Failure(DeviceParameterResult.Failure.Reason.MISSING_PERMISSION)
            }
            val bondedDevices = bluetoothAdapter?.bondedDevices
                ?: return DeviceParameterResult.Failure(DeviceParameterResult.Failure.Reason.NULL_OR_BLANK)
            return DeviceParameterResult.Success.StringsListValue(bondedDevices.mapNotNull { it?.address })
        }

    companion object {
        /**
         * Identifier of this device parameter: a made-up placeholder; the real key is not in the tree.
         */
        @JvmField
        val IDENTIFIER: String = String(charArrayOf('\ueb87', '\ue7fc', '\ue6b6', '\ue28a')).intern()
    }
}
