/*
 * Refreshes STIB validation secrets in the background as a WorkManager job, holding the shared
 * SyncLock semaphore for the whole run. Each run first rebuilds the singletons if their context is
 * gone, then stops early unless a transport file exists, the card is neither invalidated nor
 * uninstalled, and interop is activated. When a refresh is due, it calls the STIB gateway, saves
 * the returned secrets and re-enqueues itself as unique periodic work using the secrets' validity
 * period. A null or non-zero-coded response returns failure; any other exception is reported and
 * counted as success.
 */
package eu.zensarel.ticketingandroidlibrary.addons.stib.worker

import android.content.Context
import androidx.security.crypto.EncryptedSharedPreferences
import androidx.security.crypto.MasterKey
import androidx.work.CoroutineWorker
import androidx.work.ExistingPeriodicWorkPolicy
import androidx.work.NetworkType
import androidx.work.PeriodicWorkRequest
import androidx.work.WorkManager
import androidx.work.WorkerParameters
import app.api.ApiFactory
import app.dalrelix.CardStatusHelper
import app.config.SdkPreferences
import app.config.SdkSettings
import app.container.DatabaseHolder
import app.support.logDebug
import app.support.reportException
import app.sync.SyncLock
import com.f2prateek.rx.preferences2.RxSharedPreferences
import security.prefs.EncryptedPrefsStore
import java.lang.ref.WeakReference
import java.util.concurrent.TimeUnit

/**
 * Keeps appContext so each run can rebuild the context-holding singletons and reschedule itself
 * through WorkManager.
 */
internal class AddOnStibSecretsBackgroundRefreshWorker(
    val appContext: Context,
    params: WorkerParameters
) : CoroutineWorker(appContext, params) {

    override suspend fun doWork(): Result {
        "AddOnStibSecretsBackgroundRefreshWorker REFRESH".logDebug()
        // Acquired outside the try, so the finally release only pairs with a successful acquire;
        // any other holder of this semaphore waits until this run ends.
        SyncLock.semaphore.acquire()
        return try {

            // (Re)create the singletons whose context reference is missing or has been collected
            try {
                // Rebuilt when there is no instance or when its weak context reference has been
                // cleared.
                if (DatabaseHolder.instance?.contextReference?.get() == null) {
                    DatabaseHolder.instance = DatabaseHolder(WeakReference(appContext))
                }
            } catch (e: Exception) {
                // Each setup step has its own catch so one failure does not skip the rest, though
                // a later !! on a missing instance will then throw into the outer catch.
                e.reportException()
            }
            try {
                if (EncryptedPrefsStore.instance?.contextReference?.get() == null) {
                    EncryptedPrefsStore.instance = EncryptedPrefsStore(WeakReference(appContext))
                }
            } catch (e: Exception) {
                e.reportException()
            }
            try {
                if (ApiFactory.instance?.contextRef?.get() == null) {
                    ApiFactory.instance = ApiFactory(WeakReference(appContext))
                    ApiFactory.instance!!.getGson()
                }
            } catch (e: Exception) {
                e.reportException()
            }
            try {
                // Unlike the holders above, these preferences are recreated on every run.
                SdkSettings.rxPreferences =
                    RxSharedPreferences.create(appContext.getSharedPreferences("ticketing_android_sdk", Context.MODE_PRIVATE))
            } catch (e: Exception) {
                e.reportException()
            }
            try {
                // If this throws, the previously assigned preferences stay in place, which may be
                // null.
                SdkPreferences.instance.preferences = EncryptedSharedPreferences.create(
                    appContext,
                    "SDK_CRYPTED_SHARED_PREFS",
                    MasterKey.Builder(appContext).setKeyScheme(MasterKey.KeyScheme.AES256_GCM).build(),
                    EncryptedSharedPreferences.PrefKeyEncryptionScheme.AES256_SIV,
                    EncryptedSharedPreferences.PrefValueEncryptionScheme.AES256_GCM
                )
            } catch (e: Exception) {
                e.reportException()
            }
            // A null DatabaseHolder here throws, which the outer catch turns into success.
            if (DatabaseHolder.instance!!.transportRepository.getCurrentTransportFile() == null) {
                return Result.success()
            }

            // These early exits return success, so periodic scheduling continues and later runs
            // check again.
            if (CardStatusHelper.isInvalidated()) {
                return Result.success()
            }

            if (CardStatusHelper.isNotInstalled()) {
                return Result.success()
            }

            val sdkPreferences = SdkPreferences.instance
            val sharedPreferences = sdkPreferences.preferences
            // Missing encrypted preferences count as interop not activated.
            val isInterOpActivated =
                sharedPreferences != null && sharedPreferences.getBoolean("SHARED_PREFERENCES_IS_INTEROP_ACTIVATED", false)
            if (!isInterOpActivated) {
                "INTEROP IS NOT ACTIVATED return from AddOnStibSecretsBackgroundRefreshWorker".logDebug()
                return Result.success()
            }

            if (sdkPreferences.shouldRefreshStibSecrets()) {
                val stibGateway = ApiFactory.instance!!.createStibGateway()
                if (SdkSettings.instance == null) {
                    SdkSettings.instance = SdkSettings()
                }
                val serviceId = SdkSettings.instance!!.getServiceId()
                if (SdkSettings.instance == null) {
                    SdkSettings.instance = SdkSettings()
                }
                val language = SdkSettings.instance!!.getLanguage()
                val stibSecretsResponse = stibGateway.getStibValidationSecrets(
                    serviceId,
                    language
                )
                // A null response fails, and so does a non-null returnedData whose executionCode
                // is null or non-zero, for example 3; a response with null returnedData passes on.
                if (stibSecretsResponse != null) {
                    if (stibSecretsResponse.returnedData != null) {
                        if (stibSecretsResponse.returnedData!!.executionCode == null || stibSecretsResponse.returnedData!!.executionCode != 0) {
                            return Result.failure()
                        }
                    }
                } else {
                    return  Result.failure()
                }
                val secrets = stibSecretsResponse?.stibSecretsResponseFromApi
                // The secrets are saved as returned, even when null.
                sdkPreferences.saveStibSecrets(secrets)
                if (secrets != null) {
                    val refreshPeriod = secrets.timeSlotValidityInSeconds.toLong()
                    // Only periods above 900 seconds are applied, matching WorkManager's 15-minute
                    // minimum for periodic work: 600 leaves the schedule unchanged, and 900 itself
                    // is skipped.
                    if (refreshPeriod > 15L * 60L) {
                        // Re-enqueuing only on a changed period keeps REPLACE from resetting the
                        // running schedule on every run.
                        if (sdkPreferences.getAddOnRefreshPeriod() != refreshPeriod) {
                            sdkPreferences.setAddOnRefreshPeriod(refreshPeriod)
                            // REPLACE cancels the existing work under this unique name and
                            // enqueues the new period, and each run requires a connected network.
                            WorkManager.getInstance(appContext).enqueueUniquePeriodicWork(
                                "WORKER_TAG_REFRESH_VIX_SECRET",
                                ExistingPeriodicWorkPolicy.REPLACE,
                                PeriodicWorkRequest.Builder(
                                    AddOnStibSecretsBackgroundRefreshWorker::class.java,
                                    sdkPreferences.getAddOnRefreshPeriod(),
                                    TimeUnit.SECONDS
                                )
                                    .setConstraints(
                                        androidx.work.Constraints.Builder().setRequiredNetworkType(
                                            NetworkType.CONNECTED
                                        ).build()
                                    )
                                    .build()
                            )
                        }
                    }
                }
            }
            Result.success()
        } catch (e: Exception) {
            // Returning success here stops WorkManager from retrying this run.
            e.reportException()
            Result.success()
        } finally {
            SyncLock.semaphore.release()
        }
    }
}
