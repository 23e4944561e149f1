/*
 * Stores a JSON snapshot of two lists, SDK counters and event data, in SDK preferences and reads
 * it back later. saveForBackup serialises the whole object with Gson. loadBackup reads the stored
 * string and parses it. findCounterById calls loadBackup again on every lookup. Exceptions are
 * reported and swallowed, so callers get an empty backup or null instead of a thrown error.
 */
package eu.zensarel.ticketingandroidlibrary.shared.room

import com.google.gson.Gson

import app.config.SdkPreferences
import app.support.reportException
import eu.zensarel.ticketingandroidlibrary.counters.entities.SDKCounter
import eu.zensarel.ticketingandroidlibrary.library.database.eventData.entities.EventData

data class RoomValidationRollbackBackupData(
    var countersFromDb: List<SDKCounter> = listOf(),
    var eventsFromDb: List<EventData> = listOf()
) {
    fun saveForBackup() {
        try {
            SdkPreferences.instance.saveRollbackBackup(Gson().toJson(this))
        } catch (e: Exception) {
            e.reportException()
        }
    }

    companion object {
        // Reads the saved backup; an empty backup is returned when nothing was saved or reading fails.
        fun loadBackup(): RoomValidationRollbackBackupData {
            try {
                val data = SdkPreferences.instance.preferences?.getString(
                    "SHARED_PREFERENCES_ROLLBACK_VALIDATION_BACKUP", ""
                ).orEmpty()
                return if (data.isEmpty()) RoomValidationRollbackBackupData() else Gson().fromJson<RoomValidationRollbackBackupData>(
                    data,
                    RoomValidationRollbackBackupData::class.java
                )
            } catch (e: Exception) {
                e.reportException()
            }

            return RoomValidationRollbackBackupData()
        }

        fun findCounterById(id: Int): SDKCounter? {
            try {
                // Each call reads preferences and parses the JSON again. If ids are duplicated,
                // the first match in stored list order is returned.
                return loadBackup().countersFromDb.firstOrNull {
                    it.counterId == id
                }
            } catch (e: Exception) {
                e.reportException()
            }

            return null
        }
    }
}
