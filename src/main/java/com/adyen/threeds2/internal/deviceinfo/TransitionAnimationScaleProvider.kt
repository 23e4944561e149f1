/*
 * Produces, when invoked, a TransitionAnimationScale parameter built from the application given at
 * construction.
 */
package com.adyen.threeds2.internal.deviceinfo

import android.app.Application
import com.adyen.threeds2.internal.deviceinfo.parameter.DeviceParameter
import com.adyen.threeds2.internal.deviceinfo.parameter.settings.global.TransitionAnimationScale

internal class TransitionAnimationScaleProvider(
    private val application: Application
) : () -> DeviceParameter {

    /**
     * Calling twice yields two distinct objects.
     */
    override fun invoke(): DeviceParameter = TransitionAnimationScale(application)
}
