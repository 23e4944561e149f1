// Stand-in for Firebase Crashlytics' com.google.firebase.crashlytics.FirebaseCrashlytics
// (firebase-crashlytics), whose instance needs a FirebaseApp configured by Google Play services
// and Firebase's session and installation services, none of which run on the JVM. It keeps the
// recorded exceptions and, when asked to send them, writes each to the log instead of a server.
package com.google.firebase.crashlytics

import android.util.Log

class FirebaseCrashlytics private constructor() {
    private val unsentReports = mutableListOf<Throwable>()

    /** Keeps the exception until the next sendUnsentReports. */
    fun recordException(throwable: Throwable) {
        synchronized(unsentReports) { unsentReports += throwable }
    }

    /** Sends the kept reports, oldest first, and forgets them. */
    fun sendUnsentReports() {
        val reports = synchronized(unsentReports) { unsentReports.toList().also { unsentReports.clear() } }
        for (report in reports) Log.e("FirebaseCrashlytics", "non-fatal", report)
    }

    companion object {
        private val instance = FirebaseCrashlytics()

        /** The one instance of the process. */
        @JvmStatic
        fun getInstance(): FirebaseCrashlytics = instance
    }
}
