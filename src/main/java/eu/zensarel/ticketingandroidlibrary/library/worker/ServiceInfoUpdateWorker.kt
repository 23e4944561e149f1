/*
 * Refreshes service information in a background WorkManager job for an installed, valid card.
 * Under the shared SyncLock semaphore, it first re-creates any process-wide singleton whose weak
 * context is missing: the database holder, the encrypted prefs store and the API factory. It then
 * rebinds SdkSettings.rxPreferences and checks the card state. Next it reads the service id and
 * language from SdkSettings and hands them to getServiceInfoAsync with a callback that discards
 * the outcome.
 */
package eu.zensarel.ticketingandroidlibrary.library.worker

import android.content.Context
import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters
import app.api.ApiFactory
import app.dalrelix.CardStatusHelper
import app.dalrelix.getServiceInfoAsync
import com.f2prateek.rx.preferences2.RxSharedPreferences
import app.config.SdkSettings
import app.container.DatabaseHolder
import java.lang.ref.WeakReference
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import security.prefs.EncryptedPrefsStore
import app.support.reportException
import app.sync.SyncLock

internal class ServiceInfoUpdateWorker(
    val appContext: Context,
    params: WorkerParameters
) : CoroutineWorker(appContext, params) {

    override suspend fun doWork(): Result {
        // The permit is released in the finally block, so every early return and every caught
        // exception gives it back.
        SyncLock.semaphore.acquire()
        try {
            // Initialize database
            try {
                val db = DatabaseHolder.instance
                // A null holder and a weak reference whose context was collected both lead to a
                // new holder bound to the worker's context; each initializer catches its own
                // exception so one failure does not stop the others.
                if(db?.contextReference?.get() == null){
                    DatabaseHolder.instance = DatabaseHolder(WeakReference(appContext))
                }
            } catch (e: Exception) {
                e.reportException()
            }

            // Initialize encrypted prefs
            try {
                val ep = EncryptedPrefsStore.instance
                if (ep?.contextReference?.get() == null) {
                    EncryptedPrefsStore.instance = EncryptedPrefsStore(WeakReference(appContext))
                }
            } catch (e: Exception) {
                e.reportException()
            }

            // Initialize the API Factory
            try {
                val apiFactory = ApiFactory.instance
                if (apiFactory?.contextRef?.get() == null) {
                    val newFactory = ApiFactory(WeakReference(appContext))
                    ApiFactory.instance = newFactory
                    newFactory.getGson()
                }
            } catch (e: Exception) {
                e.reportException()
            }

            // Initialize the rxPreferences
            try {
                // Unlike the singletons above, rxPreferences is replaced on every run, not only
                // when missing.
                SdkSettings.rxPreferences =
                    RxSharedPreferences.create(
                        appContext.getSharedPreferences(
                            "ticketing_android_sdk",
                            Context.MODE_PRIVATE
                        )
                    )
            } catch (e: Exception) {
                e.reportException()
            }

            // If database setup failed, this throws; the outer catch reports it and the worker
            // still returns success.
            val db = DatabaseHolder.instance!!

            // Do not waste API network calls if no card is installed
            //don't even query serviceInfo in case card hasn't been added
            if (db.transportRepository.getCurrentTransportFile() == null) {
                return Result.success()
            }
            //don't even query serviceInfo in case card has been invalidated or has not been valorized
            if (CardStatusHelper.isInvalidated()) {
                return Result.success()
            }
            if (CardStatusHelper.isNotInstalled()) {
                return Result.success()
            }
            // A fresh scope on Dispatchers.Default, separate from the worker's own coroutine, is
            // passed to the request.
            val scope = CoroutineScope(Dispatchers.Default)
            if (SdkSettings.instance == null) {
                SdkSettings.instance = SdkSettings()
            }
            val serviceId = SdkSettings.instance!!.getServiceId()
            if (SdkSettings.instance == null) {
                SdkSettings.instance = SdkSettings()
            }
            val language = SdkSettings.instance!!.getLanguage()
            val callback = ServiceInfoUpdateCallback()

            getServiceInfoAsync(
                scope,
                serviceId,
                language,
                callback
            )
        } catch (e: Exception) {
            e.reportException()
        }
        finally {
            SyncLock.semaphore.release()
        }
        // Reached after the request call or after any caught exception; this worker never returns
        // retry or failure.
        return Result.success()
    }
}
