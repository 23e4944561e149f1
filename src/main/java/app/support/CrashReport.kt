package app.support

import app.config2.AppConfig
import app.crash.CrashlyticsHolder

/**
 * Never throws: errors raised while reporting are swallowed, and stack traces print only when
 * debugMode is set.
 */
fun Exception.reportException() {
    try {
        if (AppConfig.debugMode)
            printStackTrace()
        CrashlyticsHolder.crashlytics?.recordException(this)
        CrashlyticsHolder.crashlytics?.sendUnsentReports()
    } catch (e: Exception) {
        if (AppConfig.debugMode)
            printStackTrace()
    }
}
