/*
 * Declares locale lookup by position, plus a deprecated property returning one locale.
 */
package com.adyen.threeds2.internal.deviceinfo.parameter.common

internal interface ApplicationLocale {
    fun getLocales(position: Int): java.util.Locale

    @Deprecated("Locale! is deprecated in Java.", ReplaceWith("getLocales()"))
    val locale: java.util.Locale
}
