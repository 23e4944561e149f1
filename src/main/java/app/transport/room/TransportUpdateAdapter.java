/*
 * Binds one Transport onto an UPDATE that rewrites all nine columns of the row whose AID equals
 * the entity's own AID. Room's update adapter compiles the query once and calls bind per entity,
 * and the repository's update runs it inside a transaction.
 */
package app.transport.room;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

import eu.zensarel.ticketingandroidlibrary.library.database.transport.entities.Transport;

public final class TransportUpdateAdapter extends EntityDeletionOrUpdateAdapter<Transport> {
    public TransportUpdateAdapter(RoomDatabase database) {
        super(database);
    }

    @Override
    public String createQuery() {
        // OR ABORT makes a constraint violation abort this statement and undo its changes.
        // serviceId can change here, since only AID selects the row.
        return "UPDATE OR ABORT `Transport` SET `serviceId` = ?,`AID` = ?,`serialNumber` = ?,`ICCFileId` = ?,`IDFileId` = ?,`status` = ?,`nbOfflineValidationMax` = ?,`antiPassbackDuration` = ?,`endOperationTime` = ? WHERE `AID` = ?";
    }

    @Override
    public void bind(SupportSQLiteStatement statement, Transport value) {
        statement.bindLong(1, value.getServiceId());
        if (value.getAID() == null) {
            statement.bindNull(2);
        } else {
            statement.bindString(2, value.getAID());
        }
        if (value.getSerialNumber() == null) {
            statement.bindNull(3);
        } else {
            statement.bindString(3, value.getSerialNumber());
        }
        if (value.getICCFileId() == null) {
            statement.bindNull(4);
        } else {
            statement.bindString(4, value.getICCFileId());
        }
        if (value.getIDFileId() == null) {
            statement.bindNull(5);
        } else {
            statement.bindString(5, value.getIDFileId());
        }
        statement.bindLong(6, value.getStatus());
        statement.bindLong(7, value.getNbOfflineValidationMax());
        statement.bindLong(8, value.getAntiPassbackDuration());
        if (value.getEndOperationTime() == null) {
            statement.bindNull(9);
        } else {
            statement.bindString(9, value.getEndOperationTime());
        }
        // Placeholder 10 is the WHERE key, bound from the same AID as column 2, so AID itself
        // keeps its value. A null AID binds NULL, and since AID = NULL is never true in SQL, no
        // row is updated.
        if (value.getAID() == null) {
            statement.bindNull(10);
        } else {
            statement.bindString(10, value.getAID());
        }
    }
}
