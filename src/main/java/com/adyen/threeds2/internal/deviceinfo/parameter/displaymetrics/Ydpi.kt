package com.adyen.threeds2.internal.deviceinfo.parameter.displaymetrics

import android.app.Application
import com.adyen.threeds2.internal.deviceinfo.parameter.DeviceParameterResult

/**
 * Reports DisplayMetrics.ydpi as a float device parameter.
 */
internal class Ydpi(application: Application) : DisplayMetricsDeviceParameter(application) {

    override val deviceParameterResult: DeviceParameterResult
        get() = DeviceParameterResult.Success.FloatValue(displayMetrics.ydpi)

    companion object {
        /**
         * Identifier of this device parameter: a made-up placeholder; the real key is not in the tree.
         */
        @JvmField
        val IDENTIFIER: String = String(charArrayOf('\uf5ed', '\ueb86', '\uf7e8', '\uedc9')).intern()
    }
}
