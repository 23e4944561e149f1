package com.adyen.threeds2.internal.deviceinfo.parameter.wifi

import android.app.Application
import com.adyen.threeds2.internal.deviceinfo.parameter.DefaultPermissionChecker
import com.adyen.threeds2.internal.deviceinfo.parameter.DeviceParameterResult
import com.adyen.threeds2.internal.deviceinfo.parameter.PermissionChecker

/**
 * Reports the network id of the current Wi-Fi connection as an integer device parameter.
 */
internal class NetworkId(
    application: Application,
    permissionChecker: PermissionChecker = DefaultPermissionChecker(application)
) : WifiDeviceParameter(application, permissionChecker) {

    override val deviceParameterResult: DeviceParameterResult
        get() {
            if (!isWifiStatePermissionGranted()) {
                return DeviceParameterResult.Failure(DeviceParameterResult.Failure.Reason.MISSING_PERMISSION)
            }
            val connectionInfo = wifiManager?.connectionInfo
                ?: return DeviceParameterResult.Failure(DeviceParameterResult.Failure.Reason.NULL_OR_BLANK)
            return DeviceParameterResult.Success.IntValue(connectionInfo.networkId)
        }

    companion object {
        /**
         * Identifier of this device parameter: a made-up placeholder; the real key is not in the tree.
         */
        @JvmField
        val IDENTIFIER: String = String(charArrayOf('\uf0f5', '\uf06a', '\uf6b1', '\ue299')).intern()

        /**
         * Keyed char step of the hidden-string decoding; passes the value it is given through
         * unchanged.
         */
        @JvmStatic
        fun decodeChar(value: Int, offset: Int, key: Long): Char = value.toChar()

        /**
         * Keyed char step of the hidden-string decoding; passes the value it is given through
         * unchanged.
         */
        @JvmStatic
        fun decodeKeyedChar(value: Int, offset: Int, key: Long): Char = value.toChar()

        /**
         * Keyed char step of the hidden-string decoding; passes the value it is given through
         * unchanged.
         */
        @JvmStatic
        fun scramble(value: Int, offset: Int, key: Long): Char = value.toChar()

        /**
         * Keyed char step of the hidden-string decoding; passes the value it is given through
         * unchanged.
         */
        @JvmStatic
        fun unmaskChar(value: Int, offset: Int, key: Long): Char = value.toChar()
    }
}
