/*
 * Defers building a WifiNetworksAvailableNotificationOn parameter behind a no-argument function
 * that keeps the Application it needs.
 */
package com.adyen.threeds2.internal.deviceinfo

import android.app.Application
import com.adyen.threeds2.internal.deviceinfo.parameter.DeviceParameter
import com.adyen.threeds2.internal.deviceinfo.parameter.settings.global.WifiNetworksAvailableNotificationOn

internal class WifiNetworksAvailableNotificationOnLambda(private val application: Application) :
    () -> DeviceParameter {
    /**
     * Each call constructs a new instance; nothing is cached.
     */
    override fun invoke(): DeviceParameter = WifiNetworksAvailableNotificationOn(application)
}
