/*
 * Turns one Log entity into an upsert on the Log table. Room prepares the statement from the query
 * text and calls bind to fill its four placeholders before running it.
 */
package app.log.db;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

import eu.zensarel.ticketingandroidlibrary.library.database.log.entities.Log;

public final class LogInsertionAdapter extends EntityInsertionAdapter<Log> {
    public LogInsertionAdapter(RoomDatabase roomDatabase) {
        super(roomDatabase);
    }

    @Override // androidx.room.EntityInsertionAdapter
    public final void bind(SupportSQLiteStatement supportSQLiteStatement, Log log) {
        // Placeholders are numbered from 1 in the column order of the query text. A null field is
        // bound as SQL NULL rather than passed to the string binder.
        if (log.getId() == null) {
            supportSQLiteStatement.bindNull(1);
        } else {
            supportSQLiteStatement.bindString(1, log.getId());
        }
        if (log.getTag() == null) {
            supportSQLiteStatement.bindNull(2);
        } else {
            supportSQLiteStatement.bindString(2, log.getTag());
        }
        if (log.getMessage() == null) {
            supportSQLiteStatement.bindNull(3);
        } else {
            supportSQLiteStatement.bindString(3, log.getMessage());
        }
        supportSQLiteStatement.bindLong(4, log.getCreatedTimeStamp());
    }

    @Override // androidx.room.SharedSQLiteStatement
    public final String createQuery() {
        // With OR REPLACE, a row that breaks a unique or primary-key constraint removes the stored
        // row instead of failing, so inserting can also overwrite.
        return "INSERT OR REPLACE INTO `Log` (`id`,`tag`,`message`,`createdTimeStamp`) VALUES (?,?,?,?)";
    }
}
