/*
 * Supplies the SQL that empties the Transport table, as a shared statement the repository
 * acquires, executes and releases on each deleteAll call.
 */
package app.transport.room;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

public final class TransportDeleteAllStatement extends SharedSQLiteStatement {
    public TransportDeleteAllStatement(RoomDatabase database) {
        super(database);
    }

    @Override
    public String createQuery() {
        final String query = "DELETE FROM Transport";
        return query;
    }
}
