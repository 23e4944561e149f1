/*
 * Reads one secure setting from the injected Settings and reports its comma-separated entries as a
 * list of strings. The setting's key is produced by the companion's decode routine. The
 * companion's init block runs initDecodeKey before it builds IDENTIFIER, because decode XORs every
 * character with decodeKey. A setting that is absent becomes a NULL_OR_BLANK failure.
 */
package com.adyen.threeds2.internal.deviceinfo.parameter.settings.secure

import android.app.Application
import android.view.Gravity
import android.view.KeyEvent

import atd.strings.CharDecodeState

import com.adyen.threeds2.internal.deviceinfo.parameter.DeviceParameter
import com.adyen.threeds2.internal.deviceinfo.parameter.DeviceParameterResult
import com.adyen.threeds2.internal.deviceinfo.parameter.settings.SecureSettings
import com.adyen.threeds2.internal.deviceinfo.parameter.settings.Settings
import com.adyen.threeds2.internal.deviceinfo.parameter.settings.system.HapticFeedbackEnabled
import com.adyen.threeds2.internal.deviceinfo.parameter.webview.WebViewUserAgent

/**
 * The settings parameter defaults to SecureSettings over the given application, and any other
 * Settings can be passed in its place.
 */
internal class EnabledAccessibilityServices(
    application: Application,
    private val settings: Settings = SecureSettings(application)
) : DeviceParameter() {

    /**
     * This is a getter, so the key is decoded again and the setting is read again on every access.
     */
    override val deviceParameterResult: DeviceParameterResult get() {
        settings.get(decode("", KeyEvent.keyCodeFromString("") + 35081).intern())?.let {
            val splitList = it.split(',') ?: return DeviceParameterResult.Failure(DeviceParameterResult.Failure.Reason.NULL_OR_BLANK)

            // Blank pieces are dropped, so "a,,b" yields [a, b]. A value made only of commas
            // yields an empty list, which is still a Success.
            return DeviceParameterResult.Success.StringsListValue(
                splitList.filter { outString -> outString.isNotBlank() }
            )
        }
        // Reached when settings.get returns null for the decoded key.
        return DeviceParameterResult.Failure(DeviceParameterResult.Failure.Reason.NULL_OR_BLANK)
    }

    internal companion object {
        private const val CHAR_MASK = -0x2b81aef441039588L

        /**
         * Set by initDecodeKey, which the init block calls before any decode call.
         */
        private var decodeKey: Long = 0L

        @JvmField
        val IDENTIFIER: String

        init {
            initDecodeKey()
            IDENTIFIER = decode("", 49391 - Gravity.getAbsoluteGravity(0, 0)).intern()
        }

        private fun initDecodeKey() {
            decodeKey = -985594498398391500L
        }

        // Decodes an obfuscated string literal with the given key.
        private fun decode(encoded: String, key: Int): String {
            val chars = encoded.toCharArray()
            val state = CharDecodeState()
            state.key = key
            val decoded = LongArray(chars.size)
            // First pass: decodeChar maps each char through state, and the result is XORed with
            // both CHAR_MASK and decodeKey into a Long slot. Only advanceIndex moves state.index.
            state.index = 0
            while (state.index < chars.size) {
                // The slot index is captured before decodeChar runs, so the slot that is written
                // matches the char that was read even if decodeChar changes state.
                val position = state.index
                val value = HapticFeedbackEnabled.decodeChar(chars[state.index], state, state)
                decoded[position] = CHAR_MASK xor decodeKey xor value
                WebViewUserAgent.advanceIndex(state, state)
            }
            val result = CharArray(chars.size)
            // Second pass: each Long keeps only its low 16 bits, through toInt and then toChar, as
            // the output char.
            state.index = 0
            while (state.index < chars.size) {
                result[state.index] = decoded[state.index].toInt().toChar()
                WebViewUserAgent.advanceIndex(state, state)
            }
            return String(result)
        }
    }
}
