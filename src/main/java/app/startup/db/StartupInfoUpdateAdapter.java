/*
 * Turns one StartupInfo into an UPDATE of its stored row. Room prepares the statement from
 * createQuery and calls bind to fill nine placeholders. The first eight set each column, numbered
 * from 1 in the SET order, and the ninth selects the row to change.
 */
package app.startup.db;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

import eu.zensarel.ticketingandroidlibrary.library.database.startupinfo.entities.StartupInfo;

public final class StartupInfoUpdateAdapter extends EntityDeletionOrUpdateAdapter<StartupInfo> {
    public StartupInfoUpdateAdapter(RoomDatabase roomDatabase) {
        super(roomDatabase);
    }

    @Override // androidx.room.EntityDeletionOrUpdateAdapter
    public final void bind(SupportSQLiteStatement supportSQLiteStatement, StartupInfo startupInfo) {
        // Placeholder 1 rewrites startupInfoId with the same value that placeholder 9 uses to find
        // the row, so the key never changes. For id 4, the statement sets startupInfoId = 4 WHERE
        // startupInfoId = 4.
        supportSQLiteStatement.bindLong(1, startupInfo.getStartupInfoId());
        // Text fields bind SQL NULL for null getters, so an update can clear a stored column.
        if (startupInfo.getModifications() == null) {
            supportSQLiteStatement.bindNull(2);
        } else {
            supportSQLiteStatement.bindString(2, startupInfo.getModifications());
        }
        if (startupInfo.getChipType() == null) {
            supportSQLiteStatement.bindNull(3);
        } else {
            supportSQLiteStatement.bindString(3, startupInfo.getChipType());
        }
        if (startupInfo.getApplicationType() == null) {
            supportSQLiteStatement.bindNull(4);
        } else {
            supportSQLiteStatement.bindString(4, startupInfo.getApplicationType());
        }
        if (startupInfo.getApplicationSubType() == null) {
            supportSQLiteStatement.bindNull(5);
        } else {
            supportSQLiteStatement.bindString(5, startupInfo.getApplicationSubType());
        }
        if (startupInfo.getSoftwareIssuer() == null) {
            supportSQLiteStatement.bindNull(6);
        } else {
            supportSQLiteStatement.bindString(6, startupInfo.getSoftwareIssuer());
        }
        if (startupInfo.getSoftwareVersion() == null) {
            supportSQLiteStatement.bindNull(7);
        } else {
            supportSQLiteStatement.bindString(7, startupInfo.getSoftwareVersion());
        }
        if (startupInfo.getSoftwareRevision() == null) {
            supportSQLiteStatement.bindNull(8);
        } else {
            supportSQLiteStatement.bindString(8, startupInfo.getSoftwareRevision());
        }
        supportSQLiteStatement.bindLong(9, startupInfo.getStartupInfoId());
    }

    @Override // androidx.room.SharedSQLiteStatement
    public final String createQuery() {
        // OR ABORT makes a constraint violation undo this statement's changes and throw, leaving
        // earlier work in the surrounding transaction as it is.
        return "UPDATE OR ABORT `StartupInfo` SET `startupInfoId` = ?,`modifications` = ?,`chipType` = ?,`applicationType` = ?,`applicationSubType` = ?,`softwareIssuer` = ?,`softwareVersion` = ?,`softwareRevision` = ? WHERE `startupInfoId` = ?";
    }
}
