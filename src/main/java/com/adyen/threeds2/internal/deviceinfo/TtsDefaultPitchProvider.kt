/*
 * Creates a TtsDefaultPitch parameter on each invocation from the application captured at
 * construction.
 */
package com.adyen.threeds2.internal.deviceinfo

import android.app.Application
import com.adyen.threeds2.internal.deviceinfo.parameter.DeviceParameter
import com.adyen.threeds2.internal.deviceinfo.parameter.settings.secure.TtsDefaultPitch

internal class TtsDefaultPitchProvider(
    private val application: Application
) : () -> DeviceParameter {

    /**
     * Callers see the result only as a DeviceParameter.
     */
    override fun invoke(): DeviceParameter = TtsDefaultPitch(application)
}
