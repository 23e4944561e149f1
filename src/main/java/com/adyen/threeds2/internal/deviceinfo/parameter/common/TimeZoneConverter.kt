/*
 * Exposes one time-zone value as a Long count of minutes.
 */
package com.adyen.threeds2.internal.deviceinfo.parameter.common

internal interface TimeZoneConverter {
    val timeZoneInMinutes: Long
}
