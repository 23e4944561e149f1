/*
 * Keeps SDK state in one encrypted SharedPreferences file reached through the companion instance,
 * with add-on keys and Stib secrets stored as Gson JSON. SdkPreferencesInitializer.initialize must
 * run first, because it alone assigns preferences; until then setters do nothing and getters
 * return their defaults. saveStibSecrets stamps the save time in seconds, and
 * shouldRefreshStibSecrets adds getAddOnRefreshPeriod to that stamp to decide whether the secrets
 * are due again.
 */
package app.config

import android.content.Context
import android.content.SharedPreferences
import androidx.security.crypto.EncryptedSharedPreferences
import androidx.security.crypto.MasterKey
import app.support.logDebug
import app.support.reportException
import com.google.gson.Gson
import eu.zensarel.ticketingandroidlibrary.addons.common.apicalls.domain.entities.GetAddOnKeysFromServerResponse
import eu.zensarel.ticketingandroidlibrary.addons.stib.apicalls.domain.entities.StibSecretsResponseFromApi

class SdkPreferences {
    companion object {
        /**
         * Mutable, so the shared instance can be replaced; the initializer always writes into
         * whichever instance is current when it runs.
         */
        var instance = SdkPreferences()
        val initializer = SdkPreferencesInitializer()
    }

    public var preferences: SharedPreferences? = null


    class SdkPreferencesInitializer {
        fun initialize(applicationContext: Context) {
            try {

                val masterKey = MasterKey.Builder(applicationContext)
                    .setKeyScheme(MasterKey.KeyScheme.AES256_GCM)
                    .build()

                // Pref names are encrypted with deterministic AES256_SIV, so the same name always
                // maps to the same stored entry and can be looked up; values use AES256_GCM.
                instance.preferences = EncryptedSharedPreferences.create(
                    applicationContext,
                    "SDK_CRYPTED_SHARED_PREFS",
                    masterKey,
                    EncryptedSharedPreferences.PrefKeyEncryptionScheme.AES256_SIV,
                    EncryptedSharedPreferences.PrefValueEncryptionScheme.AES256_GCM
                )
            } catch (e: Exception) {
                // A failure is reported and swallowed, leaving preferences null, so the SDK keeps
                // running on defaults and without persistence.
                e.reportException()
            }
        }
    }

    /**
     * apply updates memory at once and writes to disk asynchronously, so a read right after sees
     * the new value.
     */
    fun saveLastSymmetricKey(value: String) {
        this.preferences?.edit()?.putString("SHARED_PREFERENCES_LAST_SYMETRIC_KEY_PROVIDED", value)
            ?.apply()
    }


    fun setInteropActivated(interOpActivated: Boolean) {
        this.preferences?.edit()
            ?.putBoolean("SHARED_PREFERENCES_IS_INTEROP_ACTIVATED", interOpActivated)
            ?.apply()
    }

    fun saveAddOnKeys(addonKeys: GetAddOnKeysFromServerResponse?) {
        preferences?.edit()
            ?.putString("SHARED_PREFERENCES_ADDON_KEYS", Gson().toJson(addonKeys))
            ?.apply()
    }

    fun loadAddOnKeys(): GetAddOnKeysFromServerResponse? {
        return Gson().fromJson(
            preferences?.getString(
                "SHARED_PREFERENCES_ADDON_KEYS",
                ""
            ),
            GetAddOnKeysFromServerResponse::class.java
        )
    }

    fun setAddOnRefreshPeriod( derivKeysBackgroundRefreshPeriod: Long) {
        this.preferences?.edit()?.putLong(
            "SHARED_PREFERENCES_ADD_ON_BACKGROUND_REFRESH_PERIOD",
            derivKeysBackgroundRefreshPeriod
        )?.apply()
    }

    fun getAddOnRefreshPeriod(): Long{
      // 86400 is the fallback both when no period was stored and when preferences is null;
      // shouldRefreshStibSecrets reads the period as seconds.
      return  preferences?.getLong("SHARED_PREFERENCES_ADD_ON_BACKGROUND_REFRESH_PERIOD", 86400) ?: 86400
    }

    fun saveRemoteCustomerId(value: String) {
        preferences?.edit()
            ?.putString("SHARED_PREFERENCES_REMOTE_CUSTOMER_ID", value)
            ?.apply()
    }

    fun getRemoteCustomerId(): String {
        return preferences?.getString(
            "SHARED_PREFERENCES_REMOTE_CUSTOMER_ID",
            ""
        ) ?: ""
    }

    /**
     * Android treats putString with a null value as removing the key, so a null date clears the
     * stored one.
     */
    fun saveLastZoneUpdateDate(date: String?) {
        preferences?.edit()
            ?.putString("SHARED_PREFERENCES_LAST_ZONE_UPDATE_DATE", date)
            ?.apply()
    }


    /**
     * Returns true, meaning fetch again, on a period of -1, on missing secrets, on any exception,
     * and once the stored time plus the period is no later than now; only an unexpired stamp gives
     * false.
     */
    fun shouldRefreshStibSecrets():Boolean{
        "shouldWeCallGetStibSecretFromApi function call".logDebug()

        try {

            if (getAddOnRefreshPeriod() == -1L) {
                "shouldWeCallGetStibSecretFromApi default addOnStibSecretsConfigurationPeriodRefreshInSeconds return default true value".logDebug()

                 return true
            }

            if (loadStibSecrets() == null) {

                "shouldWeCallGetStibSecretFromApi null addonStibSecrets return default true value".logDebug()

                return true
            }

            // Example: a stamp of 1000 plus the default 86400 gives 87400, so at now = 50000 the
            // result is false and at 90000 it is true. With no stamp stored the base is 0, so a
            // refresh is due.
            val lastGetStibSecretRefreshInSeconds =
                (preferences?.getLong(
                    "SHARED_PREFERENCES_LAST_TIMESTAMP_IN_SECONDS_WE_REFRESHED_GET_STIB_SECRETS",
                    0
                ) ?: -1L) + getAddOnRefreshPeriod()

            if (lastGetStibSecretRefreshInSeconds > (System.currentTimeMillis() / 1000)) {

                "shouldWeCallGetStibSecretFromApi ${lastGetStibSecretRefreshInSeconds} is > to ${System.currentTimeMillis() / 1000} return false".logDebug()

                return false
            }

            "shouldWeCallGetStibSecretFromApi ${lastGetStibSecretRefreshInSeconds} is <= to ${System.currentTimeMillis() / 1000} return true".logDebug()
        } catch (e: Exception) {
            e.reportException()

        }

        "shouldWeCallGetStibSecretFromApi return default true value".logDebug()

        return true
    }

    fun loadStibSecrets(): StibSecretsResponseFromApi? {
        return Gson().fromJson(
            preferences?.getString(
                "SHARED_PREFERENCES_VIX_SECRETS",
                ""
            ),
            StibSecretsResponseFromApi::class.java
        )
    }
    fun saveRollbackBackup(value: String) {
        preferences?.edit()
            ?.putString("SHARED_PREFERENCES_ROLLBACK_VALIDATION_BACKUP", value)
            ?.apply()
    }

    /**
     * The stamp is written even when vixSecrets is null, but shouldRefreshStibSecrets still forces
     * a refresh then, because loadStibSecrets returns null.
     */
    fun saveStibSecrets(vixSecrets: StibSecretsResponseFromApi?) {
        try {
            val timestampInSeconds = (System.currentTimeMillis() / 1000)

            this.preferences?.edit()
                ?.putLong(
                    "SHARED_PREFERENCES_LAST_TIMESTAMP_IN_SECONDS_WE_REFRESHED_GET_STIB_SECRETS",
                    timestampInSeconds
                )
                ?.apply()


            preferences?.edit()?.putString("SHARED_PREFERENCES_VIX_SECRETS", Gson().toJson(vixSecrets))
                ?.apply()

        } catch (e: Exception) {
            e.reportException()

        }
    }
}
