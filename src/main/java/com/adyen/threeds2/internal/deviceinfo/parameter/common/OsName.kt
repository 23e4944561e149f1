/*
 * Reports the OS as a formatted string built from three values: the VERSION_CODES constant name
 * that matches the running API level, the release string and the level itself. The format pattern
 * comes from initViewStreams, the same companion decoder that builds IDENTIFIER at class
 * initialization. That decoder reads the companion fields, and its two flags pick which of three
 * inputs it decodes.
 */
package com.adyen.threeds2.internal.deviceinfo.parameter.common

import android.graphics.Color
import android.os.Build

import decoding.state.DecodeState

import com.adyen.threeds2.internal.deviceinfo.parameter.DeviceParameter
import com.adyen.threeds2.internal.deviceinfo.parameter.DeviceParameterResult
import com.adyen.threeds2.internal.deviceinfo.parameter.settings.secure.SysPropSettingVersion
import com.adyen.threeds2.internal.deviceinfo.parameter.settings.system.BluetoothDiscoverabilityTimeout

internal class OsName : DeviceParameter() {

    override val deviceParameterResult: DeviceParameterResult get() {
        val apiLevel = Build.VERSION.SDK_INT

        // get api name corresponding to the api level from Build.VERSION_CODES
        val fields = Build.VERSION_CODES::class.java.fields
        // getInt(null) reads static int constants, and find returns the first match in reflection
        // order, so only one name is used if several constants share the level.
        val apiName = fields.find { it.getInt(null) == apiLevel }?.name

        // If no constant matches, for example on a level newer than the known codes, the result is
        // NULL_OR_BLANK.
        return if (apiName.isNullOrEmpty()) {
            DeviceParameterResult.Failure(DeviceParameterResult.Failure.Reason.NULL_OR_BLANK)
        } else {
            DeviceParameterResult.Success.StringValue(
                String.format(
                    initViewStreams(null, 127 - Color.red(0), null, "").intern(),
                    apiName,
                    Build.VERSION.RELEASE,
                    apiLevel
                )
            )
        }
    }

    companion object {

        // Decoding inputs; they are declared first so they are set before IDENTIFIER is decoded.
        private var signHash = 1523419837

        /**
         * If both flags are false, the decoder falls through to the codes path, which needs a
         * non-null codes array.
         */
        private var useCharsPath = true

        private var useBytesPath = true

        private var charTable: CharArray? = charArrayOf()

        @JvmField
        val IDENTIFIER: String = initViewStreams(null, 127 - Color.alpha(0), null, "").intern()

        // Decodes a string from the byte, char or int input, read back to front, through the character table.
        private fun initViewStreams(codes: IntArray?, i: Int, chars: String?, iv: String?): String {
            val bytes = iv?.toByteArray(Charsets.ISO_8859_1)
            val ivChars = chars?.toCharArray()
            val state = DecodeState()
            // The mapped table is a fresh copy on each call, so charTable itself stays unchanged.
            var table = charTable
            if (table != null) {
                val mapped = CharArray(table.size)
                var index = 0
                while (index < table.size) {
                    mapped[index] = BluetoothDiscoverabilityTimeout.Companion.mapTableChar(table[index])
                    index++
                }
                table = mapped
            }
            val shift = Locale.Companion.deriveShift(signHash)
            // Bytes take precedence over chars, and chars over codes, and only the chosen input is
            // dereferenced with !!.
            if (useBytesPath) {
                state.length = bytes!!.size
                val output = CharArray(state.length)
                state.index = 0
                while (state.index < state.length) {
                    output[state.index] =
                        (table!![bytes[state.length - 1 - state.index] + i].code - shift).toChar()
                    SysPropSettingVersion.Companion.advanceState(state, state)
                }
                return String(output)
            }
            if (useCharsPath) {
                state.length = ivChars!!.size
                val output = CharArray(state.length)
                state.index = 0
                while (state.index < state.length) {
                    output[state.index] =
                        (table!![ivChars[state.length - 1 - state.index].code - i].code - shift).toChar()
                    SysPropSettingVersion.Companion.advanceState(state, state)
                }
                return String(output)
            }
            state.length = codes!!.size
            val output = CharArray(state.length)
            state.index = 0
            while (state.index < state.length) {
                output[state.index] =
                    (table!![codes[state.length - 1 - state.index] - i].code - shift).toChar()
                // Unlike the other two paths, this one steps the index directly instead of through
                // advanceState.
                state.index++
            }
            return String(output)
        }
    }
}
