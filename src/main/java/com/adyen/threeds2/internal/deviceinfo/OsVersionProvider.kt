/*
 * Supplies a factory that creates a fresh OsVersion parameter each time it is invoked.
 */
package com.adyen.threeds2.internal.deviceinfo

import com.adyen.threeds2.internal.deviceinfo.parameter.DeviceParameter
import com.adyen.threeds2.internal.deviceinfo.parameter.common.OsVersion

internal fun osVersionProvider(): () -> DeviceParameter = { OsVersion() }
