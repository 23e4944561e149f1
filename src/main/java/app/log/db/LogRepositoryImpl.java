/*
 * Reads and writes the Log table through one Room database. The constructor builds an insertion
 * adapter and a delete-all statement on that database. The write methods run these inside a
 * transaction that is committed only when the statement finishes without throwing. getAll runs a
 * plain SELECT and maps each cursor row back to a Log.
 */
package app.log.db;

import android.database.Cursor;

import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import eu.zensarel.ticketingandroidlibrary.library.database.log.entities.Log;
import eu.zensarel.ticketingandroidlibrary.library.database.log.repositoryinterface.LogRepositoryInterface;

public final class LogRepositoryImpl implements LogRepositoryInterface {
    public final RoomDatabase database;
    public final LogDeleteAllStatement deleteAllStatement;
    public final LogInsertionAdapter insertAdapter;

    public LogRepositoryImpl(RoomDatabase roomDatabase) {
        this.database = roomDatabase;
        this.insertAdapter = new LogInsertionAdapter(roomDatabase);
        this.deleteAllStatement = new LogDeleteAllStatement(roomDatabase);
    }

    @Override // eu.zensarel.ticketingandroidlibrary.library.database.log.repositoryinterface.LogRepositoryInterface
    public final void deleteAll() {
        this.database.assertNotSuspendingTransaction();
        // The statement is taken before the transaction and released in finally, so the shared
        // statement is handed back even when the delete throws; if it stayed held, later acquires
        // would each build a fresh statement.
        SupportSQLiteStatement acquire = this.deleteAllStatement.acquire();
        this.database.beginTransaction();
        try {
            acquire.executeUpdateDelete();
            // This is skipped when the delete throws, so endTransaction then rolls the delete
            // back.
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
            this.deleteAllStatement.release(acquire);
        }
    }

    @Override // eu.zensarel.ticketingandroidlibrary.library.database.log.repositoryinterface.LogRepositoryInterface
    public final Log[] getAll() {
        RoomSQLiteQuery acquire = RoomSQLiteQuery.acquire("SELECT * FROM Log", 0);
        this.database.assertNotSuspendingTransaction();
        Cursor query = DBUtil.query(this.database, acquire, false, null);
        try {
            int idColumn = CursorUtil.getColumnIndexOrThrow(query, "id");
            int tagColumn = CursorUtil.getColumnIndexOrThrow(query, "tag");
            int messageColumn = CursorUtil.getColumnIndexOrThrow(query, "message");
            int createdTimeStampColumn = CursorUtil.getColumnIndexOrThrow(query, "createdTimeStamp");
            // The array is sized from the row count and each row fills the next slot; with no rows
            // the result is an empty array, not null.
            Log[] logArr = new Log[query.getCount()];
            int index = 0;
            while (query.moveToNext()) {
                logArr[index] = new Log(query.isNull(idColumn) ? null : query.getString(idColumn), query.isNull(tagColumn) ? null : query.getString(tagColumn), query.isNull(messageColumn) ? null : query.getString(messageColumn), query.getLong(createdTimeStampColumn));
                index++;
            }
            return logArr;
        } finally {
            // Closing the cursor and releasing the pooled query run even when a column lookup
            // throws because a column is missing.
            query.close();
            acquire.release();
        }
    }

    @Override // eu.zensarel.ticketingandroidlibrary.library.database.log.repositoryinterface.LogRepositoryInterface
    public final void insert(Log log) {
        this.database.assertNotSuspendingTransaction();
        this.database.beginTransaction();
        try {
            this.insertAdapter.insert(log);
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
        }
    }
}
