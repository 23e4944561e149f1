/*
 * Returns a factory that captures the application and builds a new TextShowPassword parameter on
 * every call.
 */
package com.adyen.threeds2.internal.deviceinfo

import android.app.Application

import com.adyen.threeds2.internal.deviceinfo.parameter.DeviceParameter
import com.adyen.threeds2.internal.deviceinfo.parameter.settings.system.TextShowPassword

internal fun textShowPasswordProvider(application: Application): () -> DeviceParameter =
    { TextShowPassword(application) }
