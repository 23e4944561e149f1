/*
 * Keeps the Application so that a DtmfToneWhenDialing parameter can be created later through a
 * plain function call.
 */
package com.adyen.threeds2.internal.deviceinfo

import android.app.Application
import com.adyen.threeds2.internal.deviceinfo.parameter.DeviceParameter
import com.adyen.threeds2.internal.deviceinfo.parameter.settings.system.DtmfToneWhenDialing

internal class DtmfToneProvider(private val application: Application) : () -> DeviceParameter {

    /**
     * Each invoke builds a new instance rather than reusing one.
     */
    override fun invoke(): DeviceParameter = DtmfToneWhenDialing(application)
}
