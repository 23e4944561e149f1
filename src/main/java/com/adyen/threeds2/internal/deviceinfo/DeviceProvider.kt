/*
 * Provides a no-argument factory that produces a new Device parameter per invocation.
 */
package com.adyen.threeds2.internal.deviceinfo

import com.adyen.threeds2.internal.deviceinfo.parameter.DeviceParameter
import com.adyen.threeds2.internal.deviceinfo.parameter.build.Device

internal fun deviceProvider(): () -> DeviceParameter = { Device() }
