/*
 * Builds a TextAutoReplace device parameter from the stored Application each time it is invoked as
 * a no-argument function.
 */
package com.adyen.threeds2.internal.deviceinfo

import android.app.Application
import com.adyen.threeds2.internal.deviceinfo.parameter.DeviceParameter
import com.adyen.threeds2.internal.deviceinfo.parameter.settings.system.TextAutoReplace

internal class TextAutoReplaceParameterFactory(
    private val application: Application
) : Function0<DeviceParameter> {

    /**
     * Nothing is reused, so every call constructs a new instance.
     */
    override fun invoke(): DeviceParameter = TextAutoReplace(application)
}
