/*
 * A no-argument factory, callable as a () -> DeviceParameter, that builds a fresh Board parameter
 * on every invoke.
 */
package com.adyen.threeds2.internal.deviceinfo

import com.adyen.threeds2.internal.deviceinfo.parameter.DeviceParameter
import com.adyen.threeds2.internal.deviceinfo.parameter.build.Board

internal class BoardProvider : () -> DeviceParameter {

    override fun invoke(): DeviceParameter = Board()
}
