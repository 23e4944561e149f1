/*
 * Keeps the Application so a Ydpi parameter can be constructed on demand through a no-argument
 * function.
 */
package com.adyen.threeds2.internal.deviceinfo

import android.app.Application
import com.adyen.threeds2.internal.deviceinfo.parameter.DeviceParameter
import com.adyen.threeds2.internal.deviceinfo.parameter.displaymetrics.Ydpi

internal class YdpiLambda(private val application: Application) : () -> DeviceParameter {
    /**
     * Returns a new instance per invocation.
     */
    override fun invoke(): DeviceParameter = Ydpi(application)
}
