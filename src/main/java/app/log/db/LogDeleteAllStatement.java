/*
 * Supplies Room with a reusable statement that removes every row of the Log table and has no
 * parameters to bind.
 */
package app.log.db;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

public final class LogDeleteAllStatement extends SharedSQLiteStatement {
    public LogDeleteAllStatement(RoomDatabase roomDatabase) {
        super(roomDatabase);
    }

    @Override // androidx.room.SharedSQLiteStatement
    public final String createQuery() {
        return "DELETE FROM Log";
    }
}
