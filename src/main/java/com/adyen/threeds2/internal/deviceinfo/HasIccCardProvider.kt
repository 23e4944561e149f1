/*
 * Captures the application in a lambda that constructs a HasIccCard parameter only when the lambda
 * is called.
 */
package com.adyen.threeds2.internal.deviceinfo

import android.app.Application

import com.adyen.threeds2.internal.deviceinfo.parameter.DeviceParameter
import com.adyen.threeds2.internal.deviceinfo.parameter.telephony.HasIccCard

internal fun hasIccCardProvider(application: Application): () -> DeviceParameter =
    { HasIccCard(application) }
