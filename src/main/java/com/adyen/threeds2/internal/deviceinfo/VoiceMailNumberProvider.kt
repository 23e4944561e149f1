/*
 * Builds a new VoiceMailNumber device parameter from the stored Application each time it is
 * invoked, so building waits until a caller asks.
 */
package com.adyen.threeds2.internal.deviceinfo

import android.app.Application
import com.adyen.threeds2.internal.deviceinfo.parameter.DeviceParameter
import com.adyen.threeds2.internal.deviceinfo.parameter.telephony.VoiceMailNumber

internal class VoiceMailNumberProvider(private val application: Application) : () -> DeviceParameter {
    override fun invoke(): DeviceParameter = VoiceMailNumber(application)
}
