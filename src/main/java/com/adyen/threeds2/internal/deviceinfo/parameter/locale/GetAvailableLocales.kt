/*
 * Reports how many locales the application's current resource configuration holds on API 26 and
 * later, and an unsupported failure on older releases. The companion derives IDENTIFIER once at
 * class load with a rolling-key decode. In that decode, each output character depends on key and
 * state slots rewritten while earlier characters were processed, so characters must be produced
 * strictly in index order.
 */
package com.adyen.threeds2.internal.deviceinfo.parameter.locale

import android.app.Application
import android.os.Build
import android.view.KeyEvent
import android.view.ViewConfiguration
import atd.decoding.KeyedCursor
import com.adyen.threeds2.internal.api.Headers
import com.adyen.threeds2.internal.deviceinfo.parameter.DeviceParameter
import com.adyen.threeds2.internal.deviceinfo.parameter.DeviceParameterResult
import com.adyen.threeds2.internal.deviceinfo.parameter.build.Hardware
import com.adyen.threeds2.internal.deviceinfo.parameter.displaymetrics.Density
import com.adyen.threeds2.internal.deviceinfo.parameter.settings.secure.InstallNonMarketApps

internal class GetAvailableLocales(
    private val application: Application
) : DeviceParameter() {

    override val deviceParameterResult: DeviceParameterResult get() =
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Counts the entries of the configuration's LocaleList, the user's preferred locales,
            // not every locale the device supports.
            DeviceParameterResult.Success.IntValue(application.resources.configuration.locales.size())
        } else {
            DeviceParameterResult.Failure(DeviceParameterResult.Failure.Reason.UNSUPPORTED_OR_DEPRECATED)
        }

    companion object {
        private val intKey = -644335929
        private val charKey = '\ub8b9'
        private val longKey = -2507668586863511865L
        private val keyMask = 0xdd32f8b4d99836c7UL.toLong()

        @JvmField
        val IDENTIFIER: String = decode(
            "",
            ViewConfiguration.getScrollBarFadeDuration() shr 16,
            "",
            "\u0000\u0000\u0000\u0000",
            (KeyEvent.normalizeMetaState(0) + 45979).toChar()
        ).intern()

        // Decodes an encoded identifier with a rolling key and state.
        private fun decode(key: String, offset: Int, encoded: String, state: String, mask: Char): String {
            val stateChars = state.toCharArray()
            val encodedChars = encoded.toCharArray()
            val keyChars = key.toCharArray()
            val cursor = KeyedCursor()
            val keyLength = keyChars.size
            // The working copies are mutated below. The key needs at least four characters because
            // of index % 4, and the state needs at least three because of slot 2.
            val keyCopy = CharArray(keyLength)
            val stateLength = stateChars.size
            val stateCopy = CharArray(stateLength)
            System.arraycopy(keyChars, 0, keyCopy, 0, keyLength)
            System.arraycopy(stateChars, 0, stateCopy, 0, stateLength)
            // Seeds the rolling state before any character is decoded: the first key slot is XORed
            // with mask, and the third state slot is shifted by offset.
            keyCopy[0] = (keyCopy[0].code xor mask.code).toChar()
            stateCopy[2] = (stateCopy[2].code + offset).toChar()
            val encodedLength = encodedChars.size
            val decoded = CharArray(encodedLength)
            cursor.index = 0
            while (cursor.index < encodedLength) {
                val next = Headers.ContentTypeWithCharset.nextSlot(cursor)
                val current = InstallNonMarketApps.Companion.currentSlot(cursor)
                // updateCarry leaves its result in cursor.value, which then overwrites the current
                // key slot, so the key used for this character feeds the next one.
                Hardware.Companion.updateCarry(cursor, keyCopy[cursor.index % 4].code * 32718, stateCopy[next])
                stateCopy[current] = Density.Companion.mixSlot(keyCopy[current].code * 32718, stateCopy[next])
                keyCopy[current] = cursor.value
                val index = cursor.index
                val encodedChar = encodedChars[cursor.index]
                // Each constant is XORed with keyMask and then narrowed: the Int one is truncated
                // and sign-extended back to Long, and the Char one keeps only 16 bits. The final
                // toChar() again keeps only the low 16 bits.
                decoded[index] = (keyCopy[current].code.toLong()
                        xor encodedChar.code.toLong()
                        xor (longKey xor keyMask)
                        xor (intKey.toLong() xor keyMask).toInt().toLong()
                        xor (charKey.code.toLong() xor keyMask).toInt().toChar().code.toLong()).toInt().toChar()
                cursor.index++
            }
            return String(decoded)
        }
    }
}
