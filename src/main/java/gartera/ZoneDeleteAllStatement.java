/*
 * Supplies the SQL that removes every row from the Zone table, used by the zone repository's
 * deleteAll.
 */
package gartera;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

public final class ZoneDeleteAllStatement extends SharedSQLiteStatement {
    public ZoneDeleteAllStatement(RoomDatabase database) {
        super(database);
    }

    @Override
    public String createQuery() {
        final String query = "DELETE FROM Zone";
        return query;
    }
}
