/*
 * Serves the StartupInfo table through one Room database, and the constructor builds an insertion
 * adapter, an update adapter and a delete-all statement on it. Write methods wrap those helpers in
 * a transaction that is committed only when the helper returns normally. Read methods acquire a
 * pooled query and run it for a cursor. They map the rows into StartupInfo objects, then close the
 * cursor and give the query back in a finally block. The queries name the table StartUpInfo, which
 * SQLite resolves to the same table because table names ignore case.
 */
package app.startup.db;

import android.database.Cursor;

import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import eu.zensarel.ticketingandroidlibrary.library.database.startupinfo.entities.StartupInfo;
import eu.zensarel.ticketingandroidlibrary.library.database.startupinfo.repositoryinterface.StartupInfoInterface;

import java.util.ArrayList;
import java.util.List;

public final class StartupInfoRepositoryImpl implements StartupInfoInterface {
    public final RoomDatabase database;
    public final StartupInfoDeleteAllStatement deleteAllStatement;
    public final StartupInfoInsertionAdapter insertAdapter;
    public final StartupInfoUpdateAdapter updateAdapter;

    public StartupInfoRepositoryImpl(RoomDatabase roomDatabase) {
        this.database = roomDatabase;
        this.insertAdapter = new StartupInfoInsertionAdapter(roomDatabase);
        this.updateAdapter = new StartupInfoUpdateAdapter(roomDatabase);
        this.deleteAllStatement = new StartupInfoDeleteAllStatement(roomDatabase);
    }

    @Override // eu.zensarel.ticketingandroidlibrary.library.database.startupinfo.repositoryinterface.StartupInfoInterface
    public final void deleteAll() {
        this.database.assertNotSuspendingTransaction();
        // The statement is taken before the transaction and given back in finally after
        // endTransaction, so a failing delete both rolls back and frees the shared statement for
        // the next deleteAll.
        SupportSQLiteStatement acquire = this.deleteAllStatement.acquire();
        this.database.beginTransaction();
        try {
            acquire.executeUpdateDelete();
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
            this.deleteAllStatement.release(acquire);
        }
    }

    @Override // eu.zensarel.ticketingandroidlibrary.library.database.startupinfo.repositoryinterface.StartupInfoInterface
    public final List<StartupInfo> getAllStartUpInfo() {
        RoomSQLiteQuery acquire = RoomSQLiteQuery.acquire("SELECT * FROM StartUpInfo", 0);
        this.database.assertNotSuspendingTransaction();
        Cursor query = DBUtil.query(this.database, acquire, false, null);
        try {
            // Column positions are looked up by name once per query, so the mapping does not
            // depend on the column order of SELECT *; a missing column throws before any row is
            // read.
            int idColumn = CursorUtil.getColumnIndexOrThrow(query, "startupInfoId");
            int modificationsColumn = CursorUtil.getColumnIndexOrThrow(query, "modifications");
            int chipTypeColumn = CursorUtil.getColumnIndexOrThrow(query, "chipType");
            int applicationTypeColumn = CursorUtil.getColumnIndexOrThrow(query, "applicationType");
            int applicationSubTypeColumn = CursorUtil.getColumnIndexOrThrow(query, "applicationSubType");
            int softwareIssuerColumn = CursorUtil.getColumnIndexOrThrow(query, "softwareIssuer");
            int softwareVersionColumn = CursorUtil.getColumnIndexOrThrow(query, "softwareVersion");
            int softwareRevisionColumn = CursorUtil.getColumnIndexOrThrow(query, "softwareRevision");
            // The list is sized from the row count to avoid regrowth. Rows are added in cursor
            // order, and an empty table yields an empty list rather than null.
            ArrayList<StartupInfo> arrayList = new ArrayList<>(query.getCount());
            while (query.moveToNext()) {
                // The id is read with getInt and no null check, while every text column is checked
                // so that SQL NULL becomes a Java null.
                int id = query.getInt(idColumn);
                String modifications = query.isNull(modificationsColumn) ? null : query.getString(modificationsColumn);
                String chipType = query.isNull(chipTypeColumn) ? null : query.getString(chipTypeColumn);
                String applicationType = query.isNull(applicationTypeColumn) ? null : query.getString(applicationTypeColumn);
                String applicationSubType = query.isNull(applicationSubTypeColumn) ? null : query.getString(applicationSubTypeColumn);
                String softwareIssuer = query.isNull(softwareIssuerColumn) ? null : query.getString(softwareIssuerColumn);
                String softwareVersion = query.isNull(softwareVersionColumn) ? null : query.getString(softwareVersionColumn);
                String softwareRevision = query.isNull(softwareRevisionColumn) ? null : query.getString(softwareRevisionColumn);
                arrayList.add(new StartupInfo(id, modifications, chipType, applicationType, applicationSubType, softwareIssuer, softwareVersion, softwareRevision));
            }
            return arrayList;
        } finally {
            // Closing the cursor and releasing the pooled query in finally runs even when a column
            // lookup throws.
            query.close();
            acquire.release();
        }
    }

    @Override // eu.zensarel.ticketingandroidlibrary.library.database.startupinfo.repositoryinterface.StartupInfoInterface
    public final int getCount() {
        // COUNT over startupInfoId counts only rows where that column is not null. An aggregate
        // always gives one row, so the fallback to 0 covers only a cursor without rows.
        RoomSQLiteQuery acquire = RoomSQLiteQuery.acquire("SELECT COUNT(startupInfoId) FROM  StartUpInfo", 0);
        this.database.assertNotSuspendingTransaction();
        Cursor query = DBUtil.query(this.database, acquire, false, null);
        try {
            return query.moveToFirst() ? query.getInt(0) : 0;
        } finally {
            query.close();
            acquire.release();
        }
    }

    @Override // eu.zensarel.ticketingandroidlibrary.library.database.startupinfo.repositoryinterface.StartupInfoInterface
    public final StartupInfo getStartUpInfo(int startupInfoId) {
        String str;
        // Binds the requested id into the single placeholder; == is SQLite's equality operator.
        RoomSQLiteQuery acquire = RoomSQLiteQuery.acquire("SELECT * FROM StartUpInfo where startupInfoId == ?", 1);
        acquire.bindLong(1, startupInfoId);
        this.database.assertNotSuspendingTransaction();
        Cursor query = DBUtil.query(this.database, acquire, false, null);
        try {
            int idColumn = CursorUtil.getColumnIndexOrThrow(query, "startupInfoId");
            int modificationsColumn = CursorUtil.getColumnIndexOrThrow(query, "modifications");
            int chipTypeColumn = CursorUtil.getColumnIndexOrThrow(query, "chipType");
            int applicationTypeColumn = CursorUtil.getColumnIndexOrThrow(query, "applicationType");
            int applicationSubTypeColumn = CursorUtil.getColumnIndexOrThrow(query, "applicationSubType");
            int softwareIssuerColumn = CursorUtil.getColumnIndexOrThrow(query, "softwareIssuer");
            int softwareVersionColumn = CursorUtil.getColumnIndexOrThrow(query, "softwareVersion");
            int softwareRevisionColumn = CursorUtil.getColumnIndexOrThrow(query, "softwareRevision");
            StartupInfo startupInfo = null;
            // Only the first matching row is read. When no row has the id, for example 7 on an
            // empty table, startupInfo stays null and null is returned.
            if (query.moveToFirst()) {
                int id = query.getInt(idColumn);
                String modifications = query.isNull(modificationsColumn) ? null : query.getString(modificationsColumn);
                String chipType = query.isNull(chipTypeColumn) ? null : query.getString(chipTypeColumn);
                String applicationType = query.isNull(applicationTypeColumn) ? null : query.getString(applicationTypeColumn);
                String applicationSubType = query.isNull(applicationSubTypeColumn) ? null : query.getString(applicationSubTypeColumn);
                String softwareIssuer = query.isNull(softwareIssuerColumn) ? null : query.getString(softwareIssuerColumn);
                String softwareVersion = query.isNull(softwareVersionColumn) ? null : query.getString(softwareVersionColumn);
                if (!query.isNull(softwareRevisionColumn)) {
                    str = query.getString(softwareRevisionColumn);
                } else {
                    str = null;
                }
                startupInfo = new StartupInfo(id, modifications, chipType, applicationType, applicationSubType, softwareIssuer, softwareVersion, str);
            }
            return startupInfo;
        } finally {
            query.close();
            acquire.release();
        }
    }

    @Override // eu.zensarel.ticketingandroidlibrary.library.database.startupinfo.repositoryinterface.StartupInfoInterface
    public final void insert(StartupInfo startupInfo) {
        this.database.assertNotSuspendingTransaction();
        // Runs the adapter's insert inside a transaction; if it throws, setTransactionSuccessful
        // is skipped and endTransaction rolls the write back.
        this.database.beginTransaction();
        try {
            this.insertAdapter.insert(startupInfo);
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
        }
    }

    @Override // eu.zensarel.ticketingandroidlibrary.library.database.startupinfo.repositoryinterface.StartupInfoInterface
    public final void update(StartupInfo startupInfo) {
        this.database.assertNotSuspendingTransaction();
        this.database.beginTransaction();
        try {
            // handle runs the UPDATE keyed on the entity's own id. A StartupInfo with no stored
            // row changes nothing and raises no error, since the affected-row count is not checked
            // here. A constraint failure throws past setTransactionSuccessful, so the transaction
            // rolls back.
            this.updateAdapter.handle(startupInfo);
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
        }
    }
}
