/*
 * Supplies Room with a reusable statement that clears the StartUpInfo table; SQLite matches table
 * names regardless of case, so this is the StartupInfo table.
 */
package app.startup.db;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

public final class StartupInfoDeleteAllStatement extends SharedSQLiteStatement {
    public StartupInfoDeleteAllStatement(RoomDatabase roomDatabase) {
        super(roomDatabase);
    }

    @Override // androidx.room.SharedSQLiteStatement
    public final String createQuery() {
        return "DELETE FROM StartUpInfo";
    }
}
