/*
 * Reads the local Bluetooth adapter's hardware address and reports it as a device parameter
 * result. It fails with MISSING_PERMISSION when neither permission check passes, and with
 * NULL_OR_BLANK when there is no adapter or address or the address fails isMacAddress. The
 * companion builds IDENTIFIER once at class initialization by running decodeString over its
 * character table.
 */
package com.adyen.threeds2.internal.deviceinfo.parameter.bluetooth

import android.annotation.SuppressLint
import android.app.Application
import android.bluetooth.BluetoothAdapter

import atd.decode.CharDecodeState

import com.adyen.threeds2.internal.deviceinfo.DeviceInformation
import com.adyen.threeds2.internal.deviceinfo.parameter.DefaultPermissionChecker
import com.adyen.threeds2.internal.deviceinfo.parameter.DeviceParameterResult
import com.adyen.threeds2.internal.deviceinfo.parameter.PermissionChecker
import com.adyen.threeds2.internal.deviceinfo.parameter.common.Locale
import com.adyen.threeds2.internal.deviceinfo.parameter.settings.global.UsbMassStorageEnabled
import com.adyen.threeds2.internal.util.decodeWithPrevious

/**
 * @suppress
 */
internal class Address constructor(
    application: Application,
    permissionChecker: PermissionChecker = DefaultPermissionChecker(application)
) : BluetoothDeviceParameter(application, permissionChecker) {

    /**
     * Either permission is enough to read the address, so the early failure happens only when both
     * checks fail. Every null later in the chain falls through to the single NULL_OR_BLANK failure
     * at the end.
     */
    override val deviceParameterResult: DeviceParameterResult get() {
        if (!isBluetoothPermissionGranted() && !isLocalMacAddressPermissionGranted()) {
            return DeviceParameterResult.Failure(DeviceParameterResult.Failure.Reason.MISSING_PERMISSION)
        }
        return getBluetoothAdapter()?.let {
            readAddress(it)
        }?.let { address ->
            if (!isMacAddress(address)) {
                // Returning null here sends a badly formatted address to NULL_OR_BLANK, the same
                // result as a missing adapter.
                return@let null
            }
            address
        }?.let { DeviceParameterResult.Success.StringValue(it) }
            ?: DeviceParameterResult.Failure(DeviceParameterResult.Failure.Reason.NULL_OR_BLANK)
    }

    companion object {
        // Character table used by the string decoder
        private var encodedChars: CharArray? = charArrayOf()

        /**
         * Computed once when the companion initializes and interned, so equal strings share one
         * instance.
         */
        @JvmField
        val IDENTIFIER: String = decodeString("", false, intArrayOf()).intern()

        @SuppressLint("MissingPermission", "HardwareIds") // Permission is checked before reading
        private fun readAddress(bluetoothAdapter: BluetoothAdapter): String? = bluetoothAdapter.address

        // Copies a slice of the table, then optionally unmasks, rotates, reverses and shifts it
        private fun decodeString(mask: String?, reversed: Boolean, params: IntArray): String {
            // Each mask byte picks the decoder for the character at the same index: 1 selects
            // decodeWithPrevious and any other value selects decodeShifted.
            val maskBytes = mask?.toByteArray(charset("ISO-8859-1"))
            val state = CharDecodeState()
            // params are read in a fixed order: offset, length, shift, rotation.
            val offset = params[0]
            val length = params[1]
            val shift = params[2]
            val rotation = params[3]
            var table = encodedChars
            if (table != null) {
                val source = table
                // Unmasks into a fresh array on every call and leaves encodedChars unchanged.
                table = CharArray(source.size) { Locale.unmaskChar(source[it]) }
            }
            var chars = CharArray(length)
            // Copies length characters starting at offset, so offset plus length must fit inside
            // the table.
            System.arraycopy(table, offset, chars, 0, length)
            if (maskBytes != null) {
                val decoded = CharArray(length)
                state.index = 0
                // Each character is decoded against the previous decoded character, which chains
                // the output.
                var previous = '\u0000'
                while (state.index < length) {
                    decoded[state.index] = if (maskBytes[state.index] == 1.toByte()) {
                        decodeWithPrevious(chars[state.index], previous)
                    } else {
                        UsbMassStorageEnabled.decodeShifted(chars[state.index], previous)
                    }
                    previous = decoded[state.index]
                    // The loop depends on advanceDecodeState to move state.index forward;
                    // otherwise it never ends.
                    DeviceInformation.advanceDecodeState(state, state)
                }
                chars = decoded
            }
            if (rotation > 0) {
                val copy = CharArray(length)
                System.arraycopy(chars, 0, copy, 0, length)
                // Rotates left by rotation, which must not exceed length. With length 5 and
                // rotation 2, split is 3, so "abcde" becomes "cdeab".
                val split = length - rotation
                System.arraycopy(copy, 0, chars, split, rotation)
                System.arraycopy(copy, rotation, chars, 0, split)
            }
            if (reversed) {
                val reversedChars = CharArray(length)
                state.index = 0
                while (state.index < length) {
                    reversedChars[state.index] = chars[length - state.index - 1]
                    state.index++
                }
                chars = reversedChars
            }
            if (shift > 0) {
                state.index = 0
                while (state.index < length) {
                    // Lowers each code by params[2], the same value as shift. With shift 3, 'd'
                    // becomes 'a'.
                    chars[state.index] = (chars[state.index].code - params[2]).toChar()
                    state.index++
                }
            }
            return String(chars)
        }
    }
}
