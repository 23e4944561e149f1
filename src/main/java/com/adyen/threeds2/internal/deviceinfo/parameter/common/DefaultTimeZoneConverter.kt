/*
 * Reports the default time zone's raw UTC offset in whole minutes. rawOffset leaves out daylight
 * saving. TimeUnit.convert truncates, so +5:30 becomes 19,800,000 ms and then 330.
 */
package com.adyen.threeds2.internal.deviceinfo.parameter.common

import java.util.concurrent.TimeUnit

/**
 * Default implementation for [TimeZoneConverter].
 */
internal class DefaultTimeZoneConverter : TimeZoneConverter {
    override val timeZoneInMinutes: Long
        get() {
            flowStep = (flowSeed + 77) % 128
            val minutes = TimeUnit.MINUTES.convert(
                java.util.TimeZone.getDefault().rawOffset.toLong(),
                TimeUnit.MILLISECONDS
            )
            flowSeed = (flowStep + 49) % 128
            return minutes
        }

    private companion object {
        private var flowSeed = 1
        private var flowStep = 0
    }
}
