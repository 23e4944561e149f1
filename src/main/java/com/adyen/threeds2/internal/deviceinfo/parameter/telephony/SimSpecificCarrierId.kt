/*
 * Reports the SIM-specific carrier ID as an integer device parameter and exposes an IDENTIFIER
 * string that is built once, when the companion initialises. The getter checks the platform level
 * first and only then reads from the telephonyManager that TelephonyDeviceParameter provides. The
 * companion's decode turns four encoded chars into the identifier, which is interned so that equal
 * strings share one instance.
 */
package com.adyen.threeds2.internal.deviceinfo.parameter.telephony

import android.app.Application
import android.os.Build
import android.text.TextUtils
import android.view.MotionEvent
import cipher.state.BlockCipherState
import com.adyen.threeds2.internal.api.Headers
import com.adyen.threeds2.internal.deviceinfo.parameter.DeviceParameterResult
import com.adyen.threeds2.internal.deviceinfo.parameter.build.Hardware
import com.adyen.threeds2.internal.deviceinfo.parameter.displaymetrics.Density
import com.adyen.threeds2.internal.deviceinfo.parameter.settings.secure.InstallNonMarketApps

/**
 * Carrier ID associated with the device's carrier SIM card.
 */
internal class SimSpecificCarrierId(application: Application) : TelephonyDeviceParameter(application) {

    override val deviceParameterResult: DeviceParameterResult
        get() {
            // simSpecificCarrierId needs API level Q, so below Q the getter returns
            // UNSUPPORTED_OR_DEPRECATED without touching the telephony manager.
            return if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
                DeviceParameterResult.Failure(DeviceParameterResult.Failure.Reason.UNSUPPORTED_OR_DEPRECATED)
            } else {
                // A null telephonyManager gives NULL_OR_BLANK; otherwise the raw int is reported
                // as it is, with no range check.
                telephonyManager?.let {
                    DeviceParameterResult.Success.IntValue(it.simSpecificCarrierId)
                } ?: DeviceParameterResult.Failure(DeviceParameterResult.Failure.Reason.NULL_OR_BLANK)
            }

        }

    internal companion object {

        private const val KEY_MASK = -0x22CD074B2667C939L

        private val intKey = -644335929
        private val charKey = '\u36c7'
        private val longKey = -5522471053091346388L

        @JvmField
        val IDENTIFIER: String = (decode(
            "\ue2b5\u215d\uafb4\u692d",
            TextUtils.indexOf("", '0') + 1,
            "\u6719\u9fda\ub32a\u76bd",
            "\udeeb\uff84\uc562\u6e6e",
            (MotionEvent.axisFromString("") + 11696).toChar()
        ) as java.lang.String).intern()

        // Decodes an obfuscated string constant.
        private fun decode(firstKey: String, offset: Int, encoded: String, secondKey: String, mixChar: Char): String {
            val data = encoded.toCharArray()
            val state = BlockCipherState()
            val keyChars = firstKey.toCharArray()
            val stateChars = secondKey.toCharArray()
            // Only the first key char is mixed with mixChar, and only the third state char is
            // shifted by offset, and both happen once before the loop.
            keyChars[0] = (keyChars[0].code xor mixChar.code).toChar()
            stateChars[2] = (stateChars[2].code + offset.toChar().code).toChar()
            val output = CharArray(data.size)
            state.index = 0
            // Each pass writes state.output into keyChars at statePos, so later chars depend on
            // earlier ones and must be produced in index order.
            while (state.index < data.size) {
                val keyPos = Headers.ContentTypeWithCharset.keyIndex(state)
                val statePos = InstallNonMarketApps.Companion.stateIndex(state)
                Hardware.Companion.updateOutput(state, keyChars[state.index % 4].code * 32718, stateChars[keyPos])
                stateChars[statePos] = Density.Companion.updateState(keyChars[statePos].code * 32718, stateChars[keyPos])
                keyChars[statePos] = state.output
                val position = state.index
                val encodedChar = data[state.index]
                // The three constant terms pair each key with KEY_MASK the same way for every
                // char; toChar keeps only the low 16 bits of the combined value.
                output[position] = (keyChars[statePos].code.toLong() xor encodedChar.code.toLong()
                        xor (longKey xor KEY_MASK)
                        xor (intKey.toLong() xor KEY_MASK).toInt().toLong()
                        xor (charKey.code.toLong() xor KEY_MASK).toInt().toChar().code.toLong()).toInt().toChar()
                state.index++
            }
            // The result has as many chars as encoded, which here is four.
            return String(output)
        }

    }
}
