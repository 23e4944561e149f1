/*
 * Stores validation records in the SQLite table SDKValidation through Room and reads them back,
 * using hand-built statements instead of an annotated DAO. Writes go through a single insertion
 * adapter that binds 52 columns in a fixed order. The optional SDKDump is flattened into the last
 * seven columns, and its two lists are stored as JSON text. Reads select rows by
 * linkedTransportAid and rebuild each SDKValidation and its dump from those same columns, so
 * writer and reader must agree on column names and on the null rules. Deletions use four cached
 * shared statements, two of which clear the separate SDKDump and SDKFileData tables. Every write
 * runs in its own explicit transaction, and every read releases its cursor and query in a finally
 * block.
 */
package validation.data

import androidx.room.EntityInsertionAdapter
import androidx.room.RoomDatabase
import androidx.room.RoomSQLiteQuery
import androidx.room.SharedSQLiteStatement
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.query
import androidx.sqlite.db.SupportSQLiteStatement
import app.container.DatabaseConverters
import com.google.gson.Gson
import eu.zensarel.ticketingandroidlibrary.library.entities.swagger.ContractElementForSupervisionForApiCalls
import eu.zensarel.ticketingandroidlibrary.validation.entities.SDKDump
import eu.zensarel.ticketingandroidlibrary.validation.entities.SDKFileData
import eu.zensarel.ticketingandroidlibrary.validation.entities.SDKValidation
import eu.zensarel.ticketingandroidlibrary.validation.repositoryinterface.ValidationRepositoryInterface

/**
 * Implements ValidationRepositoryInterface over a RoomDatabase supplied by the caller. Every
 * statement helper below is built from this same instance, so that database's schema must contain
 * the SDKValidation, SDKDump and SDKFileData tables. All methods block the calling thread until
 * SQLite returns.
 */
class ValidationRoomRepository(val database: RoomDatabase) : ValidationRepositoryInterface {
    val jsonConverter = DatabaseConverters()

    /**
     * A single insertion adapter is kept for the repository's lifetime. Room compiles the SQL from
     * createQuery() once, reuses the compiled statement, and calls bind() for each entity passed
     * to insert().
     */
    val validationInserter =
        object : EntityInsertionAdapter<SDKValidation>(database) {
            // Placeholder n receives column n in this list, so adding, removing or reordering a
            // column means changing this list, the bind indexes below and the reader together.
            // With OR REPLACE, a row that clashes on its primary key or a unique column is deleted
            // and the new row is written in its place. nullif(?, 0) turns a bound id of 0 into
            // NULL, so the value 0 itself is never written as an id.
            override fun createQuery(): String =
                "INSERT OR REPLACE INTO `SDKValidation` (`id`,`validationDate`,`validationType`,`qrCodeData`,`counterCount`,`contractSerialNumber`,`contractValidityStartDate`,`contractValidityEndDate`,`tariffId`,`contractProvider`,`eventDateStamp`,`eventTimeStamp`,`eventNetworkId`,`eventCode`,`eventResult`,`eventServiceProvider`,`eventNotOkCounter`,`eventSerialNumber`,`eventDestination`,`eventLocationId`,`eventLocationGate`,`eventDevice`,`eventRouteNumber`,`eventRouteVariant`,`eventJourneyRun`,`eventVehicleId`,`eventLocationType`,`eventJourneyInterchanges`,`eventTotalJourneys`,`eventInterchangePassengers`,`eventJourneyDistance`,`eventPriceAmount`,`eventPriceUnit`,`eventContractPointer`,`eventAuthenticator`,`eventDataDateFirstStamp`,`eventDataTimeFirstStamp`,`eventDataFirstLocation`,`eventDataSimulation`,`eventDataRouteDirection`,`linkedTransportAid`,`counterBefore`,`counterAfter`,`contractPriceAmount`,`contractValidityInfoSaleDate`,`applicationDumpReference`,`calypsoNumber`,`customerId`,`dumpDate`,`dumpType`,`cardImage`,`contractList`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)"

            // Fills all 52 placeholders from one SDKValidation. Each nullable text field is
            // checked first and bound with bindNull or bindString, so a Kotlin null is stored as
            // SQL NULL and not as text.
            override fun bind(
                stmt: SupportSQLiteStatement,
                value: SDKValidation,
            ) {
                // id is a non-null Int widened to Long for the integer binding. An id of 0 becomes
                // NULL through the nullif in the query.
                stmt.bindLong(1, value.id.toLong())
                // Placeholders 2 to 45 follow the column list one to one. Text fields use
                // bindString, and the three nullable counters further down use bindLong.
                if (value.validationDate == null) stmt.bindNull(2) else stmt.bindString(2, value.validationDate)
                if (value.validationType == null) stmt.bindNull(3) else stmt.bindString(3, value.validationType)
                if (value.qrCodeData == null) stmt.bindNull(4) else stmt.bindString(4, value.qrCodeData)
                // counterCount is non-null, so it is bound without a null check and read back with
                // a plain getInt.
                stmt.bindLong(5, value.counterCount.toLong())
                if (value.contractSerialNumber == null) stmt.bindNull(6) else stmt.bindString(6, value.contractSerialNumber)
                if (value.contractValidityStartDate == null) stmt.bindNull(7) else stmt.bindString(7, value.contractValidityStartDate)
                if (value.contractValidityEndDate == null) stmt.bindNull(8) else stmt.bindString(8, value.contractValidityEndDate)
                if (value.tariffId == null) stmt.bindNull(9) else stmt.bindString(9, value.tariffId)
                if (value.contractProvider == null) stmt.bindNull(10) else stmt.bindString(10, value.contractProvider)
                if (value.eventDateStamp == null) stmt.bindNull(11) else stmt.bindString(11, value.eventDateStamp)
                if (value.eventTimeStamp == null) stmt.bindNull(12) else stmt.bindString(12, value.eventTimeStamp)
                if (value.eventNetworkId == null) stmt.bindNull(13) else stmt.bindString(13, value.eventNetworkId)
                if (value.eventCode == null) stmt.bindNull(14) else stmt.bindString(14, value.eventCode)
                if (value.eventResult == null) stmt.bindNull(15) else stmt.bindString(15, value.eventResult)
                if (value.eventServiceProvider == null) stmt.bindNull(16) else stmt.bindString(16, value.eventServiceProvider)
                if (value.eventNotOkCounter == null) stmt.bindNull(17) else stmt.bindString(17, value.eventNotOkCounter)
                if (value.eventSerialNumber == null) stmt.bindNull(18) else stmt.bindString(18, value.eventSerialNumber!!)
                if (value.eventDestination == null) stmt.bindNull(19) else stmt.bindString(19, value.eventDestination)
                if (value.eventLocationId == null) stmt.bindNull(20) else stmt.bindString(20, value.eventLocationId)
                if (value.eventLocationGate == null) stmt.bindNull(21) else stmt.bindString(21, value.eventLocationGate)
                if (value.eventDevice == null) stmt.bindNull(22) else stmt.bindString(22, value.eventDevice)
                if (value.eventRouteNumber == null) stmt.bindNull(23) else stmt.bindString(23, value.eventRouteNumber)
                if (value.eventRouteVariant == null) stmt.bindNull(24) else stmt.bindString(24, value.eventRouteVariant)
                if (value.eventJourneyRun == null) stmt.bindNull(25) else stmt.bindString(25, value.eventJourneyRun)
                if (value.eventVehicleId == null) stmt.bindNull(26) else stmt.bindString(26, value.eventVehicleId)
                if (value.eventLocationType == null) stmt.bindNull(27) else stmt.bindString(27, value.eventLocationType)
                if (value.eventJourneyInterchanges == null) stmt.bindNull(28) else stmt.bindString(28, value.eventJourneyInterchanges)
                if (value.eventTotalJourneys == null) stmt.bindNull(29) else stmt.bindString(29, value.eventTotalJourneys)
                if (value.eventInterchangePassengers == null) stmt.bindNull(30) else stmt.bindString(30, value.eventInterchangePassengers!!)
                if (value.eventJourneyDistance == null) stmt.bindNull(31) else stmt.bindString(31, value.eventJourneyDistance)
                if (value.eventPriceAmount == null) stmt.bindNull(32) else stmt.bindString(32, value.eventPriceAmount)
                if (value.eventPriceUnit == null) stmt.bindNull(33) else stmt.bindString(33, value.eventPriceUnit)
                if (value.eventContractPointer == null) stmt.bindNull(34) else stmt.bindString(34, value.eventContractPointer)
                if (value.eventAuthenticator == null) stmt.bindNull(35) else stmt.bindString(35, value.eventAuthenticator)
                if (value.eventDataDateFirstStamp == null) stmt.bindNull(36) else stmt.bindString(36, value.eventDataDateFirstStamp)
                if (value.eventDataTimeFirstStamp == null) stmt.bindNull(37) else stmt.bindString(37, value.eventDataTimeFirstStamp)
                if (value.eventDataFirstLocation == null) stmt.bindNull(38) else stmt.bindString(38, value.eventDataFirstLocation)
                if (value.eventDataSimulation == null) stmt.bindNull(39) else stmt.bindString(39, value.eventDataSimulation)
                if (value.eventDataRouteDirection == null) stmt.bindNull(40) else stmt.bindString(40, value.eventDataRouteDirection)
                if (value.linkedTransportAid == null) stmt.bindNull(41) else stmt.bindString(41, value.linkedTransportAid)
                // counterBefore, counterAfter and contractPriceAmount are stored as integers, not
                // text, which is why the reader fetches them with getInt. A null leaves the column
                // NULL.
                if (value.counterBefore == null) stmt.bindNull(42) else stmt.bindLong(42, value.counterBefore!!.toLong())
                if (value.counterAfter == null) stmt.bindNull(43) else stmt.bindLong(43, value.counterAfter!!.toLong())
                if (value.contractPriceAmount == null) stmt.bindNull(44) else stmt.bindLong(44, value.contractPriceAmount!!.toLong())
                if (value.contractValidityInfoSaleDate == null) stmt.bindNull(45) else stmt.bindString(45, value.contractValidityInfoSaleDate)
                // Reads the embedded dump into a local once, so the null check and the seven reads
                // below see the same object. Its fields go into columns 46 to 52.
                val _tmpSdkDumpInstance: SDKDump? = value.sdkDumpInstance
                if (_tmpSdkDumpInstance != null) {
                    if (_tmpSdkDumpInstance.applicationDumpReference == null) {
                        stmt.bindNull(46)
                    } else {
                        stmt.bindString(46, _tmpSdkDumpInstance.applicationDumpReference)
                    }
                    if (_tmpSdkDumpInstance.calypsoNumber == null) {
                        stmt.bindNull(47)
                    } else {
                        stmt.bindString(47, _tmpSdkDumpInstance.calypsoNumber)
                    }
                    if (_tmpSdkDumpInstance.customerId == null) {
                        stmt.bindNull(48)
                    } else {
                        stmt.bindString(48, _tmpSdkDumpInstance.customerId)
                    }
                    if (_tmpSdkDumpInstance.dumpDate == null) {
                        stmt.bindNull(49)
                    } else {
                        stmt.bindString(49, _tmpSdkDumpInstance.dumpDate)
                    }
                    if (_tmpSdkDumpInstance.dumpType == null) {
                        stmt.bindNull(50)
                    } else {
                        // dumpType is the only dump field stored as an integer. The others are
                        // text or JSON text.
                        stmt.bindLong(50, _tmpSdkDumpInstance.dumpType.toLong())
                    }
                    // Lists are stored as JSON text
                    val _tmpCardImage: List<SDKFileData>? = _tmpSdkDumpInstance.cardImage
                    // Serialises with a new Gson instance using default settings. The reader
                    // parses this text back as an array of SDKFileData, so the element class must
                    // stay convertible by Gson in both directions.
                    val _tmpCardImageJson: String? = Gson().toJson(_tmpCardImage)
                    if (_tmpCardImageJson == null) {
                        stmt.bindNull(51)
                    } else {
                        stmt.bindString(51, _tmpCardImageJson)
                    }
                    val _tmpContractList: List<ContractElementForSupervisionForApiCalls?>? =
                        _tmpSdkDumpInstance.contractList
                    // Elements of contractList may be null, as its type allows. Gson writes them
                    // as null entries inside the JSON array.
                    val _tmpContractListJson: String? = Gson().toJson(_tmpContractList)
                    if (_tmpContractListJson == null) {
                        stmt.bindNull(52)
                    } else {
                        stmt.bindString(52, _tmpContractListJson)
                    }
                } else {
                    // A validation without a dump gets NULL in all seven dump columns. The reader
                    // maps exactly that case back to a null sdkDumpInstance, so a validation
                    // without a dump survives a write and read unchanged.
                    stmt.bindNull(46)
                    stmt.bindNull(47)
                    stmt.bindNull(48)
                    stmt.bindNull(49)
                    stmt.bindNull(50)
                    stmt.bindNull(51)
                    stmt.bindNull(52)
                }
            }
        }

    /**
     * Each shared statement compiles its SQL at most once and lends the compiled form out through
     * acquire and release. One instance per query lives as long as the repository.
     */
    val deleteAllStatement: DeleteAllValidationsStatement = DeleteAllValidationsStatement(database)
    val deleteByTransportAidStatement: DeleteValidationsByTransportAidStatement = DeleteValidationsByTransportAidStatement(database)
    val deleteDumpsStatement: DeleteDumpsStatement =
        DeleteDumpsStatement(database)
    val deleteFileDatasStatement: DeleteFileDatasStatement =
        DeleteFileDatasStatement(database)

    /**
     * Removes every SDKValidation row, including the dump columns embedded in those rows, inside
     * its own transaction.
     */
    override fun deleteAll() {
        // Room rejects this blocking call when the current thread is already inside a suspending
        // transaction.
        database.assertNotSuspendingTransaction()
        // acquire returns the cached compiled statement when no other caller holds it, and a fresh
        // one otherwise.
        val stmt = deleteAllStatement.acquire()
        database.beginTransaction()
        try {
            stmt.executeUpdateDelete()
            // Marking success before endTransaction makes the delete commit. If
            // executeUpdateDelete throws, this line is skipped and endTransaction rolls the delete
            // back.
            database.setTransactionSuccessful()
        } finally {
            database.endTransaction()
            // The statement is released after the transaction ends and even on failure, so the
            // cached statement is free for the next caller.
            deleteAllStatement.release(stmt)
        }
    }

    /**
     * Deletes the rows whose linkedTransportAid equals the argument, inside a transaction.
     */
    override fun deleteByLinkedTransportAid(transportAid: String?) {
        database.assertNotSuspendingTransaction()
        val stmt = deleteByTransportAidStatement.acquire()
        // A null argument binds SQL NULL. Because "= NULL" never evaluates to true, a null
        // argument deletes nothing; it does not delete rows whose link is null.
        if (transportAid == null) {
            stmt.bindNull(1)
        } else {
            stmt.bindString(1, transportAid)
        }
        // Same commit and rollback pattern as deleteAll. The binding happens before the
        // transaction opens, so a transaction is never left open because of it.
        database.beginTransaction()
        try {
            stmt.executeUpdateDelete()
            database.setTransactionSuccessful()
        } finally {
            database.endTransaction()
            deleteByTransportAidStatement.release(stmt)
        }
    }

    /**
     * Clears the separate SDKDump table. Dumps embedded in SDKValidation rows are stored in that
     * table's own columns and are not touched.
     */
    override fun deleteDumps() {
        database.assertNotSuspendingTransaction()
        val stmt = deleteDumpsStatement.acquire()
        database.beginTransaction()
        try {
            stmt.executeUpdateDelete()
            database.setTransactionSuccessful()
        } finally {
            database.endTransaction()
            deleteDumpsStatement.release(stmt)
        }
    }

    /**
     * Clears the SDKFileData table. The cardImage lists inside validation rows are JSON text in
     * SDKValidation and are not affected.
     */
    override fun deleteFileDatas() {
        database.assertNotSuspendingTransaction()
        val stmt = deleteFileDatasStatement.acquire()
        database.beginTransaction()
        try {
            stmt.executeUpdateDelete()
            database.setTransactionSuccessful()
        } finally {
            database.endTransaction()
            deleteFileDatasStatement.release(stmt)
        }
    }

    /**
     * Returns every validation linked to the given transport aid, rebuilt column by column. There
     * is no ORDER BY, so the row order is whatever SQLite returns. For example, with two rows
     * linked to "A" and one linked to "B", a call with "A" returns an array of two items. A call
     * with null returns an empty array, because the comparison with NULL never matches.
     */
    override fun getAllValidationByTransportAid(transportAid: String?): Array<SDKValidation> {
        val __sql = "SELECT * FROM SDKValidation WHERE linkedTransportAid = ?"
        // The query object is taken from Room's shared cache, sized for one argument, and must be
        // returned with release, which the finally block does.
        val _statement = RoomSQLiteQuery.acquire(__sql, 1)
        if (transportAid == null) {
            _statement.bindNull(1)
        } else {
            _statement.bindString(1, transportAid)
        }
        // The same suspending-transaction guard as the writes, applied before the cursor opens.
        database.assertNotSuspendingTransaction()
        // Runs the query without copying the cursor (false) and without a cancellation signal. The
        // cursor stays open until the finally block.
        val _cursor = query(database, _statement, false, null)
        try {
            // Column indexes are looked up by name once, before the loop. If a column is missing,
            // getColumnIndexOrThrow throws at once, so a schema change surfaces here and not in
            // the middle of a row.
            val _cursorIndexOfId = getColumnIndexOrThrow(_cursor, "id")
            val _cursorIndexOfValidationDate = getColumnIndexOrThrow(_cursor, "validationDate")
            val _cursorIndexOfValidationType = getColumnIndexOrThrow(_cursor, "validationType")
            val _cursorIndexOfQrCodeData = getColumnIndexOrThrow(_cursor, "qrCodeData")
            val _cursorIndexOfCounterCount = getColumnIndexOrThrow(_cursor, "counterCount")
            val _cursorIndexOfContractSerialNumber =
                getColumnIndexOrThrow(_cursor, "contractSerialNumber")
            val _cursorIndexOfContractValidityStartDate =
                getColumnIndexOrThrow(_cursor, "contractValidityStartDate")
            val _cursorIndexOfContractValidityEndDate =
                getColumnIndexOrThrow(_cursor, "contractValidityEndDate")
            val _cursorIndexOfTariffId = getColumnIndexOrThrow(_cursor, "tariffId")
            val _cursorIndexOfContractProvider = getColumnIndexOrThrow(_cursor, "contractProvider")
            val _cursorIndexOfEventDateStamp = getColumnIndexOrThrow(_cursor, "eventDateStamp")
            val _cursorIndexOfEventTimeStamp = getColumnIndexOrThrow(_cursor, "eventTimeStamp")
            val _cursorIndexOfEventNetworkId = getColumnIndexOrThrow(_cursor, "eventNetworkId")
            val _cursorIndexOfEventCode = getColumnIndexOrThrow(_cursor, "eventCode")
            val _cursorIndexOfEventResult = getColumnIndexOrThrow(_cursor, "eventResult")
            val _cursorIndexOfEventServiceProvider =
                getColumnIndexOrThrow(_cursor, "eventServiceProvider")
            val _cursorIndexOfEventNotOkCounter = getColumnIndexOrThrow(_cursor, "eventNotOkCounter")
            val _cursorIndexOfEventSerialNumber = getColumnIndexOrThrow(_cursor, "eventSerialNumber")
            val _cursorIndexOfEventDestination = getColumnIndexOrThrow(_cursor, "eventDestination")
            val _cursorIndexOfEventLocationId = getColumnIndexOrThrow(_cursor, "eventLocationId")
            val _cursorIndexOfEventLocationGate = getColumnIndexOrThrow(_cursor, "eventLocationGate")
            val _cursorIndexOfEventDevice = getColumnIndexOrThrow(_cursor, "eventDevice")
            val _cursorIndexOfEventRouteNumber = getColumnIndexOrThrow(_cursor, "eventRouteNumber")
            val _cursorIndexOfEventRouteVariant = getColumnIndexOrThrow(_cursor, "eventRouteVariant")
            val _cursorIndexOfEventJourneyRun = getColumnIndexOrThrow(_cursor, "eventJourneyRun")
            val _cursorIndexOfEventVehicleId = getColumnIndexOrThrow(_cursor, "eventVehicleId")
            val _cursorIndexOfEventLocationType = getColumnIndexOrThrow(_cursor, "eventLocationType")
            val _cursorIndexOfEventJourneyInterchanges =
                getColumnIndexOrThrow(_cursor, "eventJourneyInterchanges")
            val _cursorIndexOfEventTotalJourneys = getColumnIndexOrThrow(_cursor, "eventTotalJourneys")
            val _cursorIndexOfEventInterchangePassengers =
                getColumnIndexOrThrow(_cursor, "eventInterchangePassengers")
            val _cursorIndexOfEventJourneyDistance =
                getColumnIndexOrThrow(_cursor, "eventJourneyDistance")
            val _cursorIndexOfEventPriceAmount = getColumnIndexOrThrow(_cursor, "eventPriceAmount")
            val _cursorIndexOfEventPriceUnit = getColumnIndexOrThrow(_cursor, "eventPriceUnit")
            val _cursorIndexOfEventContractPointer =
                getColumnIndexOrThrow(_cursor, "eventContractPointer")
            val _cursorIndexOfEventAuthenticator = getColumnIndexOrThrow(_cursor, "eventAuthenticator")
            val _cursorIndexOfEventDataDateFirstStamp =
                getColumnIndexOrThrow(_cursor, "eventDataDateFirstStamp")
            val _cursorIndexOfEventDataTimeFirstStamp =
                getColumnIndexOrThrow(_cursor, "eventDataTimeFirstStamp")
            val _cursorIndexOfEventDataFirstLocation =
                getColumnIndexOrThrow(_cursor, "eventDataFirstLocation")
            val _cursorIndexOfEventDataSimulation = getColumnIndexOrThrow(_cursor, "eventDataSimulation")
            val _cursorIndexOfEventDataRouteDirection =
                getColumnIndexOrThrow(_cursor, "eventDataRouteDirection")
            val _cursorIndexOfLinkedTransportAid = getColumnIndexOrThrow(_cursor, "linkedTransportAid")
            val _cursorIndexOfCounterBefore = getColumnIndexOrThrow(_cursor, "counterBefore")
            val _cursorIndexOfCounterAfter = getColumnIndexOrThrow(_cursor, "counterAfter")
            val _cursorIndexOfContractPriceAmount = getColumnIndexOrThrow(_cursor, "contractPriceAmount")
            val _cursorIndexOfContractValidityInfoSaleDate =
                getColumnIndexOrThrow(_cursor, "contractValidityInfoSaleDate")
            val _cursorIndexOfApplicationDumpReference =
                getColumnIndexOrThrow(_cursor, "applicationDumpReference")
            val _cursorIndexOfCalypsoNumber = getColumnIndexOrThrow(_cursor, "calypsoNumber")
            val _cursorIndexOfCustomerId = getColumnIndexOrThrow(_cursor, "customerId")
            val _cursorIndexOfDumpDate = getColumnIndexOrThrow(_cursor, "dumpDate")
            val _cursorIndexOfDumpType = getColumnIndexOrThrow(_cursor, "dumpType")
            val _cursorIndexOfCardImage = getColumnIndexOrThrow(_cursor, "cardImage")
            val _cursorIndexOfContractList = getColumnIndexOrThrow(_cursor, "contractList")
            // The array is sized from the cursor's row count and filled in order through _index,
            // so every slot holds a row once the loop ends.
            val _result = Array<SDKValidation?>(_cursor.count) { null }
            var _index = 0
            // The cursor starts before the first row, so the first moveToNext lands on row 0. The
            // loop stops when no rows remain, and an empty result skips the loop entirely.
            while (_cursor.moveToNext()) {
                val _item: SDKValidation
                val _tmpId: Int
                // id and counterCount are non-null in the entity, so they are read directly with
                // getInt, without the isNull check used for the other columns.
                _tmpId = _cursor.getInt(_cursorIndexOfId)
                // Each nullable text column is checked with isNull before getString, so SQL NULL
                // stays a Kotlin null instead of becoming a string.
                val _tmpValidationDate: String?
                if (_cursor.isNull(_cursorIndexOfValidationDate)) {
                    _tmpValidationDate = null
                } else {
                    _tmpValidationDate = _cursor.getString(_cursorIndexOfValidationDate)
                }
                val _tmpValidationType: String?
                if (_cursor.isNull(_cursorIndexOfValidationType)) {
                    _tmpValidationType = null
                } else {
                    _tmpValidationType = _cursor.getString(_cursorIndexOfValidationType)
                }
                val _tmpQrCodeData: String?
                if (_cursor.isNull(_cursorIndexOfQrCodeData)) {
                    _tmpQrCodeData = null
                } else {
                    _tmpQrCodeData = _cursor.getString(_cursorIndexOfQrCodeData)
                }
                val _tmpCounterCount: Int
                _tmpCounterCount = _cursor.getInt(_cursorIndexOfCounterCount)
                val _tmpContractSerialNumber: String?
                if (_cursor.isNull(_cursorIndexOfContractSerialNumber)) {
                    _tmpContractSerialNumber = null
                } else {
                    _tmpContractSerialNumber = _cursor.getString(_cursorIndexOfContractSerialNumber)
                }
                val _tmpContractValidityStartDate: String?
                if (_cursor.isNull(_cursorIndexOfContractValidityStartDate)) {
                    _tmpContractValidityStartDate = null
                } else {
                    _tmpContractValidityStartDate =
                        _cursor.getString(_cursorIndexOfContractValidityStartDate)
                }
                val _tmpContractValidityEndDate: String?
                if (_cursor.isNull(_cursorIndexOfContractValidityEndDate)) {
                    _tmpContractValidityEndDate = null
                } else {
                    _tmpContractValidityEndDate = _cursor.getString(_cursorIndexOfContractValidityEndDate)
                }
                val _tmpTariffId: String?
                if (_cursor.isNull(_cursorIndexOfTariffId)) {
                    _tmpTariffId = null
                } else {
                    _tmpTariffId = _cursor.getString(_cursorIndexOfTariffId)
                }
                val _tmpContractProvider: String?
                if (_cursor.isNull(_cursorIndexOfContractProvider)) {
                    _tmpContractProvider = null
                } else {
                    _tmpContractProvider = _cursor.getString(_cursorIndexOfContractProvider)
                }
                val _tmpEventDateStamp: String?
                if (_cursor.isNull(_cursorIndexOfEventDateStamp)) {
                    _tmpEventDateStamp = null
                } else {
                    _tmpEventDateStamp = _cursor.getString(_cursorIndexOfEventDateStamp)
                }
                val _tmpEventTimeStamp: String?
                if (_cursor.isNull(_cursorIndexOfEventTimeStamp)) {
                    _tmpEventTimeStamp = null
                } else {
                    _tmpEventTimeStamp = _cursor.getString(_cursorIndexOfEventTimeStamp)
                }
                val _tmpEventNetworkId: String?
                if (_cursor.isNull(_cursorIndexOfEventNetworkId)) {
                    _tmpEventNetworkId = null
                } else {
                    _tmpEventNetworkId = _cursor.getString(_cursorIndexOfEventNetworkId)
                }
                val _tmpEventCode: String?
                if (_cursor.isNull(_cursorIndexOfEventCode)) {
                    _tmpEventCode = null
                } else {
                    _tmpEventCode = _cursor.getString(_cursorIndexOfEventCode)
                }
                val _tmpEventResult: String?
                if (_cursor.isNull(_cursorIndexOfEventResult)) {
                    _tmpEventResult = null
                } else {
                    _tmpEventResult = _cursor.getString(_cursorIndexOfEventResult)
                }
                val _tmpEventServiceProvider: String?
                if (_cursor.isNull(_cursorIndexOfEventServiceProvider)) {
                    _tmpEventServiceProvider = null
                } else {
                    _tmpEventServiceProvider = _cursor.getString(_cursorIndexOfEventServiceProvider)
                }
                val _tmpEventNotOkCounter: String?
                if (_cursor.isNull(_cursorIndexOfEventNotOkCounter)) {
                    _tmpEventNotOkCounter = null
                } else {
                    _tmpEventNotOkCounter = _cursor.getString(_cursorIndexOfEventNotOkCounter)
                }
                val _tmpEventSerialNumber: String?
                if (_cursor.isNull(_cursorIndexOfEventSerialNumber)) {
                    _tmpEventSerialNumber = null
                } else {
                    _tmpEventSerialNumber = _cursor.getString(_cursorIndexOfEventSerialNumber)
                }
                val _tmpEventDestination: String?
                if (_cursor.isNull(_cursorIndexOfEventDestination)) {
                    _tmpEventDestination = null
                } else {
                    _tmpEventDestination = _cursor.getString(_cursorIndexOfEventDestination)
                }
                val _tmpEventLocationId: String?
                if (_cursor.isNull(_cursorIndexOfEventLocationId)) {
                    _tmpEventLocationId = null
                } else {
                    _tmpEventLocationId = _cursor.getString(_cursorIndexOfEventLocationId)
                }
                val _tmpEventLocationGate: String?
                if (_cursor.isNull(_cursorIndexOfEventLocationGate)) {
                    _tmpEventLocationGate = null
                } else {
                    _tmpEventLocationGate = _cursor.getString(_cursorIndexOfEventLocationGate)
                }
                val _tmpEventDevice: String?
                if (_cursor.isNull(_cursorIndexOfEventDevice)) {
                    _tmpEventDevice = null
                } else {
                    _tmpEventDevice = _cursor.getString(_cursorIndexOfEventDevice)
                }
                val _tmpEventRouteNumber: String?
                if (_cursor.isNull(_cursorIndexOfEventRouteNumber)) {
                    _tmpEventRouteNumber = null
                } else {
                    _tmpEventRouteNumber = _cursor.getString(_cursorIndexOfEventRouteNumber)
                }
                val _tmpEventRouteVariant: String?
                if (_cursor.isNull(_cursorIndexOfEventRouteVariant)) {
                    _tmpEventRouteVariant = null
                } else {
                    _tmpEventRouteVariant = _cursor.getString(_cursorIndexOfEventRouteVariant)
                }
                val _tmpEventJourneyRun: String?
                if (_cursor.isNull(_cursorIndexOfEventJourneyRun)) {
                    _tmpEventJourneyRun = null
                } else {
                    _tmpEventJourneyRun = _cursor.getString(_cursorIndexOfEventJourneyRun)
                }
                val _tmpEventVehicleId: String?
                if (_cursor.isNull(_cursorIndexOfEventVehicleId)) {
                    _tmpEventVehicleId = null
                } else {
                    _tmpEventVehicleId = _cursor.getString(_cursorIndexOfEventVehicleId)
                }
                val _tmpEventLocationType: String?
                if (_cursor.isNull(_cursorIndexOfEventLocationType)) {
                    _tmpEventLocationType = null
                } else {
                    _tmpEventLocationType = _cursor.getString(_cursorIndexOfEventLocationType)
                }
                val _tmpEventJourneyInterchanges: String?
                if (_cursor.isNull(_cursorIndexOfEventJourneyInterchanges)) {
                    _tmpEventJourneyInterchanges = null
                } else {
                    _tmpEventJourneyInterchanges = _cursor.getString(_cursorIndexOfEventJourneyInterchanges)
                }
                val _tmpEventTotalJourneys: String?
                if (_cursor.isNull(_cursorIndexOfEventTotalJourneys)) {
                    _tmpEventTotalJourneys = null
                } else {
                    _tmpEventTotalJourneys = _cursor.getString(_cursorIndexOfEventTotalJourneys)
                }
                val _tmpEventInterchangePassengers: String?
                if (_cursor.isNull(_cursorIndexOfEventInterchangePassengers)) {
                    _tmpEventInterchangePassengers = null
                } else {
                    _tmpEventInterchangePassengers = _cursor.getString(_cursorIndexOfEventInterchangePassengers)
                }
                val _tmpEventJourneyDistance: String?
                if (_cursor.isNull(_cursorIndexOfEventJourneyDistance)) {
                    _tmpEventJourneyDistance = null
                } else {
                    _tmpEventJourneyDistance = _cursor.getString(_cursorIndexOfEventJourneyDistance)
                }
                val _tmpEventPriceAmount: String?
                if (_cursor.isNull(_cursorIndexOfEventPriceAmount)) {
                    _tmpEventPriceAmount = null
                } else {
                    _tmpEventPriceAmount = _cursor.getString(_cursorIndexOfEventPriceAmount)
                }
                val _tmpEventPriceUnit: String?
                if (_cursor.isNull(_cursorIndexOfEventPriceUnit)) {
                    _tmpEventPriceUnit = null
                } else {
                    _tmpEventPriceUnit = _cursor.getString(_cursorIndexOfEventPriceUnit)
                }
                val _tmpEventContractPointer: String?
                if (_cursor.isNull(_cursorIndexOfEventContractPointer)) {
                    _tmpEventContractPointer = null
                } else {
                    _tmpEventContractPointer = _cursor.getString(_cursorIndexOfEventContractPointer)
                }
                val _tmpEventAuthenticator: String?
                if (_cursor.isNull(_cursorIndexOfEventAuthenticator)) {
                    _tmpEventAuthenticator = null
                } else {
                    _tmpEventAuthenticator = _cursor.getString(_cursorIndexOfEventAuthenticator)
                }
                val _tmpEventDataDateFirstStamp: String?
                if (_cursor.isNull(_cursorIndexOfEventDataDateFirstStamp)) {
                    _tmpEventDataDateFirstStamp = null
                } else {
                    _tmpEventDataDateFirstStamp = _cursor.getString(_cursorIndexOfEventDataDateFirstStamp)
                }
                val _tmpEventDataTimeFirstStamp: String?
                if (_cursor.isNull(_cursorIndexOfEventDataTimeFirstStamp)) {
                    _tmpEventDataTimeFirstStamp = null
                } else {
                    _tmpEventDataTimeFirstStamp = _cursor.getString(_cursorIndexOfEventDataTimeFirstStamp)
                }
                val _tmpEventDataFirstLocation: String?
                if (_cursor.isNull(_cursorIndexOfEventDataFirstLocation)) {
                    _tmpEventDataFirstLocation = null
                } else {
                    _tmpEventDataFirstLocation = _cursor.getString(_cursorIndexOfEventDataFirstLocation)
                }
                val _tmpEventDataSimulation: String?
                if (_cursor.isNull(_cursorIndexOfEventDataSimulation)) {
                    _tmpEventDataSimulation = null
                } else {
                    _tmpEventDataSimulation = _cursor.getString(_cursorIndexOfEventDataSimulation)
                }
                val _tmpEventDataRouteDirection: String?
                if (_cursor.isNull(_cursorIndexOfEventDataRouteDirection)) {
                    _tmpEventDataRouteDirection = null
                } else {
                    _tmpEventDataRouteDirection = _cursor.getString(_cursorIndexOfEventDataRouteDirection)
                }
                val _tmpLinkedTransportAid: String?
                if (_cursor.isNull(_cursorIndexOfLinkedTransportAid)) {
                    _tmpLinkedTransportAid = null
                } else {
                    _tmpLinkedTransportAid = _cursor.getString(_cursorIndexOfLinkedTransportAid)
                }
                // Integer columns follow the same isNull pattern and use getInt, matching how
                // bind() stored them with bindLong.
                val _tmpCounterBefore: Int?
                if (_cursor.isNull(_cursorIndexOfCounterBefore)) {
                    _tmpCounterBefore = null
                } else {
                    _tmpCounterBefore = _cursor.getInt(_cursorIndexOfCounterBefore)
                }
                val _tmpCounterAfter: Int?
                if (_cursor.isNull(_cursorIndexOfCounterAfter)) {
                    _tmpCounterAfter = null
                } else {
                    _tmpCounterAfter = _cursor.getInt(_cursorIndexOfCounterAfter)
                }
                val _tmpContractPriceAmount: Int?
                if (_cursor.isNull(_cursorIndexOfContractPriceAmount)) {
                    _tmpContractPriceAmount = null
                } else {
                    _tmpContractPriceAmount = _cursor.getInt(_cursorIndexOfContractPriceAmount)
                }
                val _tmpContractValidityInfoSaleDate: String?
                if (_cursor.isNull(_cursorIndexOfContractValidityInfoSaleDate)) {
                    _tmpContractValidityInfoSaleDate = null
                } else {
                    _tmpContractValidityInfoSaleDate =
                        _cursor.getString(_cursorIndexOfContractValidityInfoSaleDate)
                }
                // Reuses the applicationDumpReference index under a shorter name for the all-null
                // test and the read below.
                val _tmpSdkDumpInstance: SDKDump?
                val _cursorIndexOfDumpReference: Int = _cursorIndexOfApplicationDumpReference
                // The embedded dump is null only when all of its columns are null
                if (_cursor.isNull(_cursorIndexOfDumpReference) &&
                    _cursor.isNull(_cursorIndexOfCalypsoNumber) &&
                    _cursor.isNull(_cursorIndexOfCustomerId) &&
                    _cursor.isNull(_cursorIndexOfDumpDate) &&
                    _cursor.isNull(_cursorIndexOfDumpType) &&
                    _cursor.isNull(_cursorIndexOfCardImage) &&
                    _cursor.isNull(_cursorIndexOfContractList)
                ) {
                    _tmpSdkDumpInstance = null
                } else {
                    // Once any dump column is non-null, all seven are read. A column that is NULL
                    // stays null in the dump, except where the constructor below requires a value.
                    val _tmpApplicationDumpReference: String?
                    if (_cursor.isNull(_cursorIndexOfDumpReference)) {
                        _tmpApplicationDumpReference = null
                    } else {
                        _tmpApplicationDumpReference =
                            _cursor.getString(_cursorIndexOfDumpReference)
                    }
                    val _tmpCalypsoNumber: String?
                    if (_cursor.isNull(_cursorIndexOfCalypsoNumber)) {
                        _tmpCalypsoNumber = null
                    } else {
                        _tmpCalypsoNumber = _cursor.getString(_cursorIndexOfCalypsoNumber)
                    }
                    val _tmpCustomerId: String?
                    if (_cursor.isNull(_cursorIndexOfCustomerId)) {
                        _tmpCustomerId = null
                    } else {
                        _tmpCustomerId = _cursor.getString(_cursorIndexOfCustomerId)
                    }
                    val _tmpDumpDate: String?
                    if (_cursor.isNull(_cursorIndexOfDumpDate)) {
                        _tmpDumpDate = null
                    } else {
                        _tmpDumpDate = _cursor.getString(_cursorIndexOfDumpDate)
                    }
                    val _tmpDumpType: Int?
                    if (_cursor.isNull(_cursorIndexOfDumpType)) {
                        _tmpDumpType = null
                    } else {
                        _tmpDumpType = _cursor.getInt(_cursorIndexOfDumpType)
                    }
                    val _tmpCardImage: List<SDKFileData>?
                    val _tmpCardImageJson: String?
                    if (_cursor.isNull(_cursorIndexOfCardImage)) {
                        _tmpCardImageJson = null
                    } else {
                        _tmpCardImageJson = _cursor.getString(_cursorIndexOfCardImage)
                    }
                    // Gson returns null for null JSON text, so the safe call leaves _tmpCardImage
                    // null when the column is NULL. Otherwise the parsed array becomes a List. For
                    // example, stored text [] yields an empty list, not null.
                    _tmpCardImage = Gson().fromJson(_tmpCardImageJson,  Array<SDKFileData>::class.java)?.toList()

                    val _tmpContractList: List<ContractElementForSupervisionForApiCalls?>?
                    val _tmpContractListJson: String?
                    if (_cursor.isNull(_cursorIndexOfContractList)) {
                        _tmpContractListJson = null
                    } else {
                        _tmpContractListJson = _cursor.getString(_cursorIndexOfContractList)
                    }
                    // The text is parsed as an array of the element class, but JSON null entries
                    // still arrive as null elements, which the list's nullable element type
                    // allows.
                    _tmpContractList = Gson().fromJson(_tmpContractListJson,  Array<ContractElementForSupervisionForApiCalls>::class.java)?.toList()
                    // SDKDump takes its fields positionally in this order.
                    // applicationDumpReference and customerId are asserted non-null, so a row with
                    // any dump column set must also carry both of these, or the read throws
                    // NullPointerException and returns nothing.
                    _tmpSdkDumpInstance =
                        SDKDump(
                            _tmpApplicationDumpReference!!, _tmpCalypsoNumber, _tmpCustomerId!!,
                            _tmpDumpDate, _tmpDumpType, _tmpCardImage, _tmpContractList,
                        )
                }
                // Arguments follow the constructor's order, not the column order: the dump comes
                // before linkedTransportAid. eventSerialNumber, eventInterchangePassengers, the
                // three integer fields and the dump are passed as nullable. Every other text
                // column is asserted with !!, so a NULL in any of them aborts the whole call
                // rather than skipping that row.
                _item =
                    SDKValidation(
                        _tmpId, _tmpValidationDate!!,
                        _tmpValidationType!!, _tmpQrCodeData!!, _tmpCounterCount,
                        _tmpContractSerialNumber!!, _tmpContractValidityStartDate!!,
                        _tmpContractValidityEndDate!!, _tmpTariffId!!, _tmpContractProvider!!,
                        _tmpEventDateStamp!!, _tmpEventTimeStamp!!, _tmpEventNetworkId!!,
                        _tmpEventCode!!, _tmpEventResult!!, _tmpEventServiceProvider!!,
                        _tmpEventNotOkCounter!!, _tmpEventSerialNumber, _tmpEventDestination!!,
                        _tmpEventLocationId!!, _tmpEventLocationGate!!, _tmpEventDevice!!,
                        _tmpEventRouteNumber!!, _tmpEventRouteVariant!!, _tmpEventJourneyRun!!,
                        _tmpEventVehicleId!!, _tmpEventLocationType!!, _tmpEventJourneyInterchanges!!,
                        _tmpEventTotalJourneys!!, _tmpEventInterchangePassengers,
                        _tmpEventJourneyDistance!!, _tmpEventPriceAmount!!, _tmpEventPriceUnit!!,
                        _tmpEventContractPointer!!, _tmpEventAuthenticator!!,
                        _tmpEventDataDateFirstStamp!!, _tmpEventDataTimeFirstStamp!!,
                        _tmpEventDataFirstLocation!!, _tmpEventDataSimulation!!,
                        _tmpEventDataRouteDirection!!, _tmpSdkDumpInstance,
                        _tmpLinkedTransportAid!!, _tmpCounterBefore, _tmpCounterAfter,
                        _tmpContractPriceAmount, _tmpContractValidityInfoSaleDate!!,
                    )
                // Rows land in cursor order. _index only advances after a row is fully built.
                _result[_index] = _item
                _index++
            }
            // The loop has filled every slot, so the returned array contains no null element.
            return _result as Array<SDKValidation>
        } finally {
            // The cursor and the cached query are given back whether building the rows succeeded
            // or threw.
            _cursor.close()
            _statement.release()
        }
    }

    /**
     * Returns the number of SDKValidation rows. COUNT(*) always produces a single row, so the
     * default of 0 only applies if moveToFirst finds nothing. For example, a table with three rows
     * gives a one-row cursor holding 3, and the method returns 3.
     */
    override fun getCount(): Int {
        var _result = 0
        // Takes zero arguments, so the cached query needs no binding before it runs.
        val _statement: RoomSQLiteQuery = RoomSQLiteQuery.acquire("SELECT Count(*) FROM SDKValidation ", 0)
        database.assertNotSuspendingTransaction()
        val _cursor = query(database, _statement, false, null)
        try {
            if (_cursor.moveToFirst()) {
                val _tmpCount: Int
                _tmpCount = _cursor.getInt(0)
                _result = _tmpCount
            }
            return _result
        } finally {
            _cursor.close()
            _statement.release()
        }
    }

    /**
     * Writes one validation through the insertion adapter inside a transaction. Because of OR
     * REPLACE, an existing row with the same key is overwritten rather than rejected.
     */
    override fun insert(validation: SDKValidation) {
        database.assertNotSuspendingTransaction()
        database.beginTransaction()
        try {
            // The adapter acquires its compiled statement, calls bind with this validation and
            // executes it. An exception here skips setTransactionSuccessful, so endTransaction
            // rolls the insert back.
            validationInserter.insert(validation)
            database.setTransactionSuccessful()
        } finally {
            // No statement is released here, because the adapter acquires and releases its own
            // statement inside insert.
            database.endTransaction()
        }
    }

    /**
     * Each of the four nested statement classes supplies only its SQL text. SharedSQLiteStatement
     * handles compiling it and sharing the compiled form. This one empties SDKValidation.
     */
    class DeleteAllValidationsStatement(database: RoomDatabase) : SharedSQLiteStatement(database) {
        override fun createQuery(): String = "DELETE FROM SDKValidation"
    }

    /**
     * Its single placeholder is bound by deleteByLinkedTransportAid before the statement runs.
     */
    class DeleteValidationsByTransportAidStatement(database: RoomDatabase) : SharedSQLiteStatement(database) {
        override fun createQuery(): String = "DELETE FROM SDKValidation WHERE linkedTransportAid = ?"
    }

    /**
     * Empties SDKDump, a table separate from the dump columns held in SDKValidation.
     */
    class DeleteDumpsStatement(database: RoomDatabase) : SharedSQLiteStatement(database) {
        override fun createQuery(): String = "DELETE FROM SDKDump"
    }

    /**
     * Empties SDKFileData. Card images stored as JSON inside validation rows are outside this
     * table.
     */
    class DeleteFileDatasStatement(database: RoomDatabase) : SharedSQLiteStatement(database) {
        override fun createQuery(): String = "DELETE FROM SDKFileData"
    }
}
