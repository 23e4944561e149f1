/*
 * Stores the service id and language in a plain SharedPreferences file wrapped by
 * RxSharedPreferences. rxPreferences lives in the companion, so every SdkSettings object reads the
 * same store. It stays null until SdkSettingsHolder.initialize succeeds, and before that setters
 * do nothing and getters return defaults.
 */
package app.config

import android.content.Context
import com.f2prateek.rx.preferences2.RxSharedPreferences
import app.support.reportException
import java.util.Locale

class SdkSettings {
    companion object {
        var instance: SdkSettings? = null
        var rxPreferences: RxSharedPreferences? = null
        val holder = SdkSettingsHolder()
    }

    class SdkSettingsHolder {

        /**
         * Creates the shared instance on the first call and returns that same object afterwards.
         */
        fun getInstance(): SdkSettings {
            if (SdkSettings.instance == null) {
                SdkSettings.instance = SdkSettings()
            }

            return SdkSettings.instance!!
        }

        fun initialize(context: Context) {
            try {
                val sharedPreferences =
                    context.getSharedPreferences("ticketing_android_sdk", Context.MODE_PRIVATE)
                rxPreferences = RxSharedPreferences.create(sharedPreferences)
            } catch (exception: Exception) {
                // The failure is reported and rxPreferences keeps its previous value, so settings
                // fall back to defaults if it was null.
                exception.reportException()
            }
        }
    }


    fun setServiceId(serviceId: Int) {
        rxPreferences?.getInteger("SHARED_PREFERENCES_CURRENT_SDK_SERVICE_ID")?.set(serviceId)
    }

    fun getServiceId(): Int {
        // Returns 0 when nothing is stored or before initialize.
        return rxPreferences?.getInteger("SHARED_PREFERENCES_CURRENT_SDK_SERVICE_ID", 0)?.get() ?: 0
    }

    fun getLanguage(): String {
        // The default locale's language is used when no language is stored, and when this chain
        // yields null, as it does before initialize.
        return rxPreferences?.getString("SHARED_PREFERENCES_CURRENT_SDK_LANGUAGE", Locale.getDefault().language)?.get() ?: Locale.getDefault().language
    }

    fun setLanguage( value:String) {
        rxPreferences?.getString("SHARED_PREFERENCES_CURRENT_SDK_LANGUAGE")?.set(value)
    }

}
