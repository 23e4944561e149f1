package com.adyen.threeds2.internal.deviceinfo.parameter.settings.system

import android.app.Application
import com.adyen.threeds2.internal.deviceinfo.parameter.DeviceParameter
import com.adyen.threeds2.internal.deviceinfo.parameter.DeviceParameterResult
import com.adyen.threeds2.internal.deviceinfo.parameter.settings.Settings
import com.adyen.threeds2.internal.deviceinfo.parameter.settings.SystemSettings
import com.adyen.threeds2.internal.deviceinfo.parameter.toBooleanOrNull

/**
 * Reports Settings.System.DTMF_TONE_WHEN_DIALING as a boolean device parameter.
 */
internal class DtmfToneWhenDialing(
    application: Application,
    private val settings: Settings = SystemSettings(application)
) : DeviceParameter() {

    override val deviceParameterResult: DeviceParameterResult
        get() {
            val value = settings.get(android.provider.Settings.System.DTMF_TONE_WHEN_DIALING)?.toBooleanOrNull()
                ?: return DeviceParameterResult.Failure(DeviceParameterResult.Failure.Reason.NULL_OR_BLANK)
            return DeviceParameterResult.Success.BooleanValue(value)
        }

    companion object {
        /**
         * Identifier of this device parameter: a made-up placeholder; the real key is not in the tree.
         */
        @JvmField
        val IDENTIFIER: String = String(charArrayOf('\ueb46', '\uf728', '\ue278', '\uf0f9')).intern()

        /**
         * Moves the decoding loop to its next position.
         */
        @JvmStatic
        fun advance(state: atd.cipher.KeyedCharDecoder, next: atd.cipher.KeyedCharDecoder) {
            next.index = state.index + 1
        }

        /**
         * Moves the decoding loop to its next position.
         */
        @JvmStatic
        fun advance(state: atd.cipher.CipherState, next: atd.cipher.CipherState) {
            next.position = state.position + 1
        }

        /**
         * Moves the decoding loop to its next position.
         */
        @JvmStatic
        fun advanceCipherIndex(state: atd.decoding.XorCipherState, next: atd.decoding.XorCipherState) {
            next.index = state.index + 1
        }

        /**
         * Moves the decoding loop to its next position.
         */
        @JvmStatic
        fun advanceCursor(state: atd.strings.KeyedCursor, next: atd.strings.KeyedCursor) {
            next.position = state.position + 1
        }

        /**
         * Moves the decoding loop to its next position.
         */
        @JvmStatic
        fun advanceDecodeState(state: atd.decode.KeyedDecodeState, next: atd.decode.KeyedDecodeState) {
            next.index = state.index + 1
        }
    }
}
