/*
 * Stores and reads Zone records in a Room database. The batch insert and the delete-all each run
 * in one transaction that commits only when the statement completes. The listing query maps every
 * row of the Zone table into a Zone through a cursor that is closed in finally. The insertion
 * adapter and the delete statement are built once in the constructor on the same database and
 * reused by every call.
 */
package gartera;

import android.database.Cursor;

import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import eu.zensarel.ticketingandroidlibrary.zones.domain.repositoryinterface.ZoneRepositoryInterface;
import eu.zensarel.ticketingandroidlibrary.zones.entities.Zone;

import java.util.ArrayList;
import java.util.List;

public final class ZoneRepositoryImpl implements ZoneRepositoryInterface {
    public final RoomDatabase __db;

    public final ZoneInsertionAdapter __insertionAdapterOfZone;

    public final ZoneDeleteAllStatement __zoneDeleteAllStatement;

    public ZoneRepositoryImpl(RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfZone = new ZoneInsertionAdapter(__db);
        this.__zoneDeleteAllStatement = new ZoneDeleteAllStatement(__db);
    }

    @Override
    public void insertAll(Zone[] zones) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            // The whole array goes through one transaction, so a failure on any element rolls back
            // the others; an empty array inserts nothing and still commits.
            __insertionAdapterOfZone.insert(zones);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void deleteAll() {
        __db.assertNotSuspendingTransaction();
        // Acquired before and released after the transaction, in finally, so the shared statement
        // returns to its pool even if the delete throws.
        final SupportSQLiteStatement _stmt = __zoneDeleteAllStatement.acquire();
        __db.beginTransaction();
        try {
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
            __zoneDeleteAllStatement.release(_stmt);
        }
    }

    @Override
    public List<Zone> getAllZones() {
        final String _sql = "SELECT * FROM Zone";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfLabel = CursorUtil.getColumnIndexOrThrow(_cursor, "label");
            // An empty table gives an empty list, never null.
            final List<Zone> _result = new ArrayList<Zone>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final Zone _item;
                final Integer _tmpId;
                // id is read as a nullable Integer, so a NULL id reaches the Zone as null.
                if (_cursor.isNull(_cursorIndexOfId)) {
                    _tmpId = null;
                } else {
                    _tmpId = _cursor.getInt(_cursorIndexOfId);
                }
                final String _tmpLabel;
                if (_cursor.isNull(_cursorIndexOfLabel)) {
                    _tmpLabel = null;
                } else {
                    _tmpLabel = _cursor.getString(_cursorIndexOfLabel);
                }
                _item = new Zone(_tmpId,_tmpLabel);
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }
}
