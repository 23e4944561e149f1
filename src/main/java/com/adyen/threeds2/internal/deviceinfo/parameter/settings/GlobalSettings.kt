/*
 * Backs Settings with the Global table, read through the application's content resolver.
 */
package com.adyen.threeds2.internal.deviceinfo.parameter.settings

import android.app.Application

/**
 * Reads from android.provider.Settings.Global.
 */
class GlobalSettings(private val application: Application) : Settings {
    /**
     * Null when the key has no stored value.
     */
    override fun get(key: String): String? = android.provider.Settings.Global.getString(application.contentResolver, key)
}
