/*
 * Reports the name tied to the SIM-specific carrier ID as a string parameter and holds an
 * IDENTIFIER that the companion's decode builds from encodedChars. As with the carrier ID, the
 * getter checks API level Q before it reads anything from telephonyManager.
 */
package com.adyen.threeds2.internal.deviceinfo.parameter.telephony

import android.app.Application
import android.os.Build
import android.text.TextUtils
import android.view.ViewConfiguration
import cipher.state.LongCipherState
import com.adyen.threeds2.internal.deviceinfo.parameter.DeviceParameterResult
import com.adyen.threeds2.internal.deviceinfo.parameter.build.Radio
import com.adyen.threeds2.internal.deviceinfo.parameter.settings.system.MuteStreamsAffected
import com.adyen.threeds2.internal.jose.jwa.contentencryption.ContentEncryptionKey

/**
 * Name of the Carrier ID associated with the device's carrier SIM card.
 */
internal class SimSpecificCarrierIdName(application: Application) :
    TelephonyDeviceParameter(application) {

    override val deviceParameterResult: DeviceParameterResult
        get() {
            return if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
                DeviceParameterResult.Failure(DeviceParameterResult.Failure.Reason.UNSUPPORTED_OR_DEPRECATED)
            } else {
                // A null manager and a null name both end in NULL_OR_BLANK; a non-null
                // CharSequence goes through toString, so an empty name still counts as Success.
                telephonyManager?.simSpecificCarrierIdName?.let {
                    DeviceParameterResult.Success.StringValue(it.toString())
                } ?: DeviceParameterResult.Failure(DeviceParameterResult.Failure.Reason.NULL_OR_BLANK)
            }

        }

    internal companion object {

        private val longKey = 495593059152277137L
        private val encodedChars = charArrayOf('\u8f3d', '\uaea0', '\ucc92', '\uea89')

        @JvmField
        val IDENTIFIER: String = (decode(
            (ViewConfiguration.getKeyRepeatTimeout() shr 16).toChar(),
            4 - (ViewConfiguration.getMaximumFlingVelocity() shr 16),
            TextUtils.indexOf("", "", 0)
        ) as java.lang.String).intern()

        // Decodes an obfuscated string constant.
        private fun decode(mixChar: Char, length: Int, start: Int): String {
            val state = LongCipherState()
            val decoded = LongArray(length)
            state.index = 0
            // First pass: Radio.Companion.decodeLong makes one Long per char from the widened
            // char, its index, longKey and mixChar. state.index changes only through
            // advanceLongCipher, so the loop depends on that call to move forward.
            while (state.index < length) {
                decoded[state.index] = Radio.Companion.decodeLong(
                    MuteStreamsAffected.Companion.widenChar(encodedChars[start + state.index]),
                    state.index, longKey, mixChar
                )
                ContentEncryptionKey.advanceLongCipher(state, state)
            }
            val output = CharArray(length)
            state.index = 0
            // Second pass: each Long is cut to its low 16 bits to form one char of the result.
            while (state.index < length) {
                output[state.index] = decoded[state.index].toInt().toChar()
                ContentEncryptionKey.advanceLongCipher(state, state)
            }
            return String(output)
        }

    }
}
