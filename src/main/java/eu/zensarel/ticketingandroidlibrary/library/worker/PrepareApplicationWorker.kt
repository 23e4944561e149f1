package eu.zensarel.ticketingandroidlibrary.library.worker

import android.content.Context
import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters
import app.dalrelix.CardStatusHelper
import app.container.DatabaseHolder
import app.session.PendingActionProcessor
import support.logDebug
import support.reportException
import app.sync.SyncLock
import java.lang.ref.WeakReference

class PrepareApplicationWorker(
    appContext: Context,
    params: WorkerParameters
) : CoroutineWorker(appContext, params) {
    val context: Context = appContext

    override suspend fun doWork(): Result {
        try {
            // Held for the whole run, so pending actions are not processed while another holder of
            // SyncLock.semaphore runs.
            SyncLock.semaphore.acquire()
            logDebug("DÉMARRAGE DU WORKER PREPARE APPLICATION")

            try {
                // Recreates the holder when none exists or its context was collected. A failure is
                // only reported; a still-null holder then makes the !! below throw into the outer
                // catch.
                if (DatabaseHolder.current?.contextReference?.get() == null) {
                    DatabaseHolder.current = DatabaseHolder(WeakReference(context))
                }
            } catch (ex: Exception) {
                reportException(ex)
            }

            // With no transport file, an invalidated card or no installation, there is nothing to
            // process, and the run counts as success.
            if (DatabaseHolder.current!!.transportRepository.getCurrentTransportFile() == null) {
                return Result.success()
            }


            if (CardStatusHelper.isInvalidated()) {
                return Result.success()
            }

            if (CardStatusHelper.isNotInstalled()) {
                return Result.success()
            }

            logDebug("APPEL DE LA FONCTION treatPendingActionToDo FROM WORKER")

            PendingActionProcessor.treatPendingActions()

            logDebug("WORKER PREPARE APPLICATION EXECUTION END")

        } catch (ex: Exception) {
            reportException(ex)
        } finally {
            // Released on every exit path, including early returns and rethrown errors
            SyncLock.semaphore.release()
        }
        logDebug("WORKER PREPARE APPLICATION EXECUTION END BUT WITH FAILURE")

        // Every path, including caught exceptions, returns success, so WorkManager does not retry
        // this work.
        return Result.success()
    }

}
