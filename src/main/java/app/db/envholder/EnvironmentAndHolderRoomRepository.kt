/*
 * Stores and reads EnvironmentAndHolder records in a Room-managed SQLite table using hand-written
 * SQL. Writes go through two adapters that bind fourteen columns to positional parameters, with
 * the profile list turned into JSON text by Gson. Reads walk a cursor, find each column by name
 * and rebuild the entity, passing the stored profile text to DatabaseConverters. Every write runs
 * in its own transaction, and every pooled query or shared statement is released in a finally
 * block. The column order must match across the insert SQL, the update SQL and both bind methods,
 * or values land in the wrong columns.
 */
package app.db.envholder

import android.database.Cursor
import androidx.room.EntityDeletionOrUpdateAdapter
import androidx.room.EntityInsertionAdapter
import androidx.room.RoomDatabase
import androidx.room.RoomSQLiteQuery
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.query
import androidx.sqlite.db.SupportSQLiteStatement
import app.container.DatabaseConverters
import com.google.gson.Gson
import eu.zensarel.ticketingandroidlibrary.library.database.environmentAndHolder.entities.EnvironmentAndHolder
import eu.zensarel.ticketingandroidlibrary.library.database.environmentAndHolder.repositoryinterface.EnvironmentAndHolderRepositoryInterface

/**
 * Implements the library's repository interface over a caller-supplied RoomDatabase. Every method
 * is blocking, and each one first checks that it is not running inside a suspending transaction.
 * Room also rejects these calls on the main thread unless the database was built to allow that.
 */
class EnvironmentAndHolderRoomRepository(
    val database: RoomDatabase
): EnvironmentAndHolderRepositoryInterface {

    /**
     * Used only on the read path, to turn stored profile text back into the entity's profile
     * collection. Writes use Gson directly, so the converter and Gson must agree on the JSON
     * shape.
     */
    val profileConverter: DatabaseConverters = DatabaseConverters()

    /**
     * Insert adapter. Room compiles its SQL once and reuses the compiled statement on each insert
     * call.
     */
    val insertAdapter: EntityInsertionAdapter<EnvironmentAndHolder> =
        object : EntityInsertionAdapter<EnvironmentAndHolder>(database) {
            // With INSERT OR REPLACE, a new row that clashes with an existing row on a primary or
            // unique key makes SQLite delete the old row and insert the new one instead of
            // failing, so insert also acts as an upsert.
            override fun createQuery(): String {
                return "INSERT OR REPLACE INTO `EnvironmentAndHolder` (`envAndHolderLinkedTransportAid`,`serviceId`,`envId`,`envApplicationVersionNumber`,`envNetworkId`,`envApplicationIssuerId`,`envApplicationValidityEndDate`,`holderBirthDate`,`holderIdNumber`,`holderInfosGender`,`holderInfosLanguage`,`holderZipCode`,`holderInfosCompany`,`holderProfileList`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?)"
            }

            // Bind positions are 1-based and follow the column list in the SQL above, so shifting
            // one index silently stores a value in the wrong column. Nullable fields are bound
            // with bindNull so the column holds SQL NULL rather than a placeholder value.
            override fun bind(statement: SupportSQLiteStatement, value: EnvironmentAndHolder) {
                if (value.envAndHolderLinkedTransportAid == null) {
                    statement.bindNull(1)
                } else {
                    statement.bindString(1, value.envAndHolderLinkedTransportAid)
                }
                // Int fields are bound as longs because the statement only offers a long binder.
                // For example, serviceId 7 is bound as 7L, and SQLite stores it as the integer 7.
                statement.bindLong(2, value.serviceId.toLong())
                statement.bindLong(3, value.envId.toLong())
                // The nullable Int fields, here and at parameter 6, go through the same null check
                // before the long conversion.
                if (value.envApplicationVersionNumber == null) {
                    statement.bindNull(4)
                } else {
                    statement.bindLong(4, value.envApplicationVersionNumber!!.toLong())
                }
                if (value.envNetworkId == null) {
                    statement.bindNull(5)
                } else {
                    statement.bindString(5, value.envNetworkId!!)
                }
                if (value.envApplicationIssuerId == null) {
                    statement.bindNull(6)
                } else {
                    statement.bindLong(6, value.envApplicationIssuerId!!.toLong())
                }
                if (value.envApplicationValidityEndDate == null) {
                    statement.bindNull(7)
                } else {
                    statement.bindString(7, value.envApplicationValidityEndDate!!)
                }
                if (value.holderBirthDate == null) {
                    statement.bindNull(8)
                } else {
                    statement.bindString(8, value.holderBirthDate!!)
                }
                if (value.holderIdNumber == null) {
                    statement.bindNull(9)
                } else {
                    statement.bindString(9, value.holderIdNumber!!)
                }
                if (value.holderInfosGender == null) {
                    statement.bindNull(10)
                } else {
                    statement.bindString(10, value.holderInfosGender)
                }
                if (value.holderInfosLanguage == null) {
                    statement.bindNull(11)
                } else {
                    statement.bindString(11, value.holderInfosLanguage)
                }
                if (value.holderZipCode == null) {
                    statement.bindNull(12)
                } else {
                    statement.bindString(12, value.holderZipCode!!)
                }
                // holderInfosCompany is bound without a null check, so it is handled as a non-null
                // Int, like serviceId and envId.
                statement.bindLong(13, value.holderInfosCompany.toLong())

                // The whole profile list is stored as one JSON text column. A new Gson instance is
                // created on every bind call.
                val profileJson = Gson().toJson(value.holderProfileList)

                // If serialisation yields no string, the column receives SQL NULL.
                if (profileJson == null) {
                    statement.bindNull(14)
                } else {
                    statement.bindString(14, profileJson)
                }
            }
        }
    /**
     * Update adapter. handle() binds one entity and runs the statement, matching the row by envId.
     */
    val updateAdapter: EntityDeletionOrUpdateAdapter<EnvironmentAndHolder> =
        object : EntityDeletionOrUpdateAdapter<EnvironmentAndHolder>(database) {
            // With UPDATE OR ABORT, a constraint violation aborts this statement, undoes its
            // changes and throws. If no row has the given envId, nothing changes and no error is
            // raised.
            override fun createQuery(): String {
                return "UPDATE OR ABORT `EnvironmentAndHolder` SET `envAndHolderLinkedTransportAid` = ?,`serviceId` = ?,`envId` = ?,`envApplicationVersionNumber` = ?,`envNetworkId` = ?,`envApplicationIssuerId` = ?,`envApplicationValidityEndDate` = ?,`holderBirthDate` = ?,`holderIdNumber` = ?,`holderInfosGender` = ?,`holderInfosLanguage` = ?,`holderZipCode` = ?,`holderInfosCompany` = ?,`holderProfileList` = ? WHERE `envId` = ?"
            }

            // Parameters 1 to 14 repeat the insert binding exactly. Parameter 15 is the WHERE
            // value.
            override fun bind(statement: SupportSQLiteStatement, value: EnvironmentAndHolder) {
                if (value.envAndHolderLinkedTransportAid == null) {
                    statement.bindNull(1)
                } else {
                    statement.bindString(1, value.envAndHolderLinkedTransportAid)
                }
                statement.bindLong(2, value.serviceId.toLong())
                // envId is also written into the SET list. Because the WHERE clause uses the same
                // value, the row keeps its envId.
                statement.bindLong(3, value.envId.toLong())
                if (value.envApplicationVersionNumber == null) {
                    statement.bindNull(4)
                } else {
                    statement.bindLong(4, value.envApplicationVersionNumber!!.toLong())
                }
                if (value.envNetworkId == null) {
                    statement.bindNull(5)
                } else {
                    statement.bindString(5, value.envNetworkId!!)
                }
                if (value.envApplicationIssuerId == null) {
                    statement.bindNull(6)
                } else {
                    statement.bindLong(6, value.envApplicationIssuerId!!.toLong())
                }
                if (value.envApplicationValidityEndDate == null) {
                    statement.bindNull(7)
                } else {
                    statement.bindString(7, value.envApplicationValidityEndDate!!)
                }
                if (value.holderBirthDate == null) {
                    statement.bindNull(8)
                } else {
                    statement.bindString(8, value.holderBirthDate!!)
                }
                if (value.holderIdNumber == null) {
                    statement.bindNull(9)
                } else {
                    statement.bindString(9, value.holderIdNumber!!)
                }
                if (value.holderInfosGender == null) {
                    statement.bindNull(10)
                } else {
                    statement.bindString(10, value.holderInfosGender)
                }
                if (value.holderInfosLanguage == null) {
                    statement.bindNull(11)
                } else {
                    statement.bindString(11, value.holderInfosLanguage)
                }
                if (value.holderZipCode == null) {
                    statement.bindNull(12)
                } else {
                    statement.bindString(12, value.holderZipCode!!)
                }
                // Same non-null handling of holderInfosCompany as the insert path.
                statement.bindLong(13, value.holderInfosCompany.toLong())

                // Uses the same JSON form as the insert path, so a row written by either adapter
                // reads back the same way.
                val profileJson = Gson().toJson(value.holderProfileList)

                if (profileJson == null) {
                    statement.bindNull(14)
                } else {
                    statement.bindString(14, profileJson)
                }
                // Selects the row to change. For example, an entity with envId 42 updates only the
                // row whose envId is 42.
                statement.bindLong(15, value.envId.toLong())
            }
        }
    /**
     * Shared delete statement: acquire() hands out the compiled statement and release() returns it
     * for reuse.
     */
    val deleteAllStatement: EnvironmentAndHolderDeleteAllStatement = EnvironmentAndHolderDeleteAllStatement(database)

    /**
     * Removes every row in one transaction, so either all rows are deleted or, if execution
     * throws, none are.
     */
    override fun deleteAll() {
        // Room's check that this blocking call is not made from inside a suspending transaction.
        database.assertNotSuspendingTransaction()
        // The statement is acquired before the transaction begins and released only after it ends,
        // so it stays held for the whole write.
        val _stmt: SupportSQLiteStatement = deleteAllStatement.acquire()
        database.beginTransaction()
        try {
            _stmt.executeUpdateDelete()
            // Without this flag, endTransaction rolls the delete back.
            database.setTransactionSuccessful()
        } finally {
            // endTransaction commits or rolls back. It sits in finally so that an exception never
            // leaves the transaction open.
            database.endTransaction()
            // The statement is released last, so it is returned for reuse even when execution
            // throws.
            deleteAllStatement.release(_stmt)
        }
    }

    /**
     * Reads the whole table into a list, one entity per row. The query has no ORDER BY, so the
     * order is whatever SQLite returns. An empty table gives an empty list.
     */
    override fun getAllEnvironmentAndHolders(): List<EnvironmentAndHolder> {
        val _sql: String = "SELECT * FROM EnvironmentAndHolder"
        // Takes a pooled query object with zero bind arguments; it goes back to the pool in
        // finally.
        val _statement: RoomSQLiteQuery = RoomSQLiteQuery.acquire(_sql, 0)
        database.assertNotSuspendingTransaction()
        // Runs the query without a cancellation signal and without copying the cursor.
        val _cursor: Cursor = query(database, _statement, false, null)
        try {
            // Column positions are looked up by name once, before the loop. A missing column makes
            // the lookup throw, so a table lacking any of these fourteen columns fails here
            // instead of yielding partial entities.
            val _cursorIndexOfEnvAndHolderLinkedTransportAid: Int = getColumnIndexOrThrow(_cursor, "envAndHolderLinkedTransportAid")
            val _cursorIndexOfServiceId: Int = getColumnIndexOrThrow(_cursor, "serviceId")
            val _cursorIndexOfEnvId: Int = getColumnIndexOrThrow(_cursor, "envId")
            val _cursorIndexOfEnvApplicationVersionNumber: Int = getColumnIndexOrThrow(_cursor, "envApplicationVersionNumber")
            val _cursorIndexOfEnvNetworkId: Int = getColumnIndexOrThrow(_cursor, "envNetworkId")
            val _cursorIndexOfEnvApplicationIssuerId: Int = getColumnIndexOrThrow(_cursor, "envApplicationIssuerId")
            val _cursorIndexOfEnvApplicationValidityEndDate: Int = getColumnIndexOrThrow(_cursor, "envApplicationValidityEndDate")
            val _cursorIndexOfHolderBirthDate: Int = getColumnIndexOrThrow(_cursor, "holderBirthDate")
            val _cursorIndexOfHolderIdNumber: Int = getColumnIndexOrThrow(_cursor, "holderIdNumber")
            val _cursorIndexOfHolderInfosGender: Int = getColumnIndexOrThrow(_cursor, "holderInfosGender")
            val _cursorIndexOfHolderInfosLanguage: Int = getColumnIndexOrThrow(_cursor, "holderInfosLanguage")
            val _cursorIndexOfHolderZipCode: Int = getColumnIndexOrThrow(_cursor, "holderZipCode")
            val _cursorIndexOfHolderInfosCompany: Int = getColumnIndexOrThrow(_cursor, "holderInfosCompany")
            val _cursorIndexOfHolderProfileList: Int = getColumnIndexOrThrow(_cursor, "holderProfileList")
            // Pre-sized to the cursor's row count so the list does not grow while it fills.
            val _result: MutableList<EnvironmentAndHolder> = ArrayList<EnvironmentAndHolder>(_cursor.getCount())
            // The cursor starts before the first row, so moveToNext visits each row once and a
            // cursor with no rows skips the loop.
            while (_cursor.moveToNext()) {
                val _item: EnvironmentAndHolder
                // Each nullable column is tested with isNull first, so SQL NULL becomes Kotlin
                // null rather than whatever getString or getInt would return for it.
                val _tmpEnvAndHolderLinkedTransportAid: String?
                if (_cursor.isNull(_cursorIndexOfEnvAndHolderLinkedTransportAid)) {
                    _tmpEnvAndHolderLinkedTransportAid = null
                } else {
                    _tmpEnvAndHolderLinkedTransportAid = _cursor.getString(_cursorIndexOfEnvAndHolderLinkedTransportAid)
                }
                val _tmpServiceId: Int
                // serviceId and envId are read as plain Ints without a null check, matching their
                // non-null binds on the write path.
                _tmpServiceId = _cursor.getInt(_cursorIndexOfServiceId)
                val _tmpEnvId: Int
                _tmpEnvId = _cursor.getInt(_cursorIndexOfEnvId)
                val _tmpEnvApplicationVersionNumber: Int?
                if (_cursor.isNull(_cursorIndexOfEnvApplicationVersionNumber)) {
                    _tmpEnvApplicationVersionNumber = null
                } else {
                    _tmpEnvApplicationVersionNumber = _cursor.getInt(_cursorIndexOfEnvApplicationVersionNumber)
                }
                val _tmpEnvNetworkId: String?
                if (_cursor.isNull(_cursorIndexOfEnvNetworkId)) {
                    _tmpEnvNetworkId = null
                } else {
                    _tmpEnvNetworkId = _cursor.getString(_cursorIndexOfEnvNetworkId)
                }
                val _tmpEnvApplicationIssuerId: Int?
                if (_cursor.isNull(_cursorIndexOfEnvApplicationIssuerId)) {
                    _tmpEnvApplicationIssuerId = null
                } else {
                    _tmpEnvApplicationIssuerId = _cursor.getInt(_cursorIndexOfEnvApplicationIssuerId)
                }
                val _tmpEnvApplicationValidityEndDate: String?
                if (_cursor.isNull(_cursorIndexOfEnvApplicationValidityEndDate)) {
                    _tmpEnvApplicationValidityEndDate = null
                } else {
                    _tmpEnvApplicationValidityEndDate = _cursor.getString(_cursorIndexOfEnvApplicationValidityEndDate)
                }
                val _tmpHolderBirthDate: String?
                if (_cursor.isNull(_cursorIndexOfHolderBirthDate)) {
                    _tmpHolderBirthDate = null
                } else {
                    _tmpHolderBirthDate = _cursor.getString(_cursorIndexOfHolderBirthDate)
                }
                val _tmpHolderIdNumber: String?
                if (_cursor.isNull(_cursorIndexOfHolderIdNumber)) {
                    _tmpHolderIdNumber = null
                } else {
                    _tmpHolderIdNumber = _cursor.getString(_cursorIndexOfHolderIdNumber)
                }
                val _tmpHolderInfosGender: String?
                if (_cursor.isNull(_cursorIndexOfHolderInfosGender)) {
                    _tmpHolderInfosGender = null
                } else {
                    _tmpHolderInfosGender = _cursor.getString(_cursorIndexOfHolderInfosGender)
                }
                val _tmpHolderInfosLanguage: String?
                if (_cursor.isNull(_cursorIndexOfHolderInfosLanguage)) {
                    _tmpHolderInfosLanguage = null
                } else {
                    _tmpHolderInfosLanguage = _cursor.getString(_cursorIndexOfHolderInfosLanguage)
                }
                val _tmpHolderZipCode: String?
                if (_cursor.isNull(_cursorIndexOfHolderZipCode)) {
                    _tmpHolderZipCode = null
                } else {
                    _tmpHolderZipCode = _cursor.getString(_cursorIndexOfHolderZipCode)
                }
                val _tmpHolderInfosCompany: Int
                // holderInfosCompany is also read without a null check, matching its unconditional
                // bind.
                _tmpHolderInfosCompany = _cursor.getInt(_cursorIndexOfHolderInfosCompany)
                val _tmpHolderProfileList: String?
                if (_cursor.isNull(_cursorIndexOfHolderProfileList)) {
                    _tmpHolderProfileList = null
                } else {
                    _tmpHolderProfileList = _cursor.getString(_cursorIndexOfHolderProfileList)
                }
                // The raw JSON text, or null for a NULL column, goes to the converter, which
                // decides the resulting profile collection.
                val profiles = profileConverter.toHolderProfileArray(_tmpHolderProfileList)

                // A NULL transport aid, gender or language becomes "" here. An entity saved with
                // null in any of these three fields therefore reads back with an empty string.
                // Arguments are positional and must follow the entity constructor's parameter
                // order.
                _item = EnvironmentAndHolder(_tmpEnvAndHolderLinkedTransportAid ?: "",_tmpServiceId,_tmpEnvId,_tmpEnvApplicationVersionNumber,_tmpEnvNetworkId,_tmpEnvApplicationIssuerId,_tmpEnvApplicationValidityEndDate,_tmpHolderBirthDate,_tmpHolderIdNumber,_tmpHolderInfosGender ?: "",_tmpHolderInfosLanguage ?: "",_tmpHolderZipCode,_tmpHolderInfosCompany,profiles)
                _result.add(_item)
            }
            // Returning from inside try still runs finally, so the cursor is closed before the
            // caller gets the list.
            return _result
        } finally {
            // The cursor is closed before the query object goes back to the pool.
            _cursor.close()
            _statement.release()
        }
    }

    /**
     * Returns the number of rows, computed by one aggregate query.
     */
    override fun getCount(): Int {
        // COUNT(envId) counts only rows whose envId is not NULL. For example, three rows with
        // non-null envIds give 3.
        val _sql: String = "SELECT COUNT(envId) FROM  EnvironmentAndHolder"
        val _statement: RoomSQLiteQuery = RoomSQLiteQuery.acquire(_sql, 0)
        database.assertNotSuspendingTransaction()
        val _cursor: Cursor = query(database, _statement, false, null)
        try {
            val _result: Int
            // An aggregate without GROUP BY returns exactly one row, even on an empty table, where
            // it holds 0.
            if (_cursor.moveToFirst()) {
                _result = _cursor.getInt(0)
            } else {
                // The 0 fallback covers only a cursor that unexpectedly has no row.
                _result = 0
            }
            return _result
        } finally {
            _cursor.close()
            _statement.release()
        }
    }

    /**
     * Looks up one entity by envId and returns null when no row matches.
     */
    override fun getEnvironmentAndHolderFor(envId: Int): EnvironmentAndHolder? {
        val _sql: String = "SELECT * FROM EnvironmentAndHolder where envId == ?"
        // Reserves one bind argument for the single placeholder.
        val _statement: RoomSQLiteQuery = RoomSQLiteQuery.acquire(_sql, 1)
        var _argIndex: Int = 1
        // The argument is bound at position 1 as a long. For example, envId 5 is bound as 5L.
        _statement.bindLong(_argIndex, envId.toLong())
        database.assertNotSuspendingTransaction()
        val _cursor: Cursor = query(database, _statement, false, null)
        try {
            // Columns are resolved by name, as in the list read, and the lookup throws if one is
            // missing.
            val _cursorIndexOfEnvAndHolderLinkedTransportAid: Int = getColumnIndexOrThrow(_cursor, "envAndHolderLinkedTransportAid")
            val _cursorIndexOfServiceId: Int = getColumnIndexOrThrow(_cursor, "serviceId")
            val _cursorIndexOfEnvId: Int = getColumnIndexOrThrow(_cursor, "envId")
            val _cursorIndexOfEnvApplicationVersionNumber: Int = getColumnIndexOrThrow(_cursor, "envApplicationVersionNumber")
            val _cursorIndexOfEnvNetworkId: Int = getColumnIndexOrThrow(_cursor, "envNetworkId")
            val _cursorIndexOfEnvApplicationIssuerId: Int = getColumnIndexOrThrow(_cursor, "envApplicationIssuerId")
            val _cursorIndexOfEnvApplicationValidityEndDate: Int = getColumnIndexOrThrow(_cursor, "envApplicationValidityEndDate")
            val _cursorIndexOfHolderBirthDate: Int = getColumnIndexOrThrow(_cursor, "holderBirthDate")
            val _cursorIndexOfHolderIdNumber: Int = getColumnIndexOrThrow(_cursor, "holderIdNumber")
            val _cursorIndexOfHolderInfosGender: Int = getColumnIndexOrThrow(_cursor, "holderInfosGender")
            val _cursorIndexOfHolderInfosLanguage: Int = getColumnIndexOrThrow(_cursor, "holderInfosLanguage")
            val _cursorIndexOfHolderZipCode: Int = getColumnIndexOrThrow(_cursor, "holderZipCode")
            val _cursorIndexOfHolderInfosCompany: Int = getColumnIndexOrThrow(_cursor, "holderInfosCompany")
            val _cursorIndexOfHolderProfileList: Int = getColumnIndexOrThrow(_cursor, "holderProfileList")
            // Only the first matching row is read; any further rows with the same envId are
            // ignored.
            val _result: EnvironmentAndHolder?
            if (_cursor.moveToFirst()) {
                val _tmpEnvAndHolderLinkedTransportAid: String?
                if (_cursor.isNull(_cursorIndexOfEnvAndHolderLinkedTransportAid)) {
                    _tmpEnvAndHolderLinkedTransportAid = null
                } else {
                    _tmpEnvAndHolderLinkedTransportAid = _cursor.getString(_cursorIndexOfEnvAndHolderLinkedTransportAid)
                }
                val _tmpServiceId: Int
                _tmpServiceId = _cursor.getInt(_cursorIndexOfServiceId)
                val _tmpEnvId: Int
                _tmpEnvId = _cursor.getInt(_cursorIndexOfEnvId)
                val _tmpEnvApplicationVersionNumber: Int?
                if (_cursor.isNull(_cursorIndexOfEnvApplicationVersionNumber)) {
                    _tmpEnvApplicationVersionNumber = null
                } else {
                    _tmpEnvApplicationVersionNumber = _cursor.getInt(_cursorIndexOfEnvApplicationVersionNumber)
                }
                val _tmpEnvNetworkId: String?
                if (_cursor.isNull(_cursorIndexOfEnvNetworkId)) {
                    _tmpEnvNetworkId = null
                } else {
                    _tmpEnvNetworkId = _cursor.getString(_cursorIndexOfEnvNetworkId)
                }
                val _tmpEnvApplicationIssuerId: Int?
                if (_cursor.isNull(_cursorIndexOfEnvApplicationIssuerId)) {
                    _tmpEnvApplicationIssuerId = null
                } else {
                    _tmpEnvApplicationIssuerId = _cursor.getInt(_cursorIndexOfEnvApplicationIssuerId)
                }
                val _tmpEnvApplicationValidityEndDate: String?
                if (_cursor.isNull(_cursorIndexOfEnvApplicationValidityEndDate)) {
                    _tmpEnvApplicationValidityEndDate = null
                } else {
                    _tmpEnvApplicationValidityEndDate = _cursor.getString(_cursorIndexOfEnvApplicationValidityEndDate)
                }
                val _tmpHolderBirthDate: String?
                if (_cursor.isNull(_cursorIndexOfHolderBirthDate)) {
                    _tmpHolderBirthDate = null
                } else {
                    _tmpHolderBirthDate = _cursor.getString(_cursorIndexOfHolderBirthDate)
                }
                val _tmpHolderIdNumber: String?
                if (_cursor.isNull(_cursorIndexOfHolderIdNumber)) {
                    _tmpHolderIdNumber = null
                } else {
                    _tmpHolderIdNumber = _cursor.getString(_cursorIndexOfHolderIdNumber)
                }
                val _tmpHolderInfosGender: String?
                if (_cursor.isNull(_cursorIndexOfHolderInfosGender)) {
                    _tmpHolderInfosGender = null
                } else {
                    _tmpHolderInfosGender = _cursor.getString(_cursorIndexOfHolderInfosGender)
                }
                val _tmpHolderInfosLanguage: String?
                if (_cursor.isNull(_cursorIndexOfHolderInfosLanguage)) {
                    _tmpHolderInfosLanguage = null
                } else {
                    _tmpHolderInfosLanguage = _cursor.getString(_cursorIndexOfHolderInfosLanguage)
                }
                val _tmpHolderZipCode: String?
                if (_cursor.isNull(_cursorIndexOfHolderZipCode)) {
                    _tmpHolderZipCode = null
                } else {
                    _tmpHolderZipCode = _cursor.getString(_cursorIndexOfHolderZipCode)
                }
                val _tmpHolderInfosCompany: Int
                _tmpHolderInfosCompany = _cursor.getInt(_cursorIndexOfHolderInfosCompany)
                val _tmpHolderProfileList: String?
                if (_cursor.isNull(_cursorIndexOfHolderProfileList)) {
                    _tmpHolderProfileList = null
                } else {
                    _tmpHolderProfileList = _cursor.getString(_cursorIndexOfHolderProfileList)
                }
                // Profile text is converted in the same way as in the list read.
                val profiles = profileConverter.toHolderProfileArray(_tmpHolderProfileList)

                // Applies the same empty-string fallbacks for transport aid, gender and language
                // as the list read.
                _result =
                    EnvironmentAndHolder(_tmpEnvAndHolderLinkedTransportAid ?: "",_tmpServiceId,_tmpEnvId,_tmpEnvApplicationVersionNumber,_tmpEnvNetworkId,_tmpEnvApplicationIssuerId,_tmpEnvApplicationValidityEndDate,_tmpHolderBirthDate,_tmpHolderIdNumber,_tmpHolderInfosGender ?: "",_tmpHolderInfosLanguage ?: "",_tmpHolderZipCode,_tmpHolderInfosCompany,profiles)
            } else {
                // No matching row yields null rather than an exception.
                _result = null
            }
            return _result
        } finally {
            // The cursor is closed and the query object released even when building the entity
            // throws.
            _cursor.close()
            _statement.release()
        }
    }

    /**
     * Finds one entity by its linked transport aid and returns null when none matches.
     */
    override fun getEnvironmentAndHolderForEnvAndHolderLinkedTransportAid(transportAid: String): EnvironmentAndHolder? {
        // In SQL, == never matches a NULL column. A row stored with a NULL aid cannot be found
        // this way, even though reads return that aid as "".
        val _sql: String = "SELECT * FROM EnvironmentAndHolder where envAndHolderLinkedTransportAid == ?"
        val _statement: RoomSQLiteQuery = RoomSQLiteQuery.acquire(_sql, 1)
        var _argIndex: Int = 1
        if (transportAid == null) {
            _statement.bindNull(_argIndex)
        } else {
            _statement.bindString(_argIndex, transportAid)
        }
        database.assertNotSuspendingTransaction()
        // Runs the query without cancellation and without copying the cursor.
        val _cursor: Cursor = query(database, _statement, false, null)
        try {
            val _cursorIndexOfEnvAndHolderLinkedTransportAid: Int = getColumnIndexOrThrow(_cursor, "envAndHolderLinkedTransportAid")
            val _cursorIndexOfServiceId: Int = getColumnIndexOrThrow(_cursor, "serviceId")
            val _cursorIndexOfEnvId: Int = getColumnIndexOrThrow(_cursor, "envId")
            val _cursorIndexOfEnvApplicationVersionNumber: Int = getColumnIndexOrThrow(_cursor, "envApplicationVersionNumber")
            val _cursorIndexOfEnvNetworkId: Int = getColumnIndexOrThrow(_cursor, "envNetworkId")
            val _cursorIndexOfEnvApplicationIssuerId: Int = getColumnIndexOrThrow(_cursor, "envApplicationIssuerId")
            val _cursorIndexOfEnvApplicationValidityEndDate: Int = getColumnIndexOrThrow(_cursor, "envApplicationValidityEndDate")
            val _cursorIndexOfHolderBirthDate: Int = getColumnIndexOrThrow(_cursor, "holderBirthDate")
            val _cursorIndexOfHolderIdNumber: Int = getColumnIndexOrThrow(_cursor, "holderIdNumber")
            val _cursorIndexOfHolderInfosGender: Int = getColumnIndexOrThrow(_cursor, "holderInfosGender")
            val _cursorIndexOfHolderInfosLanguage: Int = getColumnIndexOrThrow(_cursor, "holderInfosLanguage")
            val _cursorIndexOfHolderZipCode: Int = getColumnIndexOrThrow(_cursor, "holderZipCode")
            val _cursorIndexOfHolderInfosCompany: Int = getColumnIndexOrThrow(_cursor, "holderInfosCompany")
            val _cursorIndexOfHolderProfileList: Int = getColumnIndexOrThrow(_cursor, "holderProfileList")
            // Only the first matching row is used; later matches are ignored.
            val _result: EnvironmentAndHolder?
            if (_cursor.moveToFirst()) {
                val _tmpEnvAndHolderLinkedTransportAid: String?
                if (_cursor.isNull(_cursorIndexOfEnvAndHolderLinkedTransportAid)) {
                    _tmpEnvAndHolderLinkedTransportAid = null
                } else {
                    _tmpEnvAndHolderLinkedTransportAid = _cursor.getString(_cursorIndexOfEnvAndHolderLinkedTransportAid)
                }
                val _tmpServiceId: Int
                _tmpServiceId = _cursor.getInt(_cursorIndexOfServiceId)
                val _tmpEnvId: Int
                _tmpEnvId = _cursor.getInt(_cursorIndexOfEnvId)
                val _tmpEnvApplicationVersionNumber: Int?
                if (_cursor.isNull(_cursorIndexOfEnvApplicationVersionNumber)) {
                    _tmpEnvApplicationVersionNumber = null
                } else {
                    _tmpEnvApplicationVersionNumber = _cursor.getInt(_cursorIndexOfEnvApplicationVersionNumber)
                }
                val _tmpEnvNetworkId: String?
                if (_cursor.isNull(_cursorIndexOfEnvNetworkId)) {
                    _tmpEnvNetworkId = null
                } else {
                    _tmpEnvNetworkId = _cursor.getString(_cursorIndexOfEnvNetworkId)
                }
                val _tmpEnvApplicationIssuerId: Int?
                if (_cursor.isNull(_cursorIndexOfEnvApplicationIssuerId)) {
                    _tmpEnvApplicationIssuerId = null
                } else {
                    _tmpEnvApplicationIssuerId = _cursor.getInt(_cursorIndexOfEnvApplicationIssuerId)
                }
                val _tmpEnvApplicationValidityEndDate: String?
                if (_cursor.isNull(_cursorIndexOfEnvApplicationValidityEndDate)) {
                    _tmpEnvApplicationValidityEndDate = null
                } else {
                    _tmpEnvApplicationValidityEndDate = _cursor.getString(_cursorIndexOfEnvApplicationValidityEndDate)
                }
                val _tmpHolderBirthDate: String?
                if (_cursor.isNull(_cursorIndexOfHolderBirthDate)) {
                    _tmpHolderBirthDate = null
                } else {
                    _tmpHolderBirthDate = _cursor.getString(_cursorIndexOfHolderBirthDate)
                }
                val _tmpHolderIdNumber: String?
                if (_cursor.isNull(_cursorIndexOfHolderIdNumber)) {
                    _tmpHolderIdNumber = null
                } else {
                    _tmpHolderIdNumber = _cursor.getString(_cursorIndexOfHolderIdNumber)
                }
                val _tmpHolderInfosGender: String?
                if (_cursor.isNull(_cursorIndexOfHolderInfosGender)) {
                    _tmpHolderInfosGender = null
                } else {
                    _tmpHolderInfosGender = _cursor.getString(_cursorIndexOfHolderInfosGender)
                }
                val _tmpHolderInfosLanguage: String?
                if (_cursor.isNull(_cursorIndexOfHolderInfosLanguage)) {
                    _tmpHolderInfosLanguage = null
                } else {
                    _tmpHolderInfosLanguage = _cursor.getString(_cursorIndexOfHolderInfosLanguage)
                }
                val _tmpHolderZipCode: String?
                if (_cursor.isNull(_cursorIndexOfHolderZipCode)) {
                    _tmpHolderZipCode = null
                } else {
                    _tmpHolderZipCode = _cursor.getString(_cursorIndexOfHolderZipCode)
                }
                val _tmpHolderInfosCompany: Int
                _tmpHolderInfosCompany = _cursor.getInt(_cursorIndexOfHolderInfosCompany)
                val _tmpHolderProfileList: String?
                if (_cursor.isNull(_cursorIndexOfHolderProfileList)) {
                    _tmpHolderProfileList = null
                } else {
                    _tmpHolderProfileList = _cursor.getString(_cursorIndexOfHolderProfileList)
                }
                // Profile text is converted in the same way as in the other reads.
                val profiles = profileConverter.toHolderProfileArray(_tmpHolderProfileList)

                // Same positional mapping and empty-string fallbacks as the other two reads.
                _result =
                    EnvironmentAndHolder(_tmpEnvAndHolderLinkedTransportAid ?: "",_tmpServiceId,_tmpEnvId,_tmpEnvApplicationVersionNumber,_tmpEnvNetworkId,_tmpEnvApplicationIssuerId,_tmpEnvApplicationValidityEndDate,_tmpHolderBirthDate,_tmpHolderIdNumber,_tmpHolderInfosGender ?: "",_tmpHolderInfosLanguage ?: "",_tmpHolderZipCode,_tmpHolderInfosCompany, profiles)
            } else {
                // An unmatched aid yields null.
                _result = null
            }
            return _result
        } finally {
            // The cursor is closed before the pooled query object is released.
            _cursor.close()
            _statement.release()
        }
    }

    /**
     * Inserts one entity, replacing any conflicting row, inside its own transaction.
     */
    override fun insert(holder: EnvironmentAndHolder) {
        database.assertNotSuspendingTransaction()
        database.beginTransaction()
        try {
            // Binds the entity through insertAdapter and runs the INSERT OR REPLACE statement.
            insertAdapter.insert(holder)
            // Marks the transaction as successful so endTransaction commits. Without this flag the
            // insert is rolled back.
            database.setTransactionSuccessful()
        } finally {
            // Runs in finally, so a failed bind or insert rolls back instead of leaving the
            // transaction open.
            database.endTransaction()
        }
    }

    /**
     * Updates the row whose envId equals the entity's, inside its own transaction. The count
     * returned by handle() is not used, so an entity with no matching row changes nothing and
     * raises no error.
     */
    override fun update(holder: EnvironmentAndHolder) {
        database.assertNotSuspendingTransaction()
        database.beginTransaction()
        try {
            // Binds all fifteen parameters through updateAdapter and executes the UPDATE.
            updateAdapter.handle(holder)
            database.setTransactionSuccessful()
        } finally {
            // Commits if the update succeeded and rolls back if it threw.
            database.endTransaction()
        }
    }
}
