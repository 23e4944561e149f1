/*
 * Reports the local Bluetooth adapter's name as a device parameter. It fails with
 * MISSING_PERMISSION when the inherited permission flag is false, and with NULL_OR_BLANK when no
 * adapter or name is available. The companion object sets key first. It then builds IDENTIFIER
 * once, when the class loads, by running decode: each char is shifted by an offset and passed
 * through applyKey with key, and the buffer can then be rotated and reversed.
 */
package com.adyen.threeds2.internal.deviceinfo.parameter.common

import android.app.Application
import android.bluetooth.BluetoothAdapter
import android.graphics.ImageFormat
import android.os.SystemClock
import android.widget.ExpandableListView

import atd.strings.ShiftCipherState

import com.adyen.threeds2.internal.deviceinfo.DeviceDataResult
import com.adyen.threeds2.internal.deviceinfo.parameter.DefaultPermissionChecker
import com.adyen.threeds2.internal.deviceinfo.parameter.DeviceParameterResult
import com.adyen.threeds2.internal.deviceinfo.parameter.PermissionChecker
import com.adyen.threeds2.internal.deviceinfo.parameter.bluetooth.BluetoothDeviceParameter
import com.adyen.threeds2.internal.deviceinfo.parameter.wifi.IsDeviceToApRttSupported

internal class DeviceName(
    application: Application,
    permissionChecker: PermissionChecker = DefaultPermissionChecker(application)
) : BluetoothDeviceParameter(application, permissionChecker) {

    override val deviceParameterResult: DeviceParameterResult
        get() = if (isBluetoothPermissionGranted) {
            // Each ?.let stops on null, so a missing adapter and a null name both end in the same
            // NULL_OR_BLANK failure; any non-null name is wrapped as a StringValue.
            bluetoothAdapter
                ?.let { getAdapterName(it) }
                ?.let { DeviceParameterResult.Success.StringValue(it) }
                ?: DeviceParameterResult.Failure(DeviceParameterResult.Failure.Reason.NULL_OR_BLANK)
        } else {
            DeviceParameterResult.Failure(DeviceParameterResult.Failure.Reason.MISSING_PERMISSION)
        }

    companion object {
        // Must be declared before the init block so that initKey() is not overwritten.
        private var key = 0

        @JvmField
        val IDENTIFIER: String

        init {
            initKey()
            // decode hands back its result through this one-slot array instead of a return value,
            // so out[0] is cast to String once decode returns.
            val out = arrayOfNulls<Any>(1)
            decode(
                238 - ExpandableListView.getPackedPositionForChild(0, 0).compareTo(0L),
                -ImageFormat.getBitsPerPixel(0),
                "",
                true,
                5 - SystemClock.currentThreadTimeMillis().compareTo(-1L),
                out
            )
            // intern() makes IDENTIFIER share the JVM's single pooled instance of an equal string.
            IDENTIFIER = (out[0] as String).intern()
        }

        private fun getAdapterName(bluetoothAdapter: BluetoothAdapter): String? {
            return bluetoothAdapter.name
        }

        // Decodes an obfuscated string literal and stores the result in out[0].
        private fun decode(
            offset: Int,
            rotation: Int,
            encoded: String,
            reverse: Boolean,
            length: Int,
            out: Array<Any?>
        ) {
            val chars = encoded.toCharArray()
            val state = ShiftCipherState()
            var result = CharArray(length)
            state.index = 0
            // In the first pass, each output char is the input char plus offset, then mixed with
            // key via applyKey. The loop only ends once increment has moved state.index up to
            // length, and encoded must hold at least length chars.
            while (state.index < length) {
                state.current = chars[state.index]
                result[state.index] = state.current + offset
                val index = state.index
                result[index] = DeviceDataResult.Success.applyKey(result[index], key)
                IsDeviceToApRttSupported.increment(state, state)
            }
            // A positive rotation rotates the buffer left and must not exceed length. With length
            // 5 and rotation 2, abcde becomes cdeab, because copy[2..5) lands at the start and
            // copy[0..2) at the end.
            if (rotation > 0) {
                state.rotation = rotation
                val copy = CharArray(length)
                System.arraycopy(result, 0, copy, 0, length)
                System.arraycopy(copy, 0, result, length - state.rotation, state.rotation)
                System.arraycopy(copy, state.rotation, result, 0, length - state.rotation)
            }
            // Reversal runs after rotation, so with the example above cdeab becomes baedc.
            if (reverse) {
                val reversed = CharArray(length)
                state.index = 0
                while (state.index < length) {
                    reversed[state.index] = result[length - state.index - 1]
                    IsDeviceToApRttSupported.increment(state, state)
                }
                result = reversed
            }
            out[0] = String(result)
        }

        private fun initKey() {
            key = 139004038
        }
    }
}
