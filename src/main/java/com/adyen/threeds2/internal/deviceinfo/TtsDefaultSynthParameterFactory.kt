/*
 * Builds a TtsDefaultSynth device parameter from the stored Application each time it is invoked as
 * a no-argument function.
 */
package com.adyen.threeds2.internal.deviceinfo

import android.app.Application
import com.adyen.threeds2.internal.deviceinfo.parameter.DeviceParameter
import com.adyen.threeds2.internal.deviceinfo.parameter.settings.secure.TtsDefaultSynth

internal class TtsDefaultSynthParameterFactory(
    private val application: Application
) : Function0<DeviceParameter> {

    /**
     * Returns a new instance on every call.
     */
    override fun invoke(): DeviceParameter = TtsDefaultSynth(application)
}
