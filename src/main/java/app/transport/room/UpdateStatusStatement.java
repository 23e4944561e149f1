/*
 * Provides the shared UPDATE that sets status from placeholder 1 on every Transport row whose
 * serviceId equals placeholder 2.
 */
package app.transport.room;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

public final class UpdateStatusStatement extends SharedSQLiteStatement {
    public UpdateStatusStatement(RoomDatabase database) {
        super(database);
    }

    @Override
    public String createQuery() {
        final String query = "UPDATE Transport SET  status = ? WHERE serviceId == ?";
        return query;
    }
}
