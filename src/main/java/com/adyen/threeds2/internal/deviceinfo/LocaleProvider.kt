/*
 * Builds a new Locale device parameter from the Application kept at construction each time the
 * provider is invoked.
 */
package com.adyen.threeds2.internal.deviceinfo

import android.app.Application
import com.adyen.threeds2.internal.deviceinfo.parameter.DeviceParameter
import com.adyen.threeds2.internal.deviceinfo.parameter.common.Locale

internal class LocaleProvider(private val application: Application) : () -> DeviceParameter {
    override fun invoke(): DeviceParameter = Locale(application)
}
