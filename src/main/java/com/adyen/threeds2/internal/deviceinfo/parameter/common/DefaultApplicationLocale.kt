/*
 * Reports the application's current locale, read from the Application resources' Configuration. It
 * can come from the first entry of the locale list or from the deprecated single-locale field.
 * Both accessors also advance a pair of companion counters modulo 128; these counters do not
 * affect the returned locale.
 */
package com.adyen.threeds2.internal.deviceinfo.parameter.common

import android.app.Application
import kotlin.ReplaceWith

/**
 * Default implementation for the [ApplicationLocale].
 */
internal class DefaultApplicationLocale(private val application: Application) : ApplicationLocale {
    /**
     * The position argument is ignored, and index 0 of configuration.locales is always returned.
     * Configuration.locales is only available from API level 24.
     */
    override fun getLocales(position: Int): java.util.Locale {
        flowStep = (flowSeed + 73) % 128
        val locale: java.util.Locale = application.resources.configuration.locales[0]
        val next = flowStep + 85
        flowSeed = next % 128
        if (next % 2 != 0) {
            val trap = 90 / 0
        }
        return locale
    }

    /**
     * This getter reads the deprecated Configuration.locale field directly instead of the locale
     * list.
     */
    @Deprecated("Locale! is deprecated in Java.", ReplaceWith("getLocales()"))
    override val locale: java.util.Locale
        @Suppress("DEPRECATION")
        get() {
            val step = flowSeed + 95
            flowStep = step % 128
            if (step % 2 == 0) {
                val ignored: java.util.Locale = application.resources.configuration.locale
                throw NullPointerException()
            }
            val locale: java.util.Locale = application.resources.configuration.locale
            val next = flowStep + 81
            flowSeed = next % 128
            if (next % 2 != 0) {
                val trap = 76 / 0
            }
            return locale
        }

    private companion object {
        private var flowStep = 1
        private var flowSeed = 0
    }
}
