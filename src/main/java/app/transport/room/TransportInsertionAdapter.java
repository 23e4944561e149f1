/*
 * Maps one Transport object onto a nine-placeholder INSERT OR REPLACE statement for the Transport
 * table. Room's insertion adapter compiles the query from createQuery and calls bind once per
 * entity before running it, as the repository's insert does inside a transaction.
 */
package app.transport.room;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

import eu.zensarel.ticketingandroidlibrary.library.database.transport.entities.Transport;

public final class TransportInsertionAdapter extends EntityInsertionAdapter<Transport> {
    public TransportInsertionAdapter(RoomDatabase database) {
        super(database);
    }

    @Override
    public String createQuery() {
        // OR REPLACE means a new row that clashes on a unique or primary key replaces the old row
        // instead of failing the insert.
        return "INSERT OR REPLACE INTO `Transport` (`serviceId`,`AID`,`serialNumber`,`ICCFileId`,`IDFileId`,`status`,`nbOfflineValidationMax`,`antiPassbackDuration`,`endOperationTime`) VALUES (?,?,?,?,?,?,?,?,?)";
    }

    @Override
    public void bind(SupportSQLiteStatement statement, Transport value) {
        statement.bindLong(1, value.getServiceId());
        // Placeholder positions follow the column list one to nine, and each nullable string is
        // bound as SQL NULL when absent, so a missing value is stored as NULL.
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
        // The three int getters are bound directly as longs, so this adapter never writes NULL
        // into these columns.
        statement.bindLong(6, value.getStatus());
        statement.bindLong(7, value.getNbOfflineValidationMax());
        statement.bindLong(8, value.getAntiPassbackDuration());
        if (value.getEndOperationTime() == null) {
            statement.bindNull(9);
        } else {
            statement.bindString(9, value.getEndOperationTime());
        }
    }
}
