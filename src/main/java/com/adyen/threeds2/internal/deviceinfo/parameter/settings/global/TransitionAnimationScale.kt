package com.adyen.threeds2.internal.deviceinfo.parameter.settings.global

import android.app.Application
import com.adyen.threeds2.internal.deviceinfo.parameter.DeviceParameter
import com.adyen.threeds2.internal.deviceinfo.parameter.DeviceParameterResult
import com.adyen.threeds2.internal.deviceinfo.parameter.settings.GlobalSettings
import com.adyen.threeds2.internal.deviceinfo.parameter.settings.Settings

/**
 * Reports Settings.Global.TRANSITION_ANIMATION_SCALE as a float device parameter.
 */
internal class TransitionAnimationScale(
    application: Application,
    private val settings: Settings = GlobalSettings(application)
) : DeviceParameter() {

    override val deviceParameterResult: DeviceParameterResult
        get() {
            val value = settings.get(android.provider.Settings.Global.TRANSITION_ANIMATION_SCALE)?.toFloatOrNull()
                ?: return DeviceParameterResult.Failure(DeviceParameterResult.Failure.Reason.NULL_OR_BLANK)
            return DeviceParameterResult.Success.FloatValue(value)
        }

    companion object {
        /**
         * Identifier of this device parameter: a made-up placeholder; the real key is not in the tree.
         */
        @JvmField
        val IDENTIFIER: String = String(charArrayOf('\ue8ab', '\ue973', '\uf7c1', '\uefbd')).intern()

        /**
         * Feistel round step of the hidden-string decoding; passes the round value it is given
         * through unchanged.
         */
        @JvmStatic
        fun combineRound(state: atd.strings.FeistelState, roundValue: Int, left: atd.strings.FeistelState, right: atd.strings.FeistelState): Int = roundValue

        /**
         * Feistel round step of the hidden-string decoding; passes the round value it is given
         * through unchanged.
         */
        @JvmStatic
        fun feistelRound(state: atd.cipher.BlockCipherState, roundValue: Int, left: atd.cipher.BlockCipherState, right: atd.cipher.BlockCipherState): Int = roundValue

        /**
         * Feistel round step of the hidden-string decoding; passes the round value it is given
         * through unchanged.
         */
        @JvmStatic
        fun mixRound(state: atd.cipher.FeistelCipherState, roundValue: Int, left: atd.cipher.FeistelCipherState, right: atd.cipher.FeistelCipherState): Int = roundValue

        /**
         * Feistel round step of the hidden-string decoding; passes the round value it is given
         * through unchanged.
         */
        @JvmStatic
        fun mixRound(state: security.cipher.CipherState, roundValue: Int, left: security.cipher.CipherState, right: security.cipher.CipherState): Int = roundValue
    }
}
