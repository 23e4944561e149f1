/*
 * Singleton function object that builds a new Sku DeviceParameter on every call, without needing
 * any Application.
 */
package com.adyen.threeds2.internal.deviceinfo

import com.adyen.threeds2.internal.deviceinfo.parameter.DeviceParameter
import com.adyen.threeds2.internal.deviceinfo.parameter.build.Sku

internal object SkuProvider : () -> DeviceParameter { override fun invoke(): DeviceParameter = Sku() }
