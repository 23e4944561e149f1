/*
 * Room shared statement whose query deletes every row of the EventData table each time it is
 * executed.
 */
package app.eventdata

import androidx.room.RoomDatabase
import androidx.room.SharedSQLiteStatement

class EventDataDeleteStatement (database: RoomDatabase) :
    SharedSQLiteStatement(database) {
    override fun createQuery(): String {
        return "DELETE FROM EventData"
    }
}
