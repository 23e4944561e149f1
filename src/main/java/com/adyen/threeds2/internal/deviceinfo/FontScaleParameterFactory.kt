/*
 * Builds a FontScale device parameter from the held Application whenever it is invoked.
 */
package com.adyen.threeds2.internal.deviceinfo

import android.app.Application
import com.adyen.threeds2.internal.deviceinfo.parameter.DeviceParameter
import com.adyen.threeds2.internal.deviceinfo.parameter.settings.system.FontScale

/**
 * The same Application is passed to every FontScale this factory creates.
 */
internal class FontScaleParameterFactory(
    private val application: Application
) : Function0<DeviceParameter> {

    override fun invoke(): DeviceParameter = FontScale(application)
}
