package com.adyen.threeds2.internal.deviceinfo.parameter.settings.system

import android.app.Application
import com.adyen.threeds2.internal.deviceinfo.parameter.DeviceParameter
import com.adyen.threeds2.internal.deviceinfo.parameter.DeviceParameterResult
import com.adyen.threeds2.internal.deviceinfo.parameter.settings.Settings
import com.adyen.threeds2.internal.deviceinfo.parameter.settings.SystemSettings
import com.adyen.threeds2.internal.deviceinfo.parameter.toBooleanOrNull

/**
 * Reports Settings.System.HAPTIC_FEEDBACK_ENABLED as a boolean device parameter.
 */
internal class HapticFeedbackEnabled(
    application: Application,
    private val settings: Settings = SystemSettings(application)
) : DeviceParameter() {

    override val deviceParameterResult: DeviceParameterResult
        get() {
            val value = settings.get(android.provider.Settings.System.HAPTIC_FEEDBACK_ENABLED)?.toBooleanOrNull()
                ?: return DeviceParameterResult.Failure(DeviceParameterResult.Failure.Reason.NULL_OR_BLANK)
            return DeviceParameterResult.Success.BooleanValue(value)
        }

    companion object {
        /**
         * Identifier of this device parameter: a made-up placeholder; the real key is not in the tree.
         */
        @JvmField
        val IDENTIFIER: String = String(charArrayOf('\uf040', '\ue701', '\uec19', '\ue66c')).intern()

        /**
         * Char step of the hidden-string decoding; passes the char it is given through unchanged.
         */
        @JvmStatic
        fun decodeChar(value: Char, state: atd.codec.CharDecodeState, next: atd.codec.CharDecodeState): Long = value.code.toLong()

        /**
         * Char step of the hidden-string decoding; passes the char it is given through unchanged.
         */
        @JvmStatic
        fun decodeChar(value: Char, state: atd.strings.CharDecodeState, next: atd.strings.CharDecodeState): Long = value.code.toLong()

        /**
         * Char step of the hidden-string decoding; passes the char it is given through unchanged.
         */
        @JvmStatic
        fun decodeXorChar(value: Char, state: cipher.state.XorCipherState, next: cipher.state.XorCipherState): Long = value.code.toLong()

        /**
         * Char step of the hidden-string decoding; passes the char it is given through unchanged.
         */
        @JvmStatic
        fun keystream(value: Char, state: atd.b.LongCursor, next: atd.b.LongCursor): Long = value.code.toLong()

        /**
         * Char step of the hidden-string decoding; passes the char it is given through unchanged.
         */
        @JvmStatic
        fun mix(value: Char, state: atd.cipher.CipherState, next: atd.cipher.CipherState): Long = value.code.toLong()

        /**
         * Char step of the hidden-string decoding; passes the char it is given through unchanged.
         */
        @JvmStatic
        fun mixChar(value: Char, state: codec.cipher.CipherState, next: codec.cipher.CipherState): Long = value.code.toLong()

        /**
         * Char step of the hidden-string decoding; passes the char it is given through unchanged.
         */
        @JvmStatic
        fun mixChar(value: Char, state: atd.codec.DecodeState, next: atd.codec.DecodeState): Long = value.code.toLong()

        /**
         * Char step of the hidden-string decoding; passes the char it is given through unchanged.
         */
        @JvmStatic
        fun mixChar(value: Char, state: atd.decoding.SeededCursor, next: atd.decoding.SeededCursor): Long = value.code.toLong()

        /**
         * Char step of the hidden-string decoding; passes the char it is given through unchanged.
         */
        @JvmStatic
        fun mixWithSeed(value: Char, state: atd.decoding.SeededIndex, next: atd.decoding.SeededIndex): Long = value.code.toLong()

        /**
         * Char step of the hidden-string decoding; passes the char it is given through unchanged.
         */
        @JvmStatic
        fun p(value: Char, state: atd.b.isJavaIdentifierPart, next: atd.b.isJavaIdentifierPart): Long = value.code.toLong()

        /**
         * Char step of the hidden-string decoding; passes the char it is given through unchanged.
         */
        @JvmStatic
        fun scrambleChar(value: Char, state: atd.cursor.DecodeState, next: atd.cursor.DecodeState): Long = value.code.toLong()

        /**
         * Char step of the hidden-string decoding; passes the char it is given through unchanged.
         */
        @JvmStatic
        fun transformChar(value: Char, state: atd.decoder.CharDecodeState, next: atd.decoder.CharDecodeState): Long = value.code.toLong()
    }
}
