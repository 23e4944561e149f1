/*
 * Holds the single reusable SQL statement that empties the SDKCounter table.
 */
package counters.data

import androidx.room.RoomDatabase
import androidx.room.SharedSQLiteStatement

class DeleteAllCountersStatement(database: RoomDatabase) : SharedSQLiteStatement(database){
    override fun createQuery(): String {
        return "DELETE FROM SDKCounter"
    }
}
