/*
 * Wraps a single SQL statement that empties the EnvironmentAndHolder table, so the database can
 * compile it once and reuse it.
 */
package app.db.envholder

import androidx.room.RoomDatabase
import androidx.room.SharedSQLiteStatement

class EnvironmentAndHolderDeleteAllStatement(database: RoomDatabase): SharedSQLiteStatement(database) {

    override fun createQuery(): String {
        return "DELETE FROM EnvironmentAndHolder"
    }
}
