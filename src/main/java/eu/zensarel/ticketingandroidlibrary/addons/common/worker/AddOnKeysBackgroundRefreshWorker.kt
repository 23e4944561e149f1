/*
 * Background job that refreshes stored add-on keys. Each run waits on a shared sync semaphore,
 * rebuilds process-wide singletons and preference stores whose Context may be gone, and then asks
 * the server for keys only when a transport file exists, the card is neither invalidated nor
 * uninstalled, and interop is activated. Every exception reaching doWork is reported and turned
 * into success, so WorkManager does not retry it.
 */
package eu.zensarel.ticketingandroidlibrary.addons.common.worker

import android.content.Context

import androidx.security.crypto.EncryptedSharedPreferences
import androidx.security.crypto.MasterKey
import androidx.work.CoroutineWorker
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

import eu.zensarel.ticketingandroidlibrary.addons.common.apicalls.domain.entities.GetAddOnKeysFromServerResponse

import security.prefs.EncryptedPrefsStore

import java.lang.ref.WeakReference

class AddOnKeysBackgroundRefreshWorker(val appContext: Context, params: WorkerParameters) : CoroutineWorker(appContext, params) {

    /**
     * The semaphore is acquired outside the try, so the finally block releases it only after the
     * acquire has succeeded.
     */
    override suspend fun doWork(): Result {
        "AddOnKeysBackgroundRefreshWorker REFRESH".logDebug()
        // acquire lock
        SyncLock.semaphore.acquire()
        return try {
            // do work
            refresh()
        } catch (e: Exception) {
            e.reportException()
            // return success to not let the work manager retry
            Result.success()
        } finally {
            // release lock
            SyncLock.semaphore.release()
        }
    }

    /**
     * Each rebuild step has its own try, so one store failing to rebuild does not stop the others
     * or the key refresh after them.
     */
    private suspend fun refresh(): Result {

        // update DatabaseHolder weak reference
        try {
            // A singleton is rebuilt only when it is missing or the Context its weak reference
            // held has been collected; a live instance is kept.
            if (DatabaseHolder.instance?.contextReference == null ||
                DatabaseHolder.instance?.contextReference?.get() == null)
                DatabaseHolder.instance = DatabaseHolder(WeakReference(appContext))
        } catch (e: Exception) {
            e.reportException()
        }

        // update EncryptedPrefsStore weak reference
        try {
            if (EncryptedPrefsStore.instance?.contextReference == null ||
                EncryptedPrefsStore.instance?.contextReference?.get() == null)
                EncryptedPrefsStore.instance = EncryptedPrefsStore(WeakReference(appContext))
        } catch (e: Exception) {
            e.reportException()
        }

        // recreate ApiFactory with weak reference
        try{
            if (ApiFactory.instance?.contextRef == null ||
                ApiFactory.instance?.contextRef?.get() == null)
                 // The new factory is published before getGson is called, so it stays installed
                 // even if that call throws.
                 ApiFactory(WeakReference(appContext)).also {
                    ApiFactory.instance = it
                    it.getGson() // touched right after creation to initialize it
                }
        } catch (e: Exception) {
            e.reportException()
        }

        // recreate RxSharedPreferences to enforce reloading
        try {
            // Unlike the singletons above, both preference stores are replaced on every run, so
            // later reads go through freshly created instances.
            SdkSettings.rxPreferences = RxSharedPreferences.create(
                appContext.getSharedPreferences(
                    "ticketing_android_sdk",
                    Context.MODE_PRIVATE
                )
            )
        } catch (e: Exception) {
            e.reportException()
        }

        // recreate EncryptedSharedPreferences to enforce reloading
        try {
            // The file name, master key scheme and both encryption schemes must match those used
            // when these preferences were written, or stored values cannot be decrypted.
            val masterKey = MasterKey.Builder(appContext)
                .setKeyScheme(MasterKey.KeyScheme.AES256_GCM)
                .build()
            SdkPreferences.instance.preferences = EncryptedSharedPreferences.create(
                appContext,
                "SDK_CRYPTED_SHARED_PREFS",
                masterKey,
                EncryptedSharedPreferences.PrefKeyEncryptionScheme.AES256_SIV,
                EncryptedSharedPreferences.PrefValueEncryptionScheme.AES256_GCM
            )
        } catch (e: Exception) {
            e.reportException()
        }

        // check if we have a transport file installed. If not we have nothing to do
        DatabaseHolder.instance!!.transportRepository.getCurrentTransportFile() ?: return Result.success()
        // check status
        if (CardStatusHelper.isInvalidated()) return Result.success()
        // These exits return success, so a card in either state ends the job quietly instead of
        // marking it failed.
        if (CardStatusHelper.isNotInstalled()) return Result.success()

        // If the encrypted store could not be created, preferences is null, the comparison is
        // false, and the run ends as if interop were off.
        if (SdkPreferences.instance.preferences?.getBoolean("SHARED_PREFERENCES_IS_INTEROP_ACTIVATED", false) == true) {

            // The !! relies on the rebuild above having left an ApiFactory; otherwise the thrown
            // exception reaches doWork and becomes success.
            val apiService = ApiFactory.instance!!.createCommonAddonGateway()

            // refresh add-ons
            val interopKeysResponse : GetAddOnKeysFromServerResponse ?= run {
                if (SdkSettings.instance == null) SdkSettings.instance = SdkSettings()
                val serviceId = SdkSettings.instance!!.getServiceId()

                if (SdkSettings.instance == null) SdkSettings.instance = SdkSettings()
                val language = SdkSettings.instance!!.getLanguage()
                // The customer id is read from the encrypted preferences recreated above.
                val remoteCustomerId = SdkPreferences.instance.getRemoteCustomerId()

                // A network or HTTP error thrown here skips the save and is reported by doWork,
                // which returns success.
                apiService.getAddOnKeysServerData(serviceId,language,remoteCustomerId)
            }

            // Keys are saved when returnedData is absent or its executionCode is 0; any other
            // code, for example 3, returns failure and leaves the stored keys as they were.
            return if ( interopKeysResponse == null) {
                Result.failure()
            } else if (interopKeysResponse.returnedData == null) {
                SdkPreferences.instance.saveAddOnKeys(interopKeysResponse)
                Result.success()
            } else if (interopKeysResponse.returnedData!!.executionCode == 0) {
                SdkPreferences.instance.saveAddOnKeys(interopKeysResponse)
                Result.success()
            } else {
                Result.failure()
            }
        }

        "INTEROP IS NOT ACTIVATED return from AddOnKeysBackgroundRefreshWorker".logDebug()
        // Reached only when the interop flag is false or could not be read.
        return Result.success()
    }
}
