/*
 * Implements the Transport repository against a Room database by pairing raw SQL with prepared
 * helper statements. Each write runs in its own transaction that commits only if the statement
 * finishes without throwing: insert, update, delete-all, and three targeted column updates keyed
 * by serviceId. Each read acquires a pooled query, runs it through a cursor and maps columns to
 * Transport values or single results, then closes the cursor and returns the query to its pool.
 * The helper adapters and shared statements are created once in the constructor and reused by
 * every call on the same database.
 */
package app.transport.room;

import android.database.Cursor;

import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import eu.zensarel.ticketingandroidlibrary.library.database.transport.entities.Transport;
import eu.zensarel.ticketingandroidlibrary.library.database.transport.repositoryinterface.TransportRepositoryInterface;

import java.util.ArrayList;
import java.util.List;

public final class TransportRepositoryImpl implements TransportRepositoryInterface {
    /**
     * Database that owns every transaction and cursor below; all helper statements are built on
     * this same instance.
     */
    public final RoomDatabase __db;

    public final TransportInsertionAdapter __insertionAdapterOfTransport;

    public final TransportUpdateAdapter __updateAdapterOfTransport;

    /**
     * Shared statements like this one are compiled once and handed out by acquire, and each caller
     * must hand them back with release, which every method below does in its finally block.
     */
    public final TransportDeleteAllStatement __transportDeleteAllStatement;

    public final UpdateSerialNumberStatement __updateSerialNumberStatement;

    public final UpdateStatusStatement __updateStatusStatement;

    public final UpdateServiceInfoStatement __updateServiceInfoStatement;

    public TransportRepositoryImpl(RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfTransport = new TransportInsertionAdapter(__db);
        this.__updateAdapterOfTransport = new TransportUpdateAdapter(__db);
        this.__transportDeleteAllStatement = new TransportDeleteAllStatement(__db);
        this.__updateSerialNumberStatement = new UpdateSerialNumberStatement(__db);
        this.__updateStatusStatement = new UpdateStatusStatement(__db);
        this.__updateServiceInfoStatement = new UpdateServiceInfoStatement(__db);
    }

    @Override
    public void insert(Transport transport) {
        // Room check that throws when this blocking call is made from a coroutine context
        // belonging to a suspending transaction; every method here starts with it.
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            __insertionAdapterOfTransport.insert(transport);
            // Marking success before endTransaction is what makes it commit; if insert throws,
            // this is skipped and endTransaction rolls the write back.
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void update(Transport transport) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            // handle binds the entity through the update adapter, which matches the row by AID; if
            // no row has that AID, the call changes nothing and does not fail.
            __updateAdapterOfTransport.handle(transport);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void deleteAll() {
        __db.assertNotSuspendingTransaction();
        // The statement is acquired before the transaction and released after it ends, in finally,
        // so the shared instance is returned even when the delete throws.
        final SupportSQLiteStatement _stmt = __transportDeleteAllStatement.acquire();
        __db.beginTransaction();
        try {
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
            __transportDeleteAllStatement.release(_stmt);
        }
    }

    @Override
    public int getCount() {
        // COUNT(AID) counts only rows whose AID is not NULL, so three rows with one NULL AID give
        // 2, and an empty table gives 0.
        final String _sql = "SELECT COUNT(AID) FROM  Transport";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        __db.assertNotSuspendingTransaction();
        // The cursor is read directly rather than copied, with no cancellation signal.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final int _result;
            // An aggregate query yields one row, so the zero branch only covers a cursor that has
            // none.
            if (_cursor.moveToFirst()) {
                _result = _cursor.getInt(0);
            } else {
                _result = 0;
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public void updateWithServiceInformationByServiceId(int nbOfflineValid, String endOperationTime,
            int antiPassbackDuration, int serviceId) {
        __db.assertNotSuspendingTransaction();
        final SupportSQLiteStatement _stmt = __updateServiceInfoStatement.acquire();
        // Bind positions follow the placeholders in the shared query: 1 nbOfflineValidationMax, 2
        // endOperationTime, 3 antiPassbackDuration, 4 serviceId. A null endOperationTime clears
        // that column to NULL.
        int _argIndex = 1;
        _stmt.bindLong(_argIndex, nbOfflineValid);
        _argIndex = 2;
        if (endOperationTime == null) {
            _stmt.bindNull(_argIndex);
        } else {
            _stmt.bindString(_argIndex, endOperationTime);
        }
        _argIndex = 3;
        _stmt.bindLong(_argIndex, antiPassbackDuration);
        _argIndex = 4;
        _stmt.bindLong(_argIndex, serviceId);
        // Binding happens before the transaction opens. A serviceId that matches no row leaves the
        // table unchanged without error, and several matching rows are all updated.
        __db.beginTransaction();
        try {
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
            __updateServiceInfoStatement.release(_stmt);
        }
    }

    @Override
    public void updateStatusByServiceId(int status, int serviceId) {
        __db.assertNotSuspendingTransaction();
        final SupportSQLiteStatement _stmt = __updateStatusStatement.acquire();
        int _argIndex = 1;
        // Status goes to placeholder 1 and serviceId to placeholder 2, matching the order in the
        // shared UPDATE.
        _stmt.bindLong(_argIndex, status);
        _argIndex = 2;
        _stmt.bindLong(_argIndex, serviceId);
        __db.beginTransaction();
        try {
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
            __updateStatusStatement.release(_stmt);
        }
    }

    @Override
    public void updateSerialNumberByServiceId(String serialNumber, int serviceId) {
        __db.assertNotSuspendingTransaction();
        final SupportSQLiteStatement _stmt = __updateSerialNumberStatement.acquire();
        int _argIndex = 1;
        // A null serialNumber is written as NULL, which getSerialNumberByServiceId later reads
        // back as null.
        if (serialNumber == null) {
            _stmt.bindNull(_argIndex);
        } else {
            _stmt.bindString(_argIndex, serialNumber);
        }
        _argIndex = 2;
        _stmt.bindLong(_argIndex, serviceId);
        __db.beginTransaction();
        try {
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
            __updateSerialNumberStatement.release(_stmt);
        }
    }

    @Override
    public String getSerialNumberByServiceId(int serviceId) {
        final String _sql = "SELECT serialNumber FROM Transport where serviceId == ?";
        // The pooled query is sized for one bind argument, the serviceId.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, serviceId);
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final String _result;
            // Null comes back both when no row has this serviceId and when the row's serialNumber
            // is NULL, so callers cannot tell the two apart from the result. With several matching
            // rows, only the first one the cursor returns is read.
            if (_cursor.moveToFirst()) {
                if (_cursor.isNull(0)) {
                    _result = null;
                } else {
                    _result = _cursor.getString(0);
                }
            } else {
                _result = null;
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public List<Transport> getAllTransportsFiles() {
        final String _sql = "SELECT * FROM Transport";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            // Column positions are resolved by name once before the loop, and
            // getColumnIndexOrThrow throws if the result lacks any of them, so the table and the
            // entity must agree.
            final int _cursorIndexOfServiceId = CursorUtil.getColumnIndexOrThrow(_cursor, "serviceId");
            final int _cursorIndexOfAID = CursorUtil.getColumnIndexOrThrow(_cursor, "AID");
            final int _cursorIndexOfSerialNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "serialNumber");
            final int _cursorIndexOfICCFileId = CursorUtil.getColumnIndexOrThrow(_cursor, "ICCFileId");
            final int _cursorIndexOfIDFileId = CursorUtil.getColumnIndexOrThrow(_cursor, "IDFileId");
            final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
            final int _cursorIndexOfNbOfflineValidationMax = CursorUtil.getColumnIndexOrThrow(_cursor, "nbOfflineValidationMax");
            final int _cursorIndexOfAntiPassbackDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "antiPassbackDuration");
            final int _cursorIndexOfEndOperationTime = CursorUtil.getColumnIndexOrThrow(_cursor, "endOperationTime");
            // The list is presized to the row count; an empty table yields an empty list, never
            // null.
            final List<Transport> _result = new ArrayList<Transport>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final Transport _item;
                final int _tmpServiceId;
                // Integer columns are read straight into ints, while each string column is checked
                // with isNull first so SQL NULL becomes a Java null.
                _tmpServiceId = _cursor.getInt(_cursorIndexOfServiceId);
                final String _tmpAID;
                if (_cursor.isNull(_cursorIndexOfAID)) {
                    _tmpAID = null;
                } else {
                    _tmpAID = _cursor.getString(_cursorIndexOfAID);
                }
                final String _tmpSerialNumber;
                if (_cursor.isNull(_cursorIndexOfSerialNumber)) {
                    _tmpSerialNumber = null;
                } else {
                    _tmpSerialNumber = _cursor.getString(_cursorIndexOfSerialNumber);
                }
                final String _tmpICCFileId;
                if (_cursor.isNull(_cursorIndexOfICCFileId)) {
                    _tmpICCFileId = null;
                } else {
                    _tmpICCFileId = _cursor.getString(_cursorIndexOfICCFileId);
                }
                final String _tmpIDFileId;
                if (_cursor.isNull(_cursorIndexOfIDFileId)) {
                    _tmpIDFileId = null;
                } else {
                    _tmpIDFileId = _cursor.getString(_cursorIndexOfIDFileId);
                }
                final int _tmpStatus;
                _tmpStatus = _cursor.getInt(_cursorIndexOfStatus);
                final int _tmpNbOfflineValidationMax;
                _tmpNbOfflineValidationMax = _cursor.getInt(_cursorIndexOfNbOfflineValidationMax);
                final int _tmpAntiPassbackDuration;
                _tmpAntiPassbackDuration = _cursor.getInt(_cursorIndexOfAntiPassbackDuration);
                final String _tmpEndOperationTime;
                if (_cursor.isNull(_cursorIndexOfEndOperationTime)) {
                    _tmpEndOperationTime = null;
                } else {
                    _tmpEndOperationTime = _cursor.getString(_cursorIndexOfEndOperationTime);
                }
                // Each row becomes a new Transport built from the nine values in table-column
                // order.
                _item = new Transport(_tmpServiceId,_tmpAID,_tmpSerialNumber,_tmpICCFileId,_tmpIDFileId,_tmpStatus,_tmpNbOfflineValidationMax,_tmpAntiPassbackDuration,_tmpEndOperationTime);
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public Transport getTransportFile(int serviceId) {
        // Same mapping as the full listing but filtered on serviceId, and only the first returned
        // row is converted.
        final String _sql = "SELECT * FROM Transport where serviceId == ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, serviceId);
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final int _cursorIndexOfServiceId = CursorUtil.getColumnIndexOrThrow(_cursor, "serviceId");
            final int _cursorIndexOfAID = CursorUtil.getColumnIndexOrThrow(_cursor, "AID");
            final int _cursorIndexOfSerialNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "serialNumber");
            final int _cursorIndexOfICCFileId = CursorUtil.getColumnIndexOrThrow(_cursor, "ICCFileId");
            final int _cursorIndexOfIDFileId = CursorUtil.getColumnIndexOrThrow(_cursor, "IDFileId");
            final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
            final int _cursorIndexOfNbOfflineValidationMax = CursorUtil.getColumnIndexOrThrow(_cursor, "nbOfflineValidationMax");
            final int _cursorIndexOfAntiPassbackDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "antiPassbackDuration");
            final int _cursorIndexOfEndOperationTime = CursorUtil.getColumnIndexOrThrow(_cursor, "endOperationTime");
            final Transport _result;
            if (_cursor.moveToFirst()) {
                final int _tmpServiceId;
                _tmpServiceId = _cursor.getInt(_cursorIndexOfServiceId);
                final String _tmpAID;
                if (_cursor.isNull(_cursorIndexOfAID)) {
                    _tmpAID = null;
                } else {
                    _tmpAID = _cursor.getString(_cursorIndexOfAID);
                }
                final String _tmpSerialNumber;
                if (_cursor.isNull(_cursorIndexOfSerialNumber)) {
                    _tmpSerialNumber = null;
                } else {
                    _tmpSerialNumber = _cursor.getString(_cursorIndexOfSerialNumber);
                }
                final String _tmpICCFileId;
                if (_cursor.isNull(_cursorIndexOfICCFileId)) {
                    _tmpICCFileId = null;
                } else {
                    _tmpICCFileId = _cursor.getString(_cursorIndexOfICCFileId);
                }
                final String _tmpIDFileId;
                if (_cursor.isNull(_cursorIndexOfIDFileId)) {
                    _tmpIDFileId = null;
                } else {
                    _tmpIDFileId = _cursor.getString(_cursorIndexOfIDFileId);
                }
                final int _tmpStatus;
                _tmpStatus = _cursor.getInt(_cursorIndexOfStatus);
                final int _tmpNbOfflineValidationMax;
                _tmpNbOfflineValidationMax = _cursor.getInt(_cursorIndexOfNbOfflineValidationMax);
                final int _tmpAntiPassbackDuration;
                _tmpAntiPassbackDuration = _cursor.getInt(_cursorIndexOfAntiPassbackDuration);
                final String _tmpEndOperationTime;
                if (_cursor.isNull(_cursorIndexOfEndOperationTime)) {
                    _tmpEndOperationTime = null;
                } else {
                    _tmpEndOperationTime = _cursor.getString(_cursorIndexOfEndOperationTime);
                }
                _result = new Transport(_tmpServiceId,_tmpAID,_tmpSerialNumber,_tmpICCFileId,_tmpIDFileId,_tmpStatus,_tmpNbOfflineValidationMax,_tmpAntiPassbackDuration,_tmpEndOperationTime);
            } else {
                // No matching row gives null rather than an exception.
                _result = null;
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }
}
