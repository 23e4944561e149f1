/*
 * Supplies a new AndroidId parameter on each call, built from the held Application, so callers can
 * treat it as a plain factory function.
 */
package com.adyen.threeds2.internal.deviceinfo

import android.app.Application

import com.adyen.threeds2.internal.deviceinfo.parameter.DeviceParameter
import com.adyen.threeds2.internal.deviceinfo.parameter.settings.secure.AndroidId

internal class AndroidIdProvider(private val application: Application) : () -> DeviceParameter {

    override fun invoke() = createParameter()

    private fun createParameter() = AndroidId(application)
}
