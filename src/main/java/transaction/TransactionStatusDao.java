/*
 * Stores and looks up one status row per transaction id through Room. The constructor builds an
 * insertion adapter and an update adapter, whose SQL and bind order must match the table's three
 * columns. Insert and update each wrap their adapter in begin, mark successful and end, so a
 * thrown error leaves the table as it was. The lookup builds its own pooled query, reads at most
 * one row, and frees the cursor and the query on every path. Each method checks for a suspending
 * transaction before it touches the database.
 */
package transaction;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import eu.zensarel.ticketingandroidlibrary.library.database.transaction.entities.TransactionStatusDbEntity;
import eu.zensarel.ticketingandroidlibrary.library.database.transaction.respositoryinterface.TransactionStatusRepositoryInterface;

/**
 * Room-backed transaction status store on the TransactionStatusDbEntity table of
 * LibraryDatabase_Impl. Each write runs in its own transaction.
 */
public final class TransactionStatusDao implements TransactionStatusRepositoryInterface {
    /**
     * The database both adapters were built on; every method goes through it for its transaction
     * or query.
     */
    public final RoomDatabase database;
    public final EntityInsertionAdapter<TransactionStatusDbEntity> insertAdapter;
    public final EntityDeletionOrUpdateAdapter<TransactionStatusDbEntity> updateAdapter;

    public TransactionStatusDao(RoomDatabase roomDatabase) {
        this.database = roomDatabase;
        // The interface's insert uses OnConflictStrategy.IGNORE: a row whose id is already stored
        // is left as it is.
        this.insertAdapter = new EntityInsertionAdapter<TransactionStatusDbEntity>(roomDatabase) {
            @Override
            public String createQuery() {
                // Placeholders are bound by position: 1 is id, 2 is transactionId and 3 is
                // transactionState, so bind below must keep this order.
                return "INSERT OR IGNORE INTO `TransactionStatusDbEntity` (`id`,`transactionId`,`transactionState`) VALUES (?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement statement, TransactionStatusDbEntity entity) {
                statement.bindString(1, entity.getId());
                statement.bindString(2, entity.getTransactionId());
                // The state is bound with bindLong, and the lookup reads it back with getInt.
                statement.bindLong(3, entity.getTransactionState());
            }
        };
        // The row is found by its primary key id, bound again at index 4.
        this.updateAdapter = new EntityDeletionOrUpdateAdapter<TransactionStatusDbEntity>(roomDatabase) {
            @Override
            public String createQuery() {
                // With OR ABORT, a constraint clash such as setting id to one already stored
                // throws out of handle, so update never marks its transaction successful.
                return "UPDATE OR ABORT `TransactionStatusDbEntity` SET `id` = ?,`transactionId` = ?,`transactionState` = ? WHERE `id` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement statement, TransactionStatusDbEntity entity) {
                // Setting id to its own value keeps the key unchanged. An entity whose id matches
                // no row changes nothing and raises no error.
                statement.bindString(1, entity.getId());
                statement.bindString(2, entity.getTransactionId());
                statement.bindLong(3, entity.getTransactionState());
                statement.bindString(4, entity.getId());
            }
        };
    }

    @Override // eu.zensarel.ticketingandroidlibrary.library.database.transaction.respositoryinterface.TransactionStatusRepositoryInterface
    public TransactionStatusDbEntity geTransactionStatusByTransationId(String transactionId) {
        // acquire takes a query from Room's pool with one argument slot; the finally block gives
        // it back with release.
        RoomSQLiteQuery statement = RoomSQLiteQuery.acquire("SELECT * FROM TransactionStatusDbEntity WHERE transactionId = ?", 1);
        statement.bindString(1, transactionId);
        // Throws when called from the coroutine context of a suspending transaction, where this
        // blocking query may not run.
        this.database.assertNotSuspendingTransaction();
        // false tells Room not to copy the cursor into memory, so the row is read straight from
        // the open cursor.
        Cursor cursor = DBUtil.query(this.database, statement, false, null);
        try {
            // Columns are found by name, so SELECT * may return them in any order. A missing
            // column throws before any row is read.
            int idColumn = CursorUtil.getColumnIndexOrThrow(cursor, "id");
            int transactionIdColumn = CursorUtil.getColumnIndexOrThrow(cursor, "transactionId");
            int transactionStateColumn = CursorUtil.getColumnIndexOrThrow(cursor, "transactionState");
            // Only the first matching row is read; no row gives null.
            if (cursor.moveToFirst()) {
                return new TransactionStatusDbEntity(cursor.getString(idColumn), cursor.getString(transactionIdColumn), cursor.getInt(transactionStateColumn));
            }
            return null;
        } finally {
            // Both run on every path: the returned entity, the null for no match, and an exception
            // while reading.
            cursor.close();
            statement.release();
        }
    }

    @Override // eu.zensarel.ticketingandroidlibrary.library.database.transaction.respositoryinterface.TransactionStatusRepositoryInterface
    public void insert(TransactionStatusDbEntity transactionStatusDbEntity) {
        this.database.assertNotSuspendingTransaction();
        this.database.beginTransaction();
        try {
            this.insertAdapter.insert(transactionStatusDbEntity);
            // An exception from the adapter skips this call, so endTransaction rolls the insert
            // back.
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
        }
    }

    @Override // eu.zensarel.ticketingandroidlibrary.library.database.transaction.respositoryinterface.TransactionStatusRepositoryInterface
    public void update(TransactionStatusDbEntity transactionStatusDbEntity) {
        this.database.assertNotSuspendingTransaction();
        this.database.beginTransaction();
        try {
            this.updateAdapter.handle(transactionStatusDbEntity);
            this.database.setTransactionSuccessful();
        } finally {
            // endTransaction commits only if setTransactionSuccessful ran after the update.
            this.database.endTransaction();
        }
    }
}
