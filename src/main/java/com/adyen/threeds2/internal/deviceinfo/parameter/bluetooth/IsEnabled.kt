package com.adyen.threeds2.internal.deviceinfo.parameter.bluetooth

import android.app.Application
import com.adyen.threeds2.internal.deviceinfo.parameter.DefaultPermissionChecker
import com.adyen.threeds2.internal.deviceinfo.parameter.DeviceParameterResult
import com.adyen.threeds2.internal.deviceinfo.parameter.PermissionChecker

/**
 * Reports whether the Bluetooth adapter is enabled as a boolean device parameter.
 */
internal class IsEnabled(
    application: Application,
    permissionChecker: PermissionChecker = DefaultPermissionChecker(application)
) : BluetoothDeviceParameter(application, permissionChecker) {

    override val deviceParameterResult: DeviceParameterResult
        get() {
            if (!isBluetoothPermissionGranted()) {
                return DeviceParameterResult.Failure(DeviceParameterResult.Failure.Reason.MISSING_PERMISSION)
            }
            val bluetoothAdapter = bluetoothAdapter
                ?: return DeviceParameterResult.Failure(DeviceParameterResult.Failure.Reason.NULL_OR_BLANK)
            return DeviceParameterResult.Success.BooleanValue(bluetoothAdapter.isEnabled)
        }

    companion object {
        /**
         * Identifier of this device parameter: a made-up placeholder; the real key is not in the tree.
         */
        @JvmField
        val IDENTIFIER: String = String(charArrayOf('\ue2bc', '\uf74b', '\uf79d', '\uf1c1')).intern()
    }
}
