/*
 * Reports the SIM carrier ID as an integer device parameter, and decodes a constant IDENTIFIER
 * from a four-character literal when the class loads. The getter first rejects API levels below
 * 28, where TelephonyManager.simCarrierId is not available. It then reads the inherited telephony
 * manager, and a missing manager yields a NULL_OR_BLANK failure. In the companion, init must call
 * initKey before decodeString, because the decode combines each character with keyLong.
 */
package com.adyen.threeds2.internal.deviceinfo.parameter.telephony

import android.app.Application
import android.os.Build
import android.telephony.TelephonyManager
import android.view.ViewConfiguration
import atd.decoding.SeededIndex
import com.adyen.threeds2.internal.deviceinfo.parameter.DeviceParameterResult
import com.adyen.threeds2.internal.deviceinfo.parameter.settings.system.HapticFeedbackEnabled
import com.adyen.threeds2.internal.deviceinfo.parameter.webview.WebViewUserAgent

class SimCarrierId(
    application: Application
) : TelephonyDeviceParameter(application) {

    override val deviceParameterResult: DeviceParameterResult get() {
        val i = 2 % 2
        val i1 = stateA + 107
        stateB = i1 % 128
        val i2 = i1 % 2
        // The version check comes before the manager is touched, so old devices report
        // UNSUPPORTED_OR_DEPRECATED even when a manager exists.
        if (Build.VERSION.SDK_INT < 28) {
            return DeviceParameterResult.Failure(DeviceParameterResult.Failure.Reason.UNSUPPORTED_OR_DEPRECATED)
        }
        val telephonyManager: TelephonyManager? = this.telephonyManager
        if (telephonyManager != null) {
            val value = DeviceParameterResult.Success.IntValue(telephonyManager.simCarrierId)
            val i4 = stateB + 81
            stateA = i4 % 128
            if (i4 % 2 != 0) {
                throw NullPointerException()
            }
            return value
        }
        return DeviceParameterResult.Failure(DeviceParameterResult.Failure.Reason.NULL_OR_BLANK)
    }

    companion object {
        private var keyLong = 0L
        private var tempCounterA = 0
        private var tempCounterB = 1
        private var stateA = 0
        private var stateB = 0
        @JvmField
        val IDENTIFIER: String

        // Decodes an obfuscated string into result[0].
        private fun decodeString(encoded: String, seed: Int, result: Array<Any?>) {
            val i1 = 2 % 2
            val i2 = tempCounterA + 45
            tempCounterB = i2 % 128
            if (i2 % 2 == 0) {
                throw NullPointerException()
            }
            val chars = encoded.toCharArray()
            // The seeded counter carries both the loop position and the seed that mixWithSeed
            // folds into each character.
            val counter = SeededIndex()
            counter.seed = seed
            val length = chars.size
            val longs = LongArray(length)
            counter.index = 0
            val i3 = tempCounterA + 43
            tempCounterB = i3 % 128
            val i4 = i3 % 2
            // The output has the same length as the encoded input, with one Long per input
            // character. Each Long comes from mixWithSeed on the character and counter, then
            // combined with keyLong.
            while (counter.index < chars.size) {
                val i5 = tempCounterB + 33
                tempCounterA = i5 % 128
                if (i5 % 2 != 0) {
                    longs[counter.index] = HapticFeedbackEnabled.Companion.mixWithSeed(
                        chars[counter.index], counter, counter
                    ) and (keyLong * -3134979179712583048L)
                } else {
                    val index = counter.index
                    val mixed = HapticFeedbackEnabled.Companion.mixWithSeed(chars[counter.index], counter, counter)
                    longs[index] = 0xd47e510bbefc6a78uL.toLong() xor keyLong xor mixed
                }
                WebViewUserAgent.Companion.advanceSeededIndex(counter, counter)
            }
            val decoded = CharArray(length)
            counter.index = 0
            // The second pass narrows each Long to its low 16 bits as a Char.
            while (counter.index < chars.size) {
                decoded[counter.index] = longs[counter.index].toInt().toChar()
                WebViewUserAgent.Companion.advanceSeededIndex(counter, counter)
            }
            result[0] = String(decoded)
        }

        private fun initKey() {
            keyLong = 6953308020124653718L
        }

        init {
            stateB = 1
            initKey()
            // A long-press timeout below 65536 ms contributes 0 after the shift, so the seed is
            // then just the added constant.
            val i = (ViewConfiguration.getLongPressTimeout() shr 16) + 18679
            val result = arrayOfNulls<Any>(1)
            decodeString("\uf2af\uba28\u6333\u2833", i, result)
            // Interning lets IDENTIFIER share the pooled instance of any equal string.
            IDENTIFIER = (result[0] as String).intern()
            val i3 = stateA + 37
            stateB = i3 % 128
            if (i3 % 2 == 0) {
                throw NullPointerException()
            }
        }
    }
}
