/*
 * Implements the contracts repository directly on a Room database. Writes go through three helpers
 * built on the same database, namely the insertion adapter, the update adapter and the delete-all
 * statement, and each write is wrapped in its own transaction. Reads run raw SELECT queries and
 * turn cursor rows into Contract objects by looking up columns by name. Each query object is
 * borrowed from Room's pool, and each cursor is closed in a finally block, so a failure partway
 * through a read still releases both. Every method runs synchronously on the calling thread, after
 * Room's suspending-transaction guard.
 */
package contracts.room;

import android.database.Cursor;

import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import eu.zensarel.ticketingandroidlibrary.library.database.contracts.entities.Contract;
import eu.zensarel.ticketingandroidlibrary.library.database.contracts.repositoryinterface.ContractsRepositoryInterface;

import java.util.ArrayList;
import java.util.List;

public final class ContractRoomRepository implements ContractsRepositoryInterface {
    /**
     * The database shared by the three helpers below; every transaction and query in this class
     * runs against it.
     */
    public final RoomDatabase __db;

    /**
     * Binds and runs the INSERT OR REPLACE statement, so insert overwrites a clashing row rather
     * than failing.
     */
    public final ContractInsertionAdapter __insertionAdapterOfContract;

    /**
     * Runs the UPDATE OR ABORT statement, which selects its row by contractId.
     */
    public final ContractUpdateAdapter __updateAdapterOfContract;

    /**
     * Holds the DELETE FROM Contract statement, which is acquired and released around each
     * deleteAll call.
     */
    public final ContractDeleteAllStatement __preparedStmtOfDeleteAll;

    /**
     * All helpers are built from the same database passed in here, so their statements run inside
     * the transactions this class opens on it.
     */
    public ContractRoomRepository(final RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfContract = new ContractInsertionAdapter(__db);
        this.__updateAdapterOfContract = new ContractUpdateAdapter(__db);
        this.__preparedStmtOfDeleteAll = new ContractDeleteAllStatement(__db);
    }

    /**
     * Writes one contract inside its own transaction. The row is committed only when the adapter
     * returns normally. If binding or execution throws, endTransaction runs in the finally block
     * without the success mark and rolls the write back, and the exception reaches the caller.
     */
    @Override
    public final void insert(final Contract contract) {
        // Room's guard against running this blocking call from inside a suspending transaction on
        // another thread; it throws instead of performing the write outside that transaction.
        __db.assertNotSuspendingTransaction();
        // beginTransaction must be paired with endTransaction on every path, which is why the
        // write sits in a try/finally.
        __db.beginTransaction();
        try {
            __insertionAdapterOfContract.insert(contract);
            // Marking success must come after the insert and before endTransaction; without this
            // call, endTransaction rolls back even a successful insert.
            __db.setTransactionSuccessful();
        } finally {
            // Runs even when the insert throws, so the database is never left with this
            // transaction open.
            __db.endTransaction();
        }
    }

    /**
     * Rewrites every column of the stored row whose contractId matches the given contract. If no
     * row has that id, the UPDATE matches nothing and the call returns normally without writing.
     * The affected-row count from handle is discarded, so callers cannot tell these two cases
     * apart.
     */
    @Override
    public final void update(final Contract contract) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            // handle acquires the shared update statement, binds all 29 values and executes it.
            __updateAdapterOfContract.handle(contract);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    /**
     * Empties the Contract table in one transaction, so on failure no rows are removed.
     */
    @Override
    public final void deleteAll() {
        __db.assertNotSuspendingTransaction();
        // The shared statement is acquired before the transaction starts and released in the
        // finally block after it ends. This returns the statement for the next deleteAll call even
        // when execution throws.
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
        __db.beginTransaction();
        try {
            // The count of deleted rows is not used; on an empty table this simply deletes zero
            // rows.
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
            __preparedStmtOfDeleteAll.release(_stmt);
        }
    }

    /**
     * Reads every row of the Contract table into a new list. The query has no ORDER BY, so the
     * order is whatever SQLite returns. An empty table gives an empty list, never null.
     */
    @Override
    public final List<Contract> getAllContracts() {
        // The query is borrowed from Room's shared pool with zero bind arguments and must be
        // released exactly once, which the finally block does after closing the cursor.
        RoomSQLiteQuery sql = RoomSQLiteQuery.acquire("SELECT * FROM Contract", 0);
        __db.assertNotSuspendingTransaction();
        // Runs the query outside any explicit transaction; the null argument passes no
        // cancellation signal.
        final Cursor _cursor = DBUtil.query(__db, sql, false, null);
        try {
            // Columns are located by name once, before the loop, so the column order of SELECT *
            // does not matter. A missing column, for example after a rename not reflected here,
            // makes getColumnIndexOrThrow throw before any row is read.
            final int _cursorIndexOfContractId = CursorUtil.getColumnIndexOrThrow(_cursor, "contractId");
            // The counter and service ids live in columns prefixed cont_, so these lookups use the
            // column names, not the entity field names.
            final int _cursorIndexOfCounterId = CursorUtil.getColumnIndexOrThrow(_cursor, "cont_counterId");
            final int _cursorIndexOfServiceId = CursorUtil.getColumnIndexOrThrow(_cursor, "cont_serviceId");
            final int _cursorIndexOfContractLinkedTransportAid = CursorUtil.getColumnIndexOrThrow(_cursor, "contractLinkedTransportAid");
            final int _cursorIndexOfContractPriority = CursorUtil.getColumnIndexOrThrow(_cursor, "contractPriority");
            final int _cursorIndexOfContractVersionNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "contractVersionNumber");
            final int _cursorIndexOfArticleId = CursorUtil.getColumnIndexOrThrow(_cursor, "articleId");
            final int _cursorIndexOfContractSerialNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "contractSerialNumber");
            final int _cursorIndexOfContractValidityStartDate = CursorUtil.getColumnIndexOrThrow(_cursor, "contractValidityStartDate");
            final int _cursorIndexOfContractValidityEndDate = CursorUtil.getColumnIndexOrThrow(_cursor, "contractValidityEndDate");
            final int _cursorIndexOfContractTariffProvider = CursorUtil.getColumnIndexOrThrow(_cursor, "contractTariffProvider");
            final int _cursorIndexOfContractTariffIsMultiOperator = CursorUtil.getColumnIndexOrThrow(_cursor, "contractTariffIsMultiOperator");
            final int _cursorIndexOfContractTariffCounterType = CursorUtil.getColumnIndexOrThrow(_cursor, "contractTariffCounterType");
            final int _cursorIndexOfContractTariffId = CursorUtil.getColumnIndexOrThrow(_cursor, "contractTariffId");
            final int _cursorIndexOfContractVehicleClassAllowed = CursorUtil.getColumnIndexOrThrow(_cursor, "contractVehicleClassAllowed");
            final int _cursorIndexOfContractSaleSamId = CursorUtil.getColumnIndexOrThrow(_cursor, "contractSaleSamId");
            final int _cursorIndexOfContractSaleSamCount = CursorUtil.getColumnIndexOrThrow(_cursor, "contractSaleSamCount");
            final int _cursorIndexOfContractPriceAmount = CursorUtil.getColumnIndexOrThrow(_cursor, "contractPriceAmount");
            final int _cursorIndexOfContractPassengersMax = CursorUtil.getColumnIndexOrThrow(_cursor, "contractPassengersMax");
            final int _cursorIndexOfContractJourneyInterchanges = CursorUtil.getColumnIndexOrThrow(_cursor, "contractJourneyInterchanges");
            final int _cursorIndexOfContractValidityInfoRestrictTime = CursorUtil.getColumnIndexOrThrow(_cursor, "contractValidityInfoRestrictTime");
            final int _cursorIndexOfContractValidityInfoRestrictCode = CursorUtil.getColumnIndexOrThrow(_cursor, "contractValidityInfoRestrictCode");
            final int _cursorIndexOfContractValidityInfoSaleDate = CursorUtil.getColumnIndexOrThrow(_cursor, "contractValidityInfoSaleDate");
            final int _cursorIndexOfContractValidityInfoDurationType = CursorUtil.getColumnIndexOrThrow(_cursor, "contractValidityInfoDurationType");
            final int _cursorIndexOfContractValidityInfoDurationValue = CursorUtil.getColumnIndexOrThrow(_cursor, "contractValidityInfoDurationValue");
            final int _cursorIndexOfContractValidityInfoPeriodJourneysType = CursorUtil.getColumnIndexOrThrow(_cursor, "contractValidityInfoPeriodJourneysType");
            final int _cursorIndexOfContractValidityInfoPeriodJourneysValue = CursorUtil.getColumnIndexOrThrow(_cursor, "contractValidityInfoPeriodJourneysValue");
            final int _cursorIndexOfContractStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "contractStatus");
            // The cursor's row count only sets the list's initial capacity; rows are still added
            // one at a time below.
            final List<Contract> _result = new ArrayList<Contract>(_cursor.getCount());
            // The cursor starts before the first row, so moveToNext visits each row once and
            // returns false after the last. With zero rows, the body never runs.
            while (_cursor.moveToNext()) {
                final Contract _item;
                final int _tmpContractId;
                _tmpContractId = _cursor.getInt(_cursorIndexOfContractId);
                final int _tmpCounterId;
                _tmpCounterId = _cursor.getInt(_cursorIndexOfCounterId);
                final int _tmpServiceId;
                _tmpServiceId = _cursor.getInt(_cursorIndexOfServiceId);
                final String _tmpContractLinkedTransportAid;
                // Each text column is tested with isNull, so a stored NULL is passed on as a Java
                // null, matching how the adapters bind a null string. Numeric columns are read
                // with getInt and have no such check.
                if (_cursor.isNull(_cursorIndexOfContractLinkedTransportAid)) {
                    _tmpContractLinkedTransportAid = null;
                } else {
                    _tmpContractLinkedTransportAid = _cursor.getString(_cursorIndexOfContractLinkedTransportAid);
                }
                final int _tmpContractPriority;
                _tmpContractPriority = _cursor.getInt(_cursorIndexOfContractPriority);
                final int _tmpContractVersionNumber;
                _tmpContractVersionNumber = _cursor.getInt(_cursorIndexOfContractVersionNumber);
                final int _tmpArticleId;
                _tmpArticleId = _cursor.getInt(_cursorIndexOfArticleId);
                final String _tmpContractSerialNumber;
                if (_cursor.isNull(_cursorIndexOfContractSerialNumber)) {
                    _tmpContractSerialNumber = null;
                } else {
                    _tmpContractSerialNumber = _cursor.getString(_cursorIndexOfContractSerialNumber);
                }
                final String _tmpContractValidityStartDate;
                if (_cursor.isNull(_cursorIndexOfContractValidityStartDate)) {
                    _tmpContractValidityStartDate = null;
                } else {
                    _tmpContractValidityStartDate = _cursor.getString(_cursorIndexOfContractValidityStartDate);
                }
                final String _tmpContractValidityEndDate;
                if (_cursor.isNull(_cursorIndexOfContractValidityEndDate)) {
                    _tmpContractValidityEndDate = null;
                } else {
                    _tmpContractValidityEndDate = _cursor.getString(_cursorIndexOfContractValidityEndDate);
                }
                final int _tmpContractTariffProvider;
                _tmpContractTariffProvider = _cursor.getInt(_cursorIndexOfContractTariffProvider);
                final boolean _tmpContractTariffIsMultiOperator;
                final int _tmp;
                _tmp = _cursor.getInt(_cursorIndexOfContractTariffIsMultiOperator);
                // Booleans are stored as integers, so any nonzero value reads as true: a stored 1
                // gives true and 0 gives false, matching the 1 or 0 the adapters bind.
                _tmpContractTariffIsMultiOperator = _tmp != 0;
                final int _tmpContractTariffCounterType;
                _tmpContractTariffCounterType = _cursor.getInt(_cursorIndexOfContractTariffCounterType);
                final String _tmpContractTariffId;
                if (_cursor.isNull(_cursorIndexOfContractTariffId)) {
                    _tmpContractTariffId = null;
                } else {
                    _tmpContractTariffId = _cursor.getString(_cursorIndexOfContractTariffId);
                }
                final String _tmpContractVehicleClassAllowed;
                if (_cursor.isNull(_cursorIndexOfContractVehicleClassAllowed)) {
                    _tmpContractVehicleClassAllowed = null;
                } else {
                    _tmpContractVehicleClassAllowed = _cursor.getString(_cursorIndexOfContractVehicleClassAllowed);
                }
                final String _tmpContractSaleSamId;
                if (_cursor.isNull(_cursorIndexOfContractSaleSamId)) {
                    _tmpContractSaleSamId = null;
                } else {
                    _tmpContractSaleSamId = _cursor.getString(_cursorIndexOfContractSaleSamId);
                }
                final String _tmpContractSaleSamCount;
                if (_cursor.isNull(_cursorIndexOfContractSaleSamCount)) {
                    _tmpContractSaleSamCount = null;
                } else {
                    _tmpContractSaleSamCount = _cursor.getString(_cursorIndexOfContractSaleSamCount);
                }
                final int _tmpContractPriceAmount;
                _tmpContractPriceAmount = _cursor.getInt(_cursorIndexOfContractPriceAmount);
                final int _tmpContractPassengersMax;
                _tmpContractPassengersMax = _cursor.getInt(_cursorIndexOfContractPassengersMax);
                final int _tmpContractJourneyInterchanges;
                _tmpContractJourneyInterchanges = _cursor.getInt(_cursorIndexOfContractJourneyInterchanges);
                final String _tmpContractValidityInfoRestrictTime;
                if (_cursor.isNull(_cursorIndexOfContractValidityInfoRestrictTime)) {
                    _tmpContractValidityInfoRestrictTime = null;
                } else {
                    _tmpContractValidityInfoRestrictTime = _cursor.getString(_cursorIndexOfContractValidityInfoRestrictTime);
                }
                final String _tmpContractValidityInfoRestrictCode;
                if (_cursor.isNull(_cursorIndexOfContractValidityInfoRestrictCode)) {
                    _tmpContractValidityInfoRestrictCode = null;
                } else {
                    _tmpContractValidityInfoRestrictCode = _cursor.getString(_cursorIndexOfContractValidityInfoRestrictCode);
                }
                final String _tmpContractValidityInfoSaleDate;
                if (_cursor.isNull(_cursorIndexOfContractValidityInfoSaleDate)) {
                    _tmpContractValidityInfoSaleDate = null;
                } else {
                    _tmpContractValidityInfoSaleDate = _cursor.getString(_cursorIndexOfContractValidityInfoSaleDate);
                }
                final int _tmpContractValidityInfoDurationType;
                _tmpContractValidityInfoDurationType = _cursor.getInt(_cursorIndexOfContractValidityInfoDurationType);
                final int _tmpContractValidityInfoDurationValue;
                _tmpContractValidityInfoDurationValue = _cursor.getInt(_cursorIndexOfContractValidityInfoDurationValue);
                final int _tmpContractValidityInfoPeriodJourneysType;
                _tmpContractValidityInfoPeriodJourneysType = _cursor.getInt(_cursorIndexOfContractValidityInfoPeriodJourneysType);
                final int _tmpContractValidityInfoPeriodJourneysValue;
                _tmpContractValidityInfoPeriodJourneysValue = _cursor.getInt(_cursorIndexOfContractValidityInfoPeriodJourneysValue);
                final int _tmpContractStatus;
                _tmpContractStatus = _cursor.getInt(_cursorIndexOfContractStatus);
                // Arguments go to the Contract constructor by position, in column order from
                // contractId to contractStatus. A change to the constructor's parameter order must
                // be mirrored here and in getContractFor, or values are silently swapped between
                // fields of the same type.
                _item = new Contract(_tmpContractId,_tmpCounterId,_tmpServiceId,_tmpContractLinkedTransportAid,_tmpContractPriority,_tmpContractVersionNumber,_tmpArticleId,_tmpContractSerialNumber,_tmpContractValidityStartDate,_tmpContractValidityEndDate,_tmpContractTariffProvider,_tmpContractTariffIsMultiOperator,_tmpContractTariffCounterType,_tmpContractTariffId,_tmpContractVehicleClassAllowed,_tmpContractSaleSamId,_tmpContractSaleSamCount,_tmpContractPriceAmount,_tmpContractPassengersMax,_tmpContractJourneyInterchanges,_tmpContractValidityInfoRestrictTime,_tmpContractValidityInfoRestrictCode,_tmpContractValidityInfoSaleDate,_tmpContractValidityInfoDurationType,_tmpContractValidityInfoDurationValue,_tmpContractValidityInfoPeriodJourneysType,_tmpContractValidityInfoPeriodJourneysValue,_tmpContractStatus);
                _result.add(_item);
            }
            // The return happens inside the try block, so the finally block still closes the
            // cursor before the list reaches the caller.
            return _result;
        } finally {
            // Closes the cursor on every path, including when a column lookup throws.
            _cursor.close();
            // Returns the query object to the pool; it must not be used after this call.
            sql.release();
        }
    }

    /**
     * Looks up one contract by contractId and returns it, or null when no row matches. Only the
     * first matching row is read, and any further matches are ignored.
     */
    @Override
    public final Contract getContractFor(final String contractId) {
        RoomSQLiteQuery sql = RoomSQLiteQuery.acquire("SELECT * FROM Contract where contractId == ?", 1);
        int _argIndex = 1;
        // A null id binds SQL NULL, and contractId == NULL is never true in SQLite, so a null
        // argument yields no row and a null result.
        if (contractId == null) {
            sql.bindNull(_argIndex);
        } else {
            sql.bindString(_argIndex, contractId);
        }
        // The same suspending-transaction guard as the write methods, checked after binding and
        // before the query runs.
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, sql, false, null);
        try {
            // Column indexes are resolved by name, as in getAllContracts, so a missing column
            // throws even when no row matches.
            final int _cursorIndexOfContractId = CursorUtil.getColumnIndexOrThrow(_cursor, "contractId");
            final int _cursorIndexOfCounterId = CursorUtil.getColumnIndexOrThrow(_cursor, "cont_counterId");
            final int _cursorIndexOfServiceId = CursorUtil.getColumnIndexOrThrow(_cursor, "cont_serviceId");
            final int _cursorIndexOfContractLinkedTransportAid = CursorUtil.getColumnIndexOrThrow(_cursor, "contractLinkedTransportAid");
            final int _cursorIndexOfContractPriority = CursorUtil.getColumnIndexOrThrow(_cursor, "contractPriority");
            final int _cursorIndexOfContractVersionNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "contractVersionNumber");
            final int _cursorIndexOfArticleId = CursorUtil.getColumnIndexOrThrow(_cursor, "articleId");
            final int _cursorIndexOfContractSerialNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "contractSerialNumber");
            final int _cursorIndexOfContractValidityStartDate = CursorUtil.getColumnIndexOrThrow(_cursor, "contractValidityStartDate");
            final int _cursorIndexOfContractValidityEndDate = CursorUtil.getColumnIndexOrThrow(_cursor, "contractValidityEndDate");
            final int _cursorIndexOfContractTariffProvider = CursorUtil.getColumnIndexOrThrow(_cursor, "contractTariffProvider");
            final int _cursorIndexOfContractTariffIsMultiOperator = CursorUtil.getColumnIndexOrThrow(_cursor, "contractTariffIsMultiOperator");
            final int _cursorIndexOfContractTariffCounterType = CursorUtil.getColumnIndexOrThrow(_cursor, "contractTariffCounterType");
            final int _cursorIndexOfContractTariffId = CursorUtil.getColumnIndexOrThrow(_cursor, "contractTariffId");
            final int _cursorIndexOfContractVehicleClassAllowed = CursorUtil.getColumnIndexOrThrow(_cursor, "contractVehicleClassAllowed");
            final int _cursorIndexOfContractSaleSamId = CursorUtil.getColumnIndexOrThrow(_cursor, "contractSaleSamId");
            final int _cursorIndexOfContractSaleSamCount = CursorUtil.getColumnIndexOrThrow(_cursor, "contractSaleSamCount");
            final int _cursorIndexOfContractPriceAmount = CursorUtil.getColumnIndexOrThrow(_cursor, "contractPriceAmount");
            final int _cursorIndexOfContractPassengersMax = CursorUtil.getColumnIndexOrThrow(_cursor, "contractPassengersMax");
            final int _cursorIndexOfContractJourneyInterchanges = CursorUtil.getColumnIndexOrThrow(_cursor, "contractJourneyInterchanges");
            final int _cursorIndexOfContractValidityInfoRestrictTime = CursorUtil.getColumnIndexOrThrow(_cursor, "contractValidityInfoRestrictTime");
            final int _cursorIndexOfContractValidityInfoRestrictCode = CursorUtil.getColumnIndexOrThrow(_cursor, "contractValidityInfoRestrictCode");
            final int _cursorIndexOfContractValidityInfoSaleDate = CursorUtil.getColumnIndexOrThrow(_cursor, "contractValidityInfoSaleDate");
            final int _cursorIndexOfContractValidityInfoDurationType = CursorUtil.getColumnIndexOrThrow(_cursor, "contractValidityInfoDurationType");
            final int _cursorIndexOfContractValidityInfoDurationValue = CursorUtil.getColumnIndexOrThrow(_cursor, "contractValidityInfoDurationValue");
            final int _cursorIndexOfContractValidityInfoPeriodJourneysType = CursorUtil.getColumnIndexOrThrow(_cursor, "contractValidityInfoPeriodJourneysType");
            final int _cursorIndexOfContractValidityInfoPeriodJourneysValue = CursorUtil.getColumnIndexOrThrow(_cursor, "contractValidityInfoPeriodJourneysValue");
            final int _cursorIndexOfContractStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "contractStatus");
            final Contract _result;
            // moveToFirst is false for an empty result, which leads to the null branch; otherwise
            // the first row is mapped field by field, exactly as in getAllContracts.
            if(_cursor.moveToFirst()) {
                final int _tmpContractId;
                _tmpContractId = _cursor.getInt(_cursorIndexOfContractId);
                final int _tmpCounterId;
                _tmpCounterId = _cursor.getInt(_cursorIndexOfCounterId);
                final int _tmpServiceId;
                _tmpServiceId = _cursor.getInt(_cursorIndexOfServiceId);
                final String _tmpContractLinkedTransportAid;
                if (_cursor.isNull(_cursorIndexOfContractLinkedTransportAid)) {
                    _tmpContractLinkedTransportAid = null;
                } else {
                    _tmpContractLinkedTransportAid = _cursor.getString(_cursorIndexOfContractLinkedTransportAid);
                }
                final int _tmpContractPriority;
                _tmpContractPriority = _cursor.getInt(_cursorIndexOfContractPriority);
                final int _tmpContractVersionNumber;
                _tmpContractVersionNumber = _cursor.getInt(_cursorIndexOfContractVersionNumber);
                final int _tmpArticleId;
                _tmpArticleId = _cursor.getInt(_cursorIndexOfArticleId);
                final String _tmpContractSerialNumber;
                if (_cursor.isNull(_cursorIndexOfContractSerialNumber)) {
                    _tmpContractSerialNumber = null;
                } else {
                    _tmpContractSerialNumber = _cursor.getString(_cursorIndexOfContractSerialNumber);
                }
                final String _tmpContractValidityStartDate;
                if (_cursor.isNull(_cursorIndexOfContractValidityStartDate)) {
                    _tmpContractValidityStartDate = null;
                } else {
                    _tmpContractValidityStartDate = _cursor.getString(_cursorIndexOfContractValidityStartDate);
                }
                final String _tmpContractValidityEndDate;
                if (_cursor.isNull(_cursorIndexOfContractValidityEndDate)) {
                    _tmpContractValidityEndDate = null;
                } else {
                    _tmpContractValidityEndDate = _cursor.getString(_cursorIndexOfContractValidityEndDate);
                }
                final int _tmpContractTariffProvider;
                _tmpContractTariffProvider = _cursor.getInt(_cursorIndexOfContractTariffProvider);
                final boolean _tmpContractTariffIsMultiOperator;
                final int _tmp;
                _tmp = _cursor.getInt(_cursorIndexOfContractTariffIsMultiOperator);
                // The same nonzero-is-true rule as in getAllContracts: a stored 1 reads as true.
                _tmpContractTariffIsMultiOperator = _tmp != 0;
                final int _tmpContractTariffCounterType;
                _tmpContractTariffCounterType = _cursor.getInt(_cursorIndexOfContractTariffCounterType);
                final String _tmpContractTariffId;
                if (_cursor.isNull(_cursorIndexOfContractTariffId)) {
                    _tmpContractTariffId = null;
                } else {
                    _tmpContractTariffId = _cursor.getString(_cursorIndexOfContractTariffId);
                }
                final String _tmpContractVehicleClassAllowed;
                if (_cursor.isNull(_cursorIndexOfContractVehicleClassAllowed)) {
                    _tmpContractVehicleClassAllowed = null;
                } else {
                    _tmpContractVehicleClassAllowed = _cursor.getString(_cursorIndexOfContractVehicleClassAllowed);
                }
                final String _tmpContractSaleSamId;
                if (_cursor.isNull(_cursorIndexOfContractSaleSamId)) {
                    _tmpContractSaleSamId = null;
                } else {
                    _tmpContractSaleSamId = _cursor.getString(_cursorIndexOfContractSaleSamId);
                }
                final String _tmpContractSaleSamCount;
                if (_cursor.isNull(_cursorIndexOfContractSaleSamCount)) {
                    _tmpContractSaleSamCount = null;
                } else {
                    _tmpContractSaleSamCount = _cursor.getString(_cursorIndexOfContractSaleSamCount);
                }
                final int _tmpContractPriceAmount;
                _tmpContractPriceAmount = _cursor.getInt(_cursorIndexOfContractPriceAmount);
                final int _tmpContractPassengersMax;
                _tmpContractPassengersMax = _cursor.getInt(_cursorIndexOfContractPassengersMax);
                final int _tmpContractJourneyInterchanges;
                _tmpContractJourneyInterchanges = _cursor.getInt(_cursorIndexOfContractJourneyInterchanges);
                final String _tmpContractValidityInfoRestrictTime;
                if (_cursor.isNull(_cursorIndexOfContractValidityInfoRestrictTime)) {
                    _tmpContractValidityInfoRestrictTime = null;
                } else {
                    _tmpContractValidityInfoRestrictTime = _cursor.getString(_cursorIndexOfContractValidityInfoRestrictTime);
                }
                final String _tmpContractValidityInfoRestrictCode;
                if (_cursor.isNull(_cursorIndexOfContractValidityInfoRestrictCode)) {
                    _tmpContractValidityInfoRestrictCode = null;
                } else {
                    _tmpContractValidityInfoRestrictCode = _cursor.getString(_cursorIndexOfContractValidityInfoRestrictCode);
                }
                final String _tmpContractValidityInfoSaleDate;
                if (_cursor.isNull(_cursorIndexOfContractValidityInfoSaleDate)) {
                    _tmpContractValidityInfoSaleDate = null;
                } else {
                    _tmpContractValidityInfoSaleDate = _cursor.getString(_cursorIndexOfContractValidityInfoSaleDate);
                }
                final int _tmpContractValidityInfoDurationType;
                _tmpContractValidityInfoDurationType = _cursor.getInt(_cursorIndexOfContractValidityInfoDurationType);
                final int _tmpContractValidityInfoDurationValue;
                _tmpContractValidityInfoDurationValue = _cursor.getInt(_cursorIndexOfContractValidityInfoDurationValue);
                final int _tmpContractValidityInfoPeriodJourneysType;
                _tmpContractValidityInfoPeriodJourneysType = _cursor.getInt(_cursorIndexOfContractValidityInfoPeriodJourneysType);
                final int _tmpContractValidityInfoPeriodJourneysValue;
                _tmpContractValidityInfoPeriodJourneysValue = _cursor.getInt(_cursorIndexOfContractValidityInfoPeriodJourneysValue);
                final int _tmpContractStatus;
                _tmpContractStatus = _cursor.getInt(_cursorIndexOfContractStatus);
                // The same positional constructor call as in getAllContracts; both calls must
                // change together.
                _result = new Contract(_tmpContractId,_tmpCounterId,_tmpServiceId,_tmpContractLinkedTransportAid,_tmpContractPriority,_tmpContractVersionNumber,_tmpArticleId,_tmpContractSerialNumber,_tmpContractValidityStartDate,_tmpContractValidityEndDate,_tmpContractTariffProvider,_tmpContractTariffIsMultiOperator,_tmpContractTariffCounterType,_tmpContractTariffId,_tmpContractVehicleClassAllowed,_tmpContractSaleSamId,_tmpContractSaleSamCount,_tmpContractPriceAmount,_tmpContractPassengersMax,_tmpContractJourneyInterchanges,_tmpContractValidityInfoRestrictTime,_tmpContractValidityInfoRestrictCode,_tmpContractValidityInfoSaleDate,_tmpContractValidityInfoDurationType,_tmpContractValidityInfoDurationValue,_tmpContractValidityInfoPeriodJourneysType,_tmpContractValidityInfoPeriodJourneysValue,_tmpContractStatus);
            } else {
                // A missing contract produces null rather than an exception, so callers must check
                // the result before using it.
                _result = null;
            }
            return _result;
        } finally {
            // Runs on both the found and not-found paths, and when any column lookup throws.
            _cursor.close();
            sql.release();
        }
    }

    /**
     * Returns the number of rows with a non-null contractId, using one aggregate query instead of
     * loading the rows.
     */
    @Override
    public final int getCount() {
        // COUNT(contractId) skips rows whose contractId is NULL, unlike COUNT(*); an empty table
        // gives 0.
        RoomSQLiteQuery sql = RoomSQLiteQuery.acquire("SELECT COUNT(contractId) FROM  Contract", 0);
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, sql, false, null);
        try {
            final int _result;
            // An aggregate query without GROUP BY returns exactly one row, so moveToFirst is
            // expected to succeed; the 0 fallback covers a cursor that has no row.
            if(_cursor.moveToFirst()) {
                // The single result column is at index 0 and is read as an int.
                _result = _cursor.getInt(0);
            } else {
                _result = 0;
            }
            return _result;
        } finally {
            _cursor.close();
            sql.release();
        }
    }
}
