/*
 * Merges an ad-id result into device details: the pair's String becomes gaid and its Boolean
 * becomes limitAdTrackingEnabled, while every other field comes from the copied DeviceInfo.
 */
package com.belrorix.appadskit.internal

import com.belrorix.appadskit.model.DeviceInfo
import kotlin.Pair

class DeviceInfoMapper : ValueMapper<Pair<DeviceInfo, Pair<String, Boolean>>, DeviceInfo> {

    override fun apply(deviceInfoAndAdId: Pair<DeviceInfo, Pair<String, Boolean>>): DeviceInfo {
       return deviceInfoAndAdId.first.copy(
           limitAdTrackingEnabled = deviceInfoAndAdId.second.second,
           gaid = deviceInfoAndAdId.second.first
       )
    }

    companion object {
        val instance = DeviceInfoMapper()
    }
}
