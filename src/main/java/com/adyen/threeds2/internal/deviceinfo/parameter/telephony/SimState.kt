/*
 * Reports the state of the default SIM card as an integer device parameter, accepting only values
 * from 0 to 9. It also holds an IDENTIFIER that decode builds from four encoded chars while the
 * companion initialises.
 */
package com.adyen.threeds2.internal.deviceinfo.parameter.telephony

import android.app.Application
import android.view.KeyEvent
import cipher.state.XorCipherState
import com.adyen.threeds2.internal.deviceinfo.parameter.DeviceParameterResult
import com.adyen.threeds2.internal.deviceinfo.parameter.settings.system.HapticFeedbackEnabled
import com.adyen.threeds2.internal.deviceinfo.parameter.webview.WebViewUserAgent

/**
 * State of the default SIM card.
 */
internal class SimState(application: Application) : TelephonyDeviceParameter(application) {

    override val deviceParameterResult: DeviceParameterResult
        get() {
            val telephonyManager = telephonyManager
            val value: Int?
            value = telephonyManager?.let {
                // A simState outside 0..9 becomes null and is reported as NULL_OR_BLANK, the same
                // as a missing telephony manager; for example 5 passes and 10 does not.
                it.simState.takeIf { value ->
                    value in 0..9
                }
            }
            return value?.let {
                DeviceParameterResult.Success.IntValue(value)
            } ?: DeviceParameterResult.Failure(DeviceParameterResult.Failure.Reason.NULL_OR_BLANK)

        }

    internal companion object {

        private const val KEY_MASK = -0x2B81AEF441039588L

        private val longKey = -5605600256040029338L

        @JvmField
        val IDENTIFIER: String = (decode(
            "\u595f\u71f5\u0899\u23b7",
            10459 - KeyEvent.normalizeMetaState(0)
        ) as java.lang.String).intern()

        // Decodes an obfuscated string constant.
        private fun decode(encoded: String, key: Int): String {
            val data = encoded.toCharArray()
            val state = XorCipherState()
            // The key must seed XorCipherState before any char is read, because decodeXorChar
            // receives the state on every pass.
            state.key = key
            val decoded = LongArray(data.size)
            state.index = 0
            while (state.index < data.size) {
                val position = state.index
                val mixed = HapticFeedbackEnabled.Companion.decodeXorChar(data[state.index], state, state)
                // Each char's Long is combined with KEY_MASK and longKey and stored, and a second
                // pass keeps only its low 16 bits; state.index changes only through
                // advanceXorCipher.
                decoded[position] = KEY_MASK xor longKey xor mixed
                WebViewUserAgent.Companion.advanceXorCipher(state, state)
            }
            val output = CharArray(data.size)
            state.index = 0
            while (state.index < data.size) {
                output[state.index] = decoded[state.index].toInt().toChar()
                WebViewUserAgent.Companion.advanceXorCipher(state, state)
            }
            return String(output)
        }

    }
}
