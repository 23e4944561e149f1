package com.adyen.threeds2.internal.deviceinfo.parameter.displaymetrics

import android.app.Application
import com.adyen.threeds2.internal.deviceinfo.parameter.DeviceParameterResult

/**
 * Reports DisplayMetrics.scaledDensity as a float device parameter.
 */
internal class ScaledDensity(application: Application) : DisplayMetricsDeviceParameter(application) {

    override val deviceParameterResult: DeviceParameterResult
        get() = DeviceParameterResult.Success.FloatValue(displayMetrics.scaledDensity)

    companion object {
        /**
         * Identifier of this device parameter: a made-up placeholder; the real key is not in the tree.
         */
        @JvmField
        val IDENTIFIER: String = String(charArrayOf('\uf2f4', '\ue474', '\ue2fc', '\uf611')).intern()
    }
}
