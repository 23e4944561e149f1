/*
 * Reports a throwable to Crashlytics when the holder has an instance, recording it and sending
 * unsent reports; in debug mode the stack trace is also printed. Any failure while reporting is
 * swallowed.
 */
package eu.zensarel.ticketingandroidlibrary

import app.config2.AppConfig
import app.crash.CrashlyticsHolder

object CrashlyticsExceptionReporter : (Throwable) -> Unit {
    override fun invoke(throwable: Throwable) {
        try {
            if (AppConfig.debugMode) {
                throwable.printStackTrace()
            }

            CrashlyticsHolder.crashlytics?.recordException(throwable)
            CrashlyticsHolder.crashlytics?.sendUnsentReports()
        } catch (e: Exception) {
            if (AppConfig.debugMode) {
                throwable.printStackTrace()
            }
        }
    }
}
