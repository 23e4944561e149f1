/*
 * Builds a new WaitForDebugger device parameter from the stored Application each time it is
 * invoked, so building waits until a caller asks.
 */
package com.adyen.threeds2.internal.deviceinfo

import android.app.Application
import com.adyen.threeds2.internal.deviceinfo.parameter.DeviceParameter
import com.adyen.threeds2.internal.deviceinfo.parameter.settings.global.WaitForDebugger

internal class WaitForDebuggerProvider(private val application: Application) : () -> DeviceParameter {
    override fun invoke(): DeviceParameter = WaitForDebugger(application)
}
