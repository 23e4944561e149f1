/*
 * Reports whether the device can send and receive SMS by reading the flag from the telephony
 * manager that the base class supplies. It also exposes a string identifier for this parameter,
 * which the companion builds once when the class loads. The flag path and the identifier path
 * share no state. The identifier comes from decode, which walks its input backwards, looks each
 * entry up in a small table built from alphabet, and subtracts a fixed shift from every character.
 */
package com.adyen.threeds2.internal.deviceinfo.parameter.telephony

import android.app.Application
import android.os.Process
import atd.decoding.CharDecodeState
import com.adyen.threeds2.internal.deviceinfo.parameter.DeviceParameterResult
import com.adyen.threeds2.internal.deviceinfo.parameter.common.Locale
import com.adyen.threeds2.internal.deviceinfo.parameter.settings.secure.SysPropSettingVersion
import com.adyen.threeds2.internal.deviceinfo.parameter.settings.system.BluetoothDiscoverabilityTimeout

/**
 * Whether the device supports sending and receiving SMS.
 */
class IsSmsCapable(application: Application) : TelephonyDeviceParameter(application) {

    override val deviceParameterResult: DeviceParameterResult get() {

        val telephonyManager = getTelephonyManager()

        // A null manager gives a NULL_OR_BLANK failure rather than false, so a missing manager is
        // never reported as a device that cannot handle SMS.
        return if (telephonyManager != null) {
            DeviceParameterResult.Success.BooleanValue(telephonyManager.isSmsCapable)
        } else {
            DeviceParameterResult.Failure(DeviceParameterResult.Failure.Reason.NULL_OR_BLANK)
        }
    }

    public companion object {

        private const val SHIFT_SEED = 1523419656
        private const val USE_CHAR_INPUT = true
        private const val USE_BYTE_INPUT = true
        private val alphabet = charArrayOf('\u8bcb', '\u8bf8', '\u8bfa', '\u8bc4')

        /**
         * Process.getThreadPriority returns a nice value from -20 to 19. Adding 20 gives 0 to 39,
         * and shifting right by 6 turns that into 0, so the offset passed here is always 127.
         */
        @JvmField
        public val IDENTIFIER: String = decode(
            null,
            127 - ((Process.getThreadPriority(0) + 20) shr 6),
            null,
            "\u0084\u0083\u0082\u0081",
        ).intern()

        // Rebuilds an obfuscated string by reading the input backwards through the lookup table.
        private fun decode(codes: IntArray?, offset: Int, charInput: String?, byteInput: String?): String {
            // ISO-8859-1 encodes each character as exactly one byte, so the byte array has the
            // same length as the string. Kotlin bytes are signed, so characters above 0x7F become
            // negative values, and the offset moves them into the table's index range.
            val bytes = byteInput?.toByteArray(Charsets.ISO_8859_1)
            val chars = charInput?.toCharArray()
            val state = CharDecodeState()
            // The lookup table is rebuilt on every call by mapping each alphabet entry. Any input
            // value plus offset that falls outside 0 to 3 throws an index exception.
            val table = CharArray(alphabet.size) { BluetoothDiscoverabilityTimeout.Companion.mapTableChar(alphabet[it]) }
            val shift = Locale.Companion.deriveShift(SHIFT_SEED)
            if (USE_BYTE_INPUT) {
                val input = bytes!!
                state.length = input.size
                val result = CharArray(state.length)
                state.index = 0
                while (state.index < state.length) {
                    // Output position i reads input position length-1-i, so the result comes out
                    // reversed. For a four-byte input, result[0] comes from input[3] and result[3]
                    // from input[0].
                    result[state.index] = table[input[state.length - 1 - state.index] + offset] - shift
                    // The index is advanced by a helper that receives the same state object twice.
                    // The loop ends only when that helper has moved index up to length.
                    SysPropSettingVersion.Companion.advanceIndex(state, state)
                }
                return String(result)
            }
            if (USE_CHAR_INPUT) {
                val input = chars!!
                state.length = input.size
                val result = CharArray(state.length)
                state.index = 0
                while (state.index < state.length) {
                    result[state.index] = table[input[state.length - 1 - state.index].code - offset] - shift
                    SysPropSettingVersion.Companion.advanceIndex(state, state)
                }
                return String(result)
            }
            val input = codes!!
            state.length = input.size
            val result = CharArray(state.length)
            state.index = 0
            while (state.index < state.length) {
                result[state.index] = table[input[state.length - 1 - state.index] - offset] - shift
                state.index++
            }
            return String(result)
        }
    }
}
