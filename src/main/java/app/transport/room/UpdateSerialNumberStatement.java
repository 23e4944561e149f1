/*
 * Provides the shared UPDATE that sets serialNumber from placeholder 1 on every Transport row
 * whose serviceId equals placeholder 2.
 */
package app.transport.room;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

public final class UpdateSerialNumberStatement extends SharedSQLiteStatement {
    public UpdateSerialNumberStatement(RoomDatabase database) {
        super(database);
    }

    @Override
    public String createQuery() {
        final String query = "UPDATE Transport SET  serialNumber = ? WHERE serviceId == ?";
        return query;
    }
}
