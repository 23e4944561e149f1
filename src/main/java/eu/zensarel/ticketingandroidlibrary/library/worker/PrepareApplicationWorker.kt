/*
 * Defines a WorkManager job that runs under a shared semaphore. It makes sure a DatabaseHolder
 * with a live context exists, stops early when there is no current transport file or the card is
 * invalidated or not installed, and otherwise hands off to PendingActionProcessor.
 */
package eu.zensarel.ticketingandroidlibrary.library.worker

import android.content.Context
import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters
import app.dalrelix.CardStatusHelper
import app.container.DatabaseHolder
import app.session.PendingActionProcessor
import app.support.logDebug
import app.support.reportException
import app.sync.SyncLock
import java.lang.ref.WeakReference

class PrepareApplicationWorker(
    appContext: Context,
    params: WorkerParameters
) : CoroutineWorker(appContext, params) {
    val context: Context = appContext

    override suspend fun doWork(): Result {
        // Acquired before the try, so the finally block releases only a permit this call holds.
        // Work in other holders of SyncLock.semaphore cannot interleave with this run.
        SyncLock.semaphore.acquire()
        try {
            "DÉMARRAGE DU WORKER PREPARE APPLICATION".logDebug()

            try {
                // Recreates the holder when it is missing or its weak context reference has been
                // cleared. A failure here is only reported, so a still-null instance makes the
                // next line throw, and the outer catch reports that too.
                if (DatabaseHolder.instance?.contextReference?.get() == null) {
                    DatabaseHolder.instance = DatabaseHolder(WeakReference(context))
                }
            } catch (ex: Exception) {
                ex.reportException()
            }

            // Each of these three early exits reports success, so WorkManager does not retry when
            // there is nothing to prepare.
            if (DatabaseHolder.instance!!.transportRepository.getCurrentTransportFile() == null) {
                return Result.success()
            }


            if (CardStatusHelper.isInvalidated()) {
                return Result.success()
            }

            if (CardStatusHelper.isNotInstalled()) {
                return Result.success()
            }

            "APPEL DE LA FONCTION treatPendingActionToDo FROM WORKER".logDebug()

            PendingActionProcessor.treatPendingActions()

            "WORKER PREPARE APPLICATION EXECUTION END".logDebug()

        } catch (ex: Exception) {
            ex.reportException()
        } finally {
            // Released on every exit path, including early returns and rethrown errors
            SyncLock.semaphore.release()
        }
        "WORKER PREPARE APPLICATION EXECUTION END BUT WITH FAILURE".logDebug()

        // Reached both after pending actions finish normally and after a caught exception. The
        // result is success either way.
        return Result.success()
    }

}
