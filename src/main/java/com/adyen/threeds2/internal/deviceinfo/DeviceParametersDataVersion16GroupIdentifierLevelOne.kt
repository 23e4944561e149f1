/*
 * Stores the application and turns it into a GroupIdentifierLevelOne parameter on demand, through
 * the shared () -> DeviceParameter shape.
 */
package com.adyen.threeds2.internal.deviceinfo

import android.app.Application

import com.adyen.threeds2.internal.deviceinfo.parameter.DeviceParameter
import com.adyen.threeds2.internal.deviceinfo.parameter.telephony.GroupIdentifierLevelOne

/**
 * Creates the [GroupIdentifierLevelOne] device parameter for device information Data Version 16.
 *
 * @param application The [Application] passed to the parameter
 */
internal class DeviceParametersDataVersion16GroupIdentifierLevelOne(
    private val application: Application
) : () -> DeviceParameter {

    /**
     * Invoking twice gives two distinct GroupIdentifierLevelOne objects built from the same
     * application reference.
     */
    override fun invoke(): DeviceParameter =
        GroupIdentifierLevelOne(
            application
        )
}
