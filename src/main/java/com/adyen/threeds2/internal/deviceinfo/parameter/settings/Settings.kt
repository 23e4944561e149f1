package com.adyen.threeds2.internal.deviceinfo.parameter.settings

/**
 * Reads one named value from a table of the system settings.
 */
interface Settings {
    fun get(key: String): String?
}
