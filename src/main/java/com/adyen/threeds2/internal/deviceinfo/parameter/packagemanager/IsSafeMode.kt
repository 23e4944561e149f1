/*
 * Reports whether the device booted in safe mode, as a boolean device parameter, and decodes its
 * IDENTIFIER once, at class load. decode copies a key string and a counter string into working
 * arrays and alters them with a seed and an increment. For each data character, it then mixes key
 * and counter through the shared KeyStreamState and XORs the updated key character, plus fixed
 * constants, into the output.
 */
package com.adyen.threeds2.internal.deviceinfo.parameter.packagemanager

import android.app.Application
import android.text.TextUtils

import atd.decoding.KeyStreamState

import com.adyen.threeds2.internal.api.Headers
import com.adyen.threeds2.internal.deviceinfo.parameter.DeviceParameter
import com.adyen.threeds2.internal.deviceinfo.parameter.DeviceParameterResult
import com.adyen.threeds2.internal.deviceinfo.parameter.build.Hardware
import com.adyen.threeds2.internal.deviceinfo.parameter.displaymetrics.Density
import com.adyen.threeds2.internal.deviceinfo.parameter.settings.secure.InstallNonMarketApps

/**
 * Device parameter that indicates whether the device is running in safe mode.
 */
class IsSafeMode(private val application: Application) : DeviceParameter() {

    override val deviceParameterResult: DeviceParameterResult.Success.BooleanValue
        get() = DeviceParameterResult.Success.BooleanValue(application.packageManager.isSafeMode)

    companion object {
        private const val INT_KEY = -644335929
        private const val CHAR_KEY: Char = '\ucc53'
        private const val LONG_KEY = -2507668586863511865L
        private val KEY_MASK = 0xdd32f8b4d99836c7UL.toLong()

        @JvmField
        val IDENTIFIER: String = decode(
            "\u4b12\u9e83\u855c\ucb47",
            TextUtils.getCapsMode("", 0, 0),
            "\uea1e\uc5ac\uc643\u757e",
            "\u0000\u0000\u0000\u0000",
            (TextUtils.indexOf("", "") + 18309).toChar()
        ).intern()

        // Decodes [data] with a key stream derived from [key] and a counter seeded from [counter].
        private fun decode(key: String, increment: Int, data: String, counter: String, seed: Char): String {
            val counterChars = counter.toCharArray()
            val dataChars = data.toCharArray()
            val keyChars = key.toCharArray()
            val state = KeyStreamState()
            // keyStream has the key's length and the loop indexes it with index % 4, so the key
            // needs at least four characters; the counter needs at least three characters for the
            // change below.
            val length = keyChars.size
            val keyStream = CharArray(length)
            val counterLength = counterChars.size
            val counterState = CharArray(counterLength)
            System.arraycopy(keyChars, 0, keyStream, 0, length)
            System.arraycopy(counterChars, 0, counterState, 0, counterLength)
            keyStream[0] = (keyStream[0].code xor seed.code).toChar()
            counterState[2] = (counterState[2].code + increment.toChar().code).toChar()
            val outputLength = dataChars.size
            val output = CharArray(outputLength)
            state.index = 0
            while (state.index < outputLength) {
                val feedback = Headers.ContentTypeWithCharset.feedbackIndex(state)
                val slot = InstallNonMarketApps.slotIndex(state)
                Hardware.mixKeyStream(state, keyStream[state.index % 4].code * 32718, counterState[feedback])
                // This line reads keyStream[slot] before the next line overwrites it with
                // state.value, so swapping the two lines would feed the new key character into the
                // counter.
                counterState[slot] = Density.mixCounter(keyStream[slot].code * 32718, counterState[feedback])
                keyStream[slot] = state.value
                val position = state.index
                val dataChar = dataChars[state.index]
                // The final toInt().toChar() cuts every term to 16 bits, so only the low 16 bits
                // of each XORed constant matter.
                output[position] = ((keyStream[slot].code xor dataChar.code).toLong()
                        xor (LONG_KEY xor KEY_MASK)
                        xor (INT_KEY.toLong() xor KEY_MASK).toInt().toLong()
                        xor (CHAR_KEY.code.toLong() xor KEY_MASK).toInt().toChar().code.toLong()).toInt().toChar()
                // The output has one character per data character, whatever the key length.
                state.index++
            }
            return String(output)
        }
    }
}
