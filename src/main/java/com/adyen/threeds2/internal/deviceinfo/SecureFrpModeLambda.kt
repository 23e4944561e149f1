/*
 * Defers building a SecureFrpMode parameter until invoked, holding the Application that it passes
 * along.
 */
package com.adyen.threeds2.internal.deviceinfo

import android.app.Application
import com.adyen.threeds2.internal.deviceinfo.parameter.DeviceParameter
import com.adyen.threeds2.internal.deviceinfo.parameter.settings.secure.SecureFrpMode

internal class SecureFrpModeLambda(private val application: Application) : () -> DeviceParameter {
    /**
     * A fresh parameter is constructed per call, never reused.
     */
    override fun invoke(): DeviceParameter = SecureFrpMode(application)
}
