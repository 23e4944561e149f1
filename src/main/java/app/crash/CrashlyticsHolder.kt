package app.crash

import android.content.Context
import com.google.firebase.crashlytics.FirebaseCrashlytics

/**
 * Holds the Crashlytics instance that reports go to. It stays null until initialize, or when
 * Crashlytics cannot be had, and reporting is then skipped.
 */
object CrashlyticsHolder {
    var crashlytics: FirebaseCrashlytics? = null

    fun initialize(context: Context) {
        crashlytics = try {
            FirebaseCrashlytics.getInstance()
        } catch (e: Exception) {
            null
        }
    }
}
