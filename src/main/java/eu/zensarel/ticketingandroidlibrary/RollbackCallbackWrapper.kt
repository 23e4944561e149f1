/*
 * Wraps a LibraryCallback so the stored validation rollback backup is either restored or
 * overwritten before the result is forwarded. On error it writes the backed-up counters and event
 * data back to the database repositories. On success it overwrites the saved backup in
 * SdkPreferences. In both cases the wrapped callback is called afterwards, and exceptions from the
 * restore, the backup save or the wrapped callback are reported instead of thrown.
 */
package eu.zensarel.ticketingandroidlibrary

import app.config.SdkPreferences
import app.container.DatabaseHolder
import eu.zensarel.ticketingandroidlibrary.library.entities.shared.ErrorResponse
import eu.zensarel.ticketingandroidlibrary.library.entities.shared.LibraryCallback
import eu.zensarel.ticketingandroidlibrary.shared.room.RoomValidationRollbackBackupData
import app.support.reportException

class RollbackCallbackWrapper(
        private val callback: LibraryCallback<Int, ErrorResponse>
) : LibraryCallback<Int, ErrorResponse> {
    override fun onError(error: ErrorResponse) {
        try {
            // A failed restore is reported but does not stop the error from reaching the wrapped
            // callback.
            try { // Restore local data from backup
                val backup = RoomValidationRollbackBackupData.loadBackup()

                backup.countersFromDb.forEach { counter ->
                    DatabaseHolder.instance!!.getCountersRepository().updateCounter(counter)
                }

                backup.eventsFromDb.forEach { eventData ->
                    DatabaseHolder.instance!!.getEventDataRepository().updateEventData(eventData)
                }
            } catch (e: Exception) {
                e.reportException()
            }
            callback.onError(error)
        } catch (e: Exception) {
            e.reportException()
        }
    }

    override fun onSuccess(response: Int) {
        try {
            try {
                try {
                    RoomValidationRollbackBackupData // Reference to the object

                    try {
                        // A failure here is reported and the success is still forwarded below.
                        SdkPreferences.instance.saveRollbackBackup("")
                    } catch (e: Exception) {
                        e.reportException()
                    }
                } catch (e: Exception) {
                    e.reportException()
                }
            } catch (e: Exception) {
                e.reportException()
            }
            callback.onSuccess(response)
        } catch (e: Exception) {
            e.reportException()
        }
    }
}
