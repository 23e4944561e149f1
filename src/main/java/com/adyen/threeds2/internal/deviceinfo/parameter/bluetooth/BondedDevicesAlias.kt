/*
 * Collects the aliases of the Bluetooth devices bonded to this adapter as a list-valued device
 * parameter. It fails with UNSUPPORTED_OR_DEPRECATED below API 30 and with MISSING_PERMISSION
 * without Bluetooth permission, and otherwise always succeeds. The companion derives IDENTIFIER
 * once through decodeString, which decrypts with cipherKey and then unmixes the characters.
 */
package com.adyen.threeds2.internal.deviceinfo.parameter.bluetooth

import android.annotation.SuppressLint
import android.app.Application
import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothDevice
import android.os.Build
import android.widget.ExpandableListView

import atd.decode.KeyedDecodeState

import com.adyen.threeds2.internal.deviceinfo.parameter.DefaultPermissionChecker
import com.adyen.threeds2.internal.deviceinfo.parameter.DeviceParameterResult
import com.adyen.threeds2.internal.deviceinfo.parameter.PermissionChecker
import com.adyen.threeds2.internal.deviceinfo.parameter.settings.system.DtmfToneWhenDialing
import com.adyen.threeds2.internal.deviceinfo.parameter.wifi.NetworkId

/**
 * @suppress
 */
internal class BondedDevicesAlias constructor(
    application: Application,
    permissionChecker: PermissionChecker = DefaultPermissionChecker(application)
) : BluetoothDeviceParameter(application, permissionChecker) {

    override val deviceParameterResult: DeviceParameterResult get() {
        // BluetoothDevice.getAlias exists only from API 30, which also justifies the NewApi
        // suppression on readAlias.
        if (Build.VERSION.SDK_INT < 30) {
            return DeviceParameterResult.Failure(
                DeviceParameterResult.Failure.Reason.UNSUPPORTED_OR_DEPRECATED)
        }

        if (!isBluetoothPermissionGranted()) {
            return DeviceParameterResult.Failure(DeviceParameterResult.Failure.Reason.MISSING_PERMISSION)
        }

        // A missing adapter, a null bonded set or all-null aliases still yield Success with an
        // empty list, not a failure.
        val bondedDevicesAlias: MutableList<String> = ArrayList()
        getBluetoothAdapter()?.let {
            getBondedDevicesSet(it)
        }?.forEach { bluetoothDevice ->
            bluetoothDevice?.let { readAlias(it) }?.let {
                bondedDevicesAlias.add(it)
            }
        }

        return DeviceParameterResult.Success.StringsListValue(bondedDevicesAlias)
    }

    companion object {
        // Key used by the string decoder
        private var cipherKey: Long = -7404958853905363145L

        @JvmField
        val IDENTIFIER: String = decodeString("", -1 - ExpandableListView.getPackedPositionChild(0L)).intern()

        @SuppressLint("MissingPermission") // Permission is checked before reading
        private fun getBondedDevicesSet(bluetoothAdapter: BluetoothAdapter): Set<BluetoothDevice?>? =
            bluetoothAdapter.bondedDevices

        @SuppressLint("MissingPermission", "NewApi") // Permission and API level are checked before reading
        private fun readAlias(bluetoothDevice: BluetoothDevice): String? = bluetoothDevice.alias

        // Decrypts the input, then XORs each character after the first four with one of those four
        private fun decodeString(encoded: String?, seed: Int): String {
            val input = encoded?.toCharArray()
            val state = KeyedDecodeState()
            // The first four decrypted characters act as a key and are dropped from the result, so
            // decrypt must return at least four characters.
            val chars = KeyedDecodeState.decrypt(cipherKey xor 0xd2475cee066f1363uL.toLong(), input, seed)
            state.index = 4
            while (state.index < chars.size) {
                // With six characters, index 4 is XORed with chars[0] at offset 0 and index 5 with
                // chars[1] at offset 1, giving a two-character result.
                state.offset = state.index - 4
                chars[state.index] = NetworkId.decodeKeyedChar(
                    chars[state.index].code xor chars[state.index % 4].code, state.offset, cipherKey)
                // The loop relies on advanceDecodeState to advance state.index.
                DtmfToneWhenDialing.advanceDecodeState(state, state)
            }
            return String(chars, 4, chars.size - 4)
        }
    }
}
