/*
 * Exposes the secure TTS_DEFAULT_SYNTH setting as a string device parameter. Unlike the boolean
 * and integer parameters, the value read from the injected Settings is not parsed: it is wrapped
 * as it comes, and only a null lookup turns into a Failure.
 */
package com.adyen.threeds2.internal.deviceinfo.parameter.settings.secure

import android.app.Application
import com.adyen.threeds2.internal.deviceinfo.parameter.DeviceParameter
import com.adyen.threeds2.internal.deviceinfo.parameter.DeviceParameterResult
import com.adyen.threeds2.internal.deviceinfo.parameter.settings.SecureSettings
import com.adyen.threeds2.internal.deviceinfo.parameter.settings.Settings

/**
 * Reports Settings.Secure.TTS_DEFAULT_SYNTH as a string device parameter.
 */
internal class TtsDefaultSynth(
    application: Application,
    private val settings: Settings = SecureSettings(application)
) : DeviceParameter() {

    /**
     * Each access performs a fresh lookup.
     */
    override val deviceParameterResult: DeviceParameterResult
        get() {
            // With no parse step, the elvis only catches a null from get. Any string returned is
            // passed through unchanged.
            val value = settings.get(android.provider.Settings.Secure.TTS_DEFAULT_SYNTH)
                ?: return DeviceParameterResult.Failure(DeviceParameterResult.Failure.Reason.NULL_OR_BLANK)
            return DeviceParameterResult.Success.StringValue(value)
        }

    companion object {
        /**
         * Identifier of this device parameter: a made-up placeholder; the real key is not in the tree.
         */
        @JvmField
        val IDENTIFIER: String = String(charArrayOf('\ue644', '\ue3ae', '\ue0d7', '\uf3c5')).intern()
    }
}
