/*
 * Builds a new SysPropSettingVersion device parameter on every call and needs no application
 * context.
 */
package com.adyen.threeds2.internal.deviceinfo

import com.adyen.threeds2.internal.deviceinfo.parameter.DeviceParameter
import com.adyen.threeds2.internal.deviceinfo.parameter.settings.secure.SysPropSettingVersion

internal class SysPropSettingProvider : () -> DeviceParameter {
    override fun invoke(): DeviceParameter = SysPropSettingVersion()

    companion object {
        // Shared instance, since the class keeps no state.
        val instance = SysPropSettingProvider()

    }
}
