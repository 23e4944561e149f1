/*
 * Uploads locally stored offline validations to the server and, once they are accepted, deletes
 * them for the current service id. It runs under the same SyncLock semaphore and repeats the same
 * singleton re-initialization as ServiceInfoUpdateWorker, then checks that a card is present,
 * valid and installed. A missing response or a nonzero execution code returns failure with the
 * validations kept; caught exceptions are reported and end in success.
 */
package eu.zensarel.ticketingandroidlibrary.library.worker

import android.content.Context
import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters
import app.api.ApiFactory
import app.dalrelix.CardStatusHelper
import com.f2prateek.rx.preferences2.RxSharedPreferences
import app.config.SdkSettings
import app.container.DatabaseHolder
import java.lang.ref.WeakReference
import security.prefs.EncryptedPrefsStore
import app.support.reportException
import app.sync.SyncLock

internal class ValidationOfflineSynchronizerWorker(
    val appContext: Context,
    params: WorkerParameters
) : CoroutineWorker(appContext, params) {

    override suspend fun doWork(): Result {
        // The permit is released in finally on every exit, including the early Result returns.
        SyncLock.semaphore.acquire()
        try {
            try {
                val db = DatabaseHolder.instance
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

            val db = DatabaseHolder.instance!!

            // Do not waste API network calls if no card is installed
            if (db.transportRepository.getCurrentTransportFile() == null) {
                return Result.success()
            }
            //don't push validations in case card has been invalidated
            if (CardStatusHelper.isInvalidated()) {
                return Result.success()
            }
            if (CardStatusHelper.isNotInstalled()) {
                return Result.success()
            }


            val validationRepository = DatabaseHolder.instance!!.validationRepository
            // A null list ends the run as success without any network call; an empty list skips
            // both the push and the deletion.
            val validations =
                validationRepository.getAllValidation() ?: return Result.success()

            if (validations.isNotEmpty()) {
                val gateway = ApiFactory.instance!!.createAcknowledgeGateway(false)
                val response = gateway.userPushValidationWithCouroutine(validations)
                    ?: return Result.failure()
                // Only a present returnedData with a nonzero code fails: executionCode 0 proceeds,
                // 5 fails, and a null returnedData is treated as accepted and goes on to deletion.
                if (response.returnedData != null && response.returnedData?.executionCode != 0) {
                    return Result.failure()
                }
                if (SdkSettings.instance == null) {
                    SdkSettings.instance = SdkSettings()
                }
                val serviceId = SdkSettings.instance!!.getServiceId()
                // Deletion is by the current service id, not by the pushed list, so rows stored
                // under another service id stay.
                validationRepository.deleteByServiceId(serviceId)
            }
        } catch (e: Exception) {
            // Exceptions, including a null DatabaseHolder or ApiFactory instance hit by the !!
            // operators, are reported and the run still ends in success below.
            e.reportException()
        }
        finally {
            SyncLock.semaphore.release()
        }
        return Result.success()
    }
}
