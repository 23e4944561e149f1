/*
 * Provides the shared UPDATE that writes nbOfflineValidationMax, endOperationTime and
 * antiPassbackDuration, in that placeholder order, on every Transport row matching the fourth
 * placeholder, serviceId.
 */
package app.transport.room;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

public final class UpdateServiceInfoStatement extends SharedSQLiteStatement {
    public UpdateServiceInfoStatement(RoomDatabase database) {
        super(database);
    }

    @Override
    public String createQuery() {
        final String query = "UPDATE Transport SET nbOfflineValidationMax = ?, endOperationTime = ?, antiPassbackDuration =?  WHERE serviceId == ?";
        return query;
    }
}
