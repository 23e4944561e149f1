/*
 * Holds the application so that the GetSystemSharedLibraryNames parameter is only constructed when
 * this function is invoked.
 */
package com.adyen.threeds2.internal.deviceinfo

import android.app.Application
import com.adyen.threeds2.internal.deviceinfo.parameter.DeviceParameter
import com.adyen.threeds2.internal.deviceinfo.parameter.packagemanager.GetSystemSharedLibraryNames

internal class GetSystemSharedLibraryNamesProvider(
    private val application: Application
) : () -> DeviceParameter {

    /**
     * Returns a new object on every call, created from the same stored application.
     */
    override fun invoke(): DeviceParameter = GetSystemSharedLibraryNames(application)
}
