package com.adyen.threeds2.internal.deviceinfo

import android.app.Application

import com.adyen.threeds2.internal.deviceinfo.parameter.telephony.VoiceMailAlphaTag

import kotlin.jvm.internal.Lambda

/**
 * Creates the voice mail alpha tag parameter for the given application.
 */
internal class VoiceMailAlphaTagLambda(private val application: Application) :
    Lambda<VoiceMailAlphaTag>(0), Function0<VoiceMailAlphaTag> {

    /**
     * Nothing is built until invoked; each call creates a new instance from the captured
     * application.
     */
    override fun invoke(): VoiceMailAlphaTag = VoiceMailAlphaTag(application)
}
