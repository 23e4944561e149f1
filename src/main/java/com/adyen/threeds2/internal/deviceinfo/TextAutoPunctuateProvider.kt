/*
 * Lets callers get a TextAutoPunctuate parameter through a plain function call, using the stored
 * application.
 */
package com.adyen.threeds2.internal.deviceinfo

import android.app.Application
import com.adyen.threeds2.internal.deviceinfo.parameter.DeviceParameter
import com.adyen.threeds2.internal.deviceinfo.parameter.settings.system.TextAutoPunctuate

internal class TextAutoPunctuateProvider(
    private val application: Application
) : () -> DeviceParameter {

    /**
     * A new instance is built on each call.
     */
    override fun invoke(): DeviceParameter = TextAutoPunctuate(application)
}
