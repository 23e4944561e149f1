/*
 * Builds a deferred factory for the ImeiSv device parameter, bound to the given application.
 */
package com.adyen.threeds2.internal.deviceinfo

import android.app.Application

import com.adyen.threeds2.internal.deviceinfo.parameter.DeviceParameter
import com.adyen.threeds2.internal.deviceinfo.parameter.telephony.ImeiSv

internal fun imeiSvProvider(application: Application): () -> DeviceParameter =
    { ImeiSv(application) }
