/*
 * Stateless singleton function object that returns a new Codename as a DeviceParameter on every
 * call, needing no Application.
 */
package com.adyen.threeds2.internal.deviceinfo

import com.adyen.threeds2.internal.deviceinfo.parameter.DeviceParameter
import com.adyen.threeds2.internal.deviceinfo.parameter.build.version.Codename

internal object CodenameParameter : () -> DeviceParameter { override fun invoke(): DeviceParameter = Codename() }
