/*
 * Persists event records in a Room database and reads them back, either alone or joined with their
 * contract and counter, using hand-written SQL and manual cursor mapping. The constructor builds
 * one insert adapter, one update adapter and one delete statement, and the write methods reuse
 * them, each inside its own transaction. Each read method acquires a pooled RoomSQLiteQuery, binds
 * its arguments, looks up every column index by name and turns each row into Contract, EventData
 * and SDKCounter objects. It then closes the cursor and releases the query in a finally block. A
 * joined side counts as absent only when every one of its columns is NULL.
 */
package app.eventdata

import androidx.room.EntityDeletionOrUpdateAdapter
import androidx.room.EntityInsertionAdapter
import androidx.room.RoomDatabase
import androidx.sqlite.db.SupportSQLiteStatement
import app.container.DatabaseConverters
import com.google.gson.Gson
import eu.zensarel.ticketingandroidlibrary.library.database.eventData.entities.EventData
import eu.zensarel.ticketingandroidlibrary.library.database.eventData.repositoryinterface.EventDataRepositoryInterface
import android.database.Cursor
import androidx.room.RoomSQLiteQuery
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.query
import app.eventdata.validation.EventBundle
import eu.zensarel.ticketingandroidlibrary.counters.entities.SDKCounter
import eu.zensarel.ticketingandroidlibrary.counters.entities.SDKCounterTypeAsDateAndNumberOfDays
import eu.zensarel.ticketingandroidlibrary.counters.entities.SDKCounterTypeAsDateAndNumberOfJourneys
import eu.zensarel.ticketingandroidlibrary.counters.entities.SDKCounterTypeAsNumberOfJourneys
import eu.zensarel.ticketingandroidlibrary.counters.entities.SDKCounterTypeAsReverseNumberOfJourney
import eu.zensarel.ticketingandroidlibrary.counters.entities.SDKCounterTypeAsValidityStartDate
import eu.zensarel.ticketingandroidlibrary.counters.entities.SDKCounterTypeAsValidityStartTimeAndNumberOfDays
import eu.zensarel.ticketingandroidlibrary.counters.entities.SDKCounterTypeAsValidityStartTimeAndNumberOfJourneys
import eu.zensarel.ticketingandroidlibrary.library.database.contracts.entities.Contract

/**
 * Implements EventDataRepositoryInterface directly on a RoomDatabase, with no suspending
 * functions. Every read runs its query on the calling thread and returns fully built objects, so
 * no cursor ever leaves a method. Every write opens and closes its own transaction. Several writes
 * commit together only when the caller wraps them in an outer transaction on the same database.
 * The class keeps no cached rows: each call reads the current table contents again.
 */
class EventDataRepositoryImpl(val database: RoomDatabase) : EventDataRepositoryInterface {
    /**
     * Shared DatabaseConverters instance, used only on the read side. The inspection-map column
     * and each of the seven counter-type columns are handed to it as raw text, or as null when the
     * column is NULL. Writing the inspection map goes through Gson directly in the adapters below.
     * The text that Gson produces must therefore be something this converter's toStringMap can
     * parse, or a stored map will not come back as it was written.
     */
    val converter = DatabaseConverters()
    /**
     * Adapter for the insert path. It owns the INSERT statement text and the order in which
     * EventData fields fill its placeholders. insert() calls it once per event inside a
     * transaction.
     */
    val __insertionAdapterOfEventData: EntityInsertionAdapter<EventData>
    /**
     * Adapter for the update path, used by update() through handle(). Its statement selects the
     * target row by eventId and rewrites every column of that row from the given object, so fields
     * the caller left unchanged are written back with their current values.
     */
    val __updateAdapterOfEventData: EntityDeletionOrUpdateAdapter<EventData>
    /**
     * Statement holder used only by deleteAll(), which acquires a statement from it before
     * executing and hands the statement back in a finally block. The SQL it runs is defined inside
     * EventDataDeleteStatement, not here.
     */
    val __preparedStmtOfDeleteAll: EventDataDeleteStatement

    /**
     * Builds the two adapters and the delete statement once per repository instance. Each one
     * receives the same database, so its SQL is compiled against the connection that the read
     * methods also query. Any write method used before this block finished would find null fields,
     * but Kotlin runs the block during construction, so callers always see them set.
     */
    init {
        // The anonymous adapter supplies the two things Room asks of it: the SQL text from
        // createQuery and a bind function that fills that text's placeholders from one EventData.
        this.__insertionAdapterOfEventData = object : EntityInsertionAdapter<EventData>(database) {
            override fun createQuery(): String {
                // Lists 32 columns and 32 placeholders, and the n-th column name pairs with
                // placeholder n. For example, eventInterchangePassengers is the 17th name, so bind
                // writes it with index 17. Adding a column means adding its name, one more
                // question mark and a bind call at the matching index. Otherwise every later value
                // shifts into the wrong column. INSERT OR REPLACE turns a uniqueness conflict into
                // deleting the existing row and inserting this one, instead of failing.
                return "INSERT OR REPLACE INTO `EventData` (`eventId`,`eventD_serviceId`," +
                        "`eventDataLinkedTransportAid`,`contractPointer`,`eventVersionNumber`,`eventDateStamp`," +
                        "`eventTimeStamp`,`eventNetworkId`,`eventServiceProvider`,`eventCode`,`eventTotalJourneys`," +
                        "`eventLocationId`,`eventRouteNumber`,`eventJourneyRun`,`eventDeviceId`,`eventDestination`," +
                        "`eventInterchangePassengers`,`eventPriceAmount`,`eventDataFirstDateStamp`," +
                        "`eventDataFirstTimeStamp`,`eventDataFirstLocation`,`eventTypeTransport`," +
                        "`eventTypeCircumstance`,`contractProvider`,`codeQRData`,`tariffId`," +
                        "`inspectionElements`,`stibInspectionElements`,`sncbInspectionElements`," +
                        "`delijnInspectionElements`,`validationDataHistory`," +
                        "`counterStartReference`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?," +
                        "?,?,?,?,?,?,?,?,?,?,?)"
            }

            // Fills the placeholders in column order, using the 1-based indexes that SQLite
            // binding expects. Non-null Int properties are bound as longs with no null test. The
            // other properties take the NULL branch when absent, so the stored row keeps the
            // difference between a missing value and a zero or an empty one. The bind order here
            // must stay identical to the column list in createQuery above.
            override fun bind(statement: SupportSQLiteStatement, data: EventData) {
                // eventId goes to placeholder 1. When the table has a uniqueness constraint on
                // this column and a row with the same id already exists, INSERT OR REPLACE removes
                // that row and writes this object in its place. Every column then comes from this
                // object; nothing is merged with the old row's values.
                statement.bindLong(1, data.eventId.toLong())
                // The property is called serviceId but its column is eventD_serviceId. Only this
                // position links the two, and every read method looks the column up by the
                // prefixed name, so renaming the column means changing the SQL text, this binding
                // and all of those lookups together.
                statement.bindLong(2, data.serviceId.toLong())
                // The same null test repeats for each column below. A var property does not
                // smart-cast, so the nullable ones take `!!` inside the else branch.
                if (data.eventDataLinkedTransportAid == null) {
                    statement.bindNull(3)
                } else {
                    statement.bindString(3, data.eventDataLinkedTransportAid)
                }
                // contractPointer is the value that every joined query compares with
                // Contract.contractId. An event whose pointer matches no contract is therefore
                // left out of every joined query. It is returned only by getAllEventDatas and
                // getEventData, although getCount still counts it.
                statement.bindLong(4, data.contractPointer.toLong())
                statement.bindLong(5, data.eventVersionNumber.toLong())
                // Date and time stamps are bound as text. The ORDER BY clauses that use these
                // stamps therefore compare them character by character, not as dates. For example,
                // "9" sorts above "10" because the first characters '9' and '1' are compared
                // first.
                if (data.eventDateStamp == null) {
                    statement.bindNull(6)
                } else {
                    statement.bindString(6, data.eventDateStamp)
                }
                if (data.eventTimeStamp == null) {
                    statement.bindNull(7)
                } else {
                    statement.bindString(7, data.eventTimeStamp)
                }
                // Four non-null Int columns in a row, each bound without a null test. Widening to
                // Long loses nothing, because every Int fits in the 64-bit integer that SQLite
                // stores. A negative value such as -1 is stored as -1, and getInt on the read side
                // returns it unchanged.
                statement.bindLong(8, data.eventNetworkId.toLong())
                statement.bindLong(9, data.eventServiceProvider.toLong())
                statement.bindLong(10, data.eventCode.toLong())
                statement.bindLong(11, data.eventTotalJourneys.toLong())
                // When this value is null, the column gets SQL NULL. Every read method turns a
                // NULL in this column into an empty string through the Elvis operator, so a null
                // written here comes back as empty text. The same happens to the other plain
                // string columns up to tariffId.
                if (data.eventLocationId == null) {
                    statement.bindNull(12)
                } else {
                    statement.bindString(12, data.eventLocationId)
                }
                if (data.eventRouteNumber == null) {
                    statement.bindNull(13)
                } else {
                    statement.bindString(13, data.eventRouteNumber)
                }
                if (data.eventJourneyRun == null) {
                    statement.bindNull(14)
                } else {
                    statement.bindString(14, data.eventJourneyRun)
                }
                if (data.eventDeviceId == null) {
                    statement.bindNull(15)
                } else {
                    statement.bindString(15, data.eventDeviceId)
                }
                if (data.eventDestination == null) {
                    statement.bindNull(16)
                } else {
                    statement.bindString(16, data.eventDestination)
                }
                // Nullable Int, bound with !! after the explicit null test. On the read side this
                // column is mapped to Int? rather than given a default, so a stored null comes
                // back as null and not as 0. A stored 0 stays 0, so the two remain
                // distinguishable.
                if (data.eventInterchangePassengers == null) {
                    statement.bindNull(17)
                } else {
                    statement.bindLong(17, data.eventInterchangePassengers!!.toLong())
                }
                // Handled like the passenger column. A null price stays NULL in the table and
                // reads back as null, while a price of 0 is stored and read back as 0.
                if (data.eventPriceAmount == null) {
                    statement.bindNull(18)
                } else {
                    statement.bindLong(18, data.eventPriceAmount!!.toLong())
                }
                // eventDataFirstDateStamp is a sort key in three of the joined queries.
                // getAllEventAndContracts sorts on it descending, while getEventAndContractToSet
                // and getLastEventAndContractsByTariffId sort on it ascending. The text written
                // here therefore decides which event those queries rank first.
                if (data.eventDataFirstDateStamp == null) {
                    statement.bindNull(19)
                } else {
                    statement.bindString(19, data.eventDataFirstDateStamp)
                }
                // The first time stamp is the second sort key in
                // getLastEventAndContractsByTariffId, where it orders, descending, the events that
                // share the same first date stamp.
                if (data.eventDataFirstTimeStamp == null) {
                    statement.bindNull(20)
                } else {
                    statement.bindString(20, data.eventDataFirstTimeStamp)
                }
                if (data.eventDataFirstLocation == null) {
                    statement.bindNull(21)
                } else {
                    statement.bindString(21, data.eventDataFirstLocation)
                }
                if (data.eventTypeTransport == null) {
                    statement.bindNull(22)
                } else {
                    statement.bindString(22, data.eventTypeTransport)
                }
                // eventTypeCircumstance is the one non-null Int between two runs of text columns.
                // It is bound directly at index 23 and read back with getInt, which returns 0 if
                // the column is ever NULL.
                statement.bindLong(23, data.eventTypeCircumstance.toLong())
                if (data.contractProvider == null) {
                    statement.bindNull(24)
                } else {
                    statement.bindString(24, data.contractProvider)
                }
                // codeQRData is stored as plain text. No conversion is applied here or on the read
                // side, where the only change is the empty-string default for NULL.
                if (data.codeQRData == null) {
                    statement.bindNull(25)
                } else {
                    statement.bindString(25, data.codeQRData)
                }
                // This tariffId column belongs to EventData and is separate from
                // Contract.contractTariffId. The tariff filters in
                // getLastEventAndContractsByTariffId and in the serial-number lookup compare only
                // the contract column, never this one.
                if (data.tariffId == null) {
                    statement.bindNull(26)
                } else {
                    statement.bindString(26, data.tariffId)
                }
                // The inspection elements map is stored as JSON
                val _tmp: String? = Gson().toJson(data.inspectionElements)
                if (_tmp == null) {
                    statement.bindNull(27)
                } else {
                    // The Gson text goes into the inspectionElements column. Every method here
                    // that builds an EventData passes that text to converter.toStringMap. Changing
                    // how the map is written on this line therefore requires the converter to
                    // parse the new form, or stored maps will no longer decode.
                    statement.bindString(27, _tmp)
                }
                // The remaining inspection-element columns and the validation history are already
                // strings and are stored verbatim. On reading, they are passed to EventData as
                // nullable strings without the empty-string default, so for these four columns
                // null survives a round trip.
                if (data.stibInspectionElements == null) {
                    statement.bindNull(28)
                } else {
                    statement.bindString(28, data.stibInspectionElements!!)
                }
                if (data.sncbInspectionElements == null) {
                    statement.bindNull(29)
                } else {
                    statement.bindString(29, data.sncbInspectionElements!!)
                }
                if (data.delijnInspectionElements == null) {
                    statement.bindNull(30)
                } else {
                    statement.bindString(30, data.delijnInspectionElements!!)
                }
                if (data.validationDataHistory == null) {
                    statement.bindNull(31)
                } else {
                    statement.bindString(31, data.validationDataHistory!!)
                }
                // counterStartReference is a nullable Int and stays nullable on reading too, so 0
                // and null are different stored values for this column.
                if (data.counterStartReference == null) {
                    statement.bindNull(32)
                } else {
                    statement.bindLong(32, data.counterStartReference!!.toLong())
                }
            }
        }
        // The update adapter uses the insert adapter's column list but rewrites an existing row
        // instead of adding one. With UPDATE OR ABORT, a constraint violation aborts this
        // statement and undoes its changes. The resulting exception leaves update() before its
        // transaction is marked successful, so nothing from the call is committed.
        this.__updateAdapterOfEventData = object : EntityDeletionOrUpdateAdapter<EventData>(database) {
            override fun createQuery(): String {
                // SET names all 32 columns in the insert order, followed by a 33rd placeholder in
                // the WHERE clause. eventId itself is one of the SET columns, so bind must write
                // the same id at positions 1 and 33. Otherwise the update would also move the row
                // to a different id.
                return "UPDATE OR ABORT `EventData` SET `eventId` = ?,`eventD_serviceId` = ?," +
                        "`eventDataLinkedTransportAid` = ?,`contractPointer` = ?," +
                        "`eventVersionNumber` = ?,`eventDateStamp` = ?,`eventTimeStamp` = ?," +
                        "`eventNetworkId` = ?,`eventServiceProvider` = ?,`eventCode` = ?," +
                        "`eventTotalJourneys` = ?,`eventLocationId` = ?,`eventRouteNumber` = ?," +
                        "`eventJourneyRun` = ?,`eventDeviceId` = ?,`eventDestination` = ?," +
                        "`eventInterchangePassengers` = ?,`eventPriceAmount` = ?," +
                        "`eventDataFirstDateStamp` = ?,`eventDataFirstTimeStamp` = ?," +
                        "`eventDataFirstLocation` = ?,`eventTypeTransport` = ?," +
                        "`eventTypeCircumstance` = ?,`contractProvider` = ?,`codeQRData` = ?," +
                        "`tariffId` = ?,`inspectionElements` = ?,`stibInspectionElements` = ?," +
                        "`sncbInspectionElements` = ?,`delijnInspectionElements` = ?," +
                        "`validationDataHistory` = ?,`counterStartReference` = ? WHERE `eventId` = ?"
            }

            // Bindings 1 to 32 repeat the insert adapter's bind step by step. The two must change
            // together, because both statements list the same columns in the same order.
            override fun bind(statement: SupportSQLiteStatement, data: EventData) {
                statement.bindLong(1, data.eventId.toLong())
                statement.bindLong(2, data.serviceId.toLong())
                if (data.eventDataLinkedTransportAid == null) {
                    statement.bindNull(3)
                } else {
                    statement.bindString(3, data.eventDataLinkedTransportAid)
                }
                statement.bindLong(4, data.contractPointer.toLong())
                statement.bindLong(5, data.eventVersionNumber.toLong())
                if (data.eventDateStamp == null) {
                    statement.bindNull(6)
                } else {
                    statement.bindString(6, data.eventDateStamp)
                }
                if (data.eventTimeStamp == null) {
                    statement.bindNull(7)
                } else {
                    statement.bindString(7, data.eventTimeStamp)
                }
                statement.bindLong(8, data.eventNetworkId.toLong())
                statement.bindLong(9, data.eventServiceProvider.toLong())
                statement.bindLong(10, data.eventCode.toLong())
                statement.bindLong(11, data.eventTotalJourneys.toLong())
                if (data.eventLocationId == null) {
                    statement.bindNull(12)
                } else {
                    statement.bindString(12, data.eventLocationId)
                }
                if (data.eventRouteNumber == null) {
                    statement.bindNull(13)
                } else {
                    statement.bindString(13, data.eventRouteNumber)
                }
                if (data.eventJourneyRun == null) {
                    statement.bindNull(14)
                } else {
                    statement.bindString(14, data.eventJourneyRun)
                }
                if (data.eventDeviceId == null) {
                    statement.bindNull(15)
                } else {
                    statement.bindString(15, data.eventDeviceId)
                }
                if (data.eventDestination == null) {
                    statement.bindNull(16)
                } else {
                    statement.bindString(16, data.eventDestination)
                }
                if (data.eventInterchangePassengers == null) {
                    statement.bindNull(17)
                } else {
                    statement.bindLong(17, data.eventInterchangePassengers!!.toLong())
                }
                if (data.eventPriceAmount == null) {
                    statement.bindNull(18)
                } else {
                    statement.bindLong(18, data.eventPriceAmount!!.toLong())
                }
                if (data.eventDataFirstDateStamp == null) {
                    statement.bindNull(19)
                } else {
                    statement.bindString(19, data.eventDataFirstDateStamp)
                }
                if (data.eventDataFirstTimeStamp == null) {
                    statement.bindNull(20)
                } else {
                    statement.bindString(20, data.eventDataFirstTimeStamp)
                }
                if (data.eventDataFirstLocation == null) {
                    statement.bindNull(21)
                } else {
                    statement.bindString(21, data.eventDataFirstLocation)
                }
                if (data.eventTypeTransport == null) {
                    statement.bindNull(22)
                } else {
                    statement.bindString(22, data.eventTypeTransport)
                }
                statement.bindLong(23, data.eventTypeCircumstance.toLong())
                if (data.contractProvider == null) {
                    statement.bindNull(24)
                } else {
                    statement.bindString(24, data.contractProvider)
                }
                if (data.codeQRData == null) {
                    statement.bindNull(25)
                } else {
                    statement.bindString(25, data.codeQRData)
                }
                if (data.tariffId == null) {
                    statement.bindNull(26)
                } else {
                    statement.bindString(26, data.tariffId)
                }
                // The inspection elements map is stored as JSON
                val _tmp: String? = Gson().toJson(data.inspectionElements)
                if (_tmp == null) {
                    statement.bindNull(27)
                } else {
                    statement.bindString(27, _tmp)
                }
                if (data.stibInspectionElements == null) {
                    statement.bindNull(28)
                } else {
                    statement.bindString(28, data.stibInspectionElements!!)
                }
                if (data.sncbInspectionElements == null) {
                    statement.bindNull(29)
                } else {
                    statement.bindString(29, data.sncbInspectionElements!!)
                }
                if (data.delijnInspectionElements == null) {
                    statement.bindNull(30)
                } else {
                    statement.bindString(30, data.delijnInspectionElements!!)
                }
                if (data.validationDataHistory == null) {
                    statement.bindNull(31)
                } else {
                    statement.bindString(31, data.validationDataHistory!!)
                }
                if (data.counterStartReference == null) {
                    statement.bindNull(32)
                } else {
                    statement.bindLong(32, data.counterStartReference!!.toLong())
                }
                // Placeholder 33 feeds the WHERE clause. For an object with eventId 42, the
                // statement becomes "SET eventId = 42, ... WHERE eventId = 42": the id is
                // rewritten with its own value. If no row has id 42, no row changes and no error
                // is raised.
                statement.bindLong(33, data.eventId.toLong())
            }
        }
        // The delete holder is created here against the same database, and deleteAll reuses it on
        // every call.
        this.__preparedStmtOfDeleteAll = EventDataDeleteStatement(database)
    }

    /**
     * Runs the delete statement inside a transaction on the calling thread. Which rows it removes
     * is decided by the SQL inside EventDataDeleteStatement.
     */
    override fun deleteAll() {
        // Room's guard against making this blocking call from inside a suspending transaction. It
        // throws in that case before any statement is acquired, so nothing is left to release.
        this.database.assertNotSuspendingTransaction()
        // The statement is acquired before the transaction begins. It is handed back only in the
        // finally block, so it is returned even when execution throws.
        val _stmt: SupportSQLiteStatement = this.__preparedStmtOfDeleteAll.acquire()
        // If another transaction is already open on this thread, this call nests inside it, and
        // the outer transaction still decides the final commit.
        this.database.beginTransaction()
        try {
            // executeUpdateDelete returns the number of rows removed. The count is ignored here,
            // so running against an already empty table is not an error.
            _stmt.executeUpdateDelete()
            // Marking success before endTransaction is what makes endTransaction commit. When
            // executeUpdateDelete throws, this line is skipped and endTransaction rolls the delete
            // back.
            this.database.setTransactionSuccessful()
        } finally {
            // endTransaction runs first, so the transaction is finished before the statement goes
            // back to its holder for the next call.
            this.database.endTransaction()
            this.__preparedStmtOfDeleteAll.release(_stmt)
        }
    }

    /*
     * Reads every contract linked to the given transport id together with its counter
     * and its event data (if any), newest event first, and turns each row into an EventBundle.
     */
    override fun getAllEventAndContracts(linkedTransportAid: String): List<EventBundle> {
        // Contract drives the query. The inner join drops contracts whose cont_counterId matches
        // no SDKCounter row. The left join keeps contracts that have no event and fills their
        // EventData columns with NULL. A contract with three events yields three rows, and so
        // three bundles with equal contract and counter values. In descending order SQLite places
        // NULL last, so event-less contracts follow every contract that has a dated event.
        val _statement: RoomSQLiteQuery = RoomSQLiteQuery.acquire("SELECT  Contract.*,EventData.*, SDKCounter.* FROM  Contract INNER JOIN SDKCounter ON  Contract.cont_counterId = SDKCounter.count_counterId LEFT JOIN EventData ON EventData.contractPointer = Contract.contractId WHERE Contract.contractLinkedTransportAid = ?  ORDER BY EventData.eventDataFirstDateStamp DESC",
            1)
        var _argIndex: Int = 1
        if (linkedTransportAid == null) {
            _statement.bindNull(_argIndex)
        } else {
            _statement.bindString(_argIndex, linkedTransportAid)
        }
        // Checked after binding and before querying. The call throws when it is made from inside a
        // suspending transaction, so this method has to be called outside such a transaction.
        database.assertNotSuspendingTransaction()
        // Runs the query without copying the cursor and without a cancellation signal. The
        // returned cursor is live and must be closed, which the finally block guarantees even if
        // mapping a row throws.
        val _cursor: Cursor = query(database, _statement, false, null)
        try {
            // Every column index is resolved once, before the row loop, so each row then costs
            // only index-based reads. getColumnIndexOrThrow throws IllegalArgumentException when a
            // name is missing from the result, for example after a column is renamed in an entity
            // but not in these strings.
            val _cursorIndexOfContractId: Int = getColumnIndexOrThrow(_cursor, "contractId")
            // cont_counterId is the contract-side key that the query joins to
            // SDKCounter.count_counterId. In every row it therefore equals the counter id read
            // further down.
            val _cursorIndexOfCounterId: Int = getColumnIndexOrThrow(_cursor, "cont_counterId")
            val _cursorIndexOfServiceId: Int = getColumnIndexOrThrow(_cursor, "cont_serviceId")
            val _cursorIndexOfLinkedTransportAid: Int =
                getColumnIndexOrThrow(_cursor, "contractLinkedTransportAid")
            val _cursorIndexOfContractPriority: Int = getColumnIndexOrThrow(_cursor, "contractPriority")
            val _cursorIndexOfVersionNumber: Int =
                getColumnIndexOrThrow(_cursor, "contractVersionNumber")
            val _cursorIndexOfArticleId: Int = getColumnIndexOrThrow(_cursor, "articleId")
            val _cursorIndexOfSerialNumber: Int =
                getColumnIndexOrThrow(_cursor, "contractSerialNumber")
            val _cursorIndexOfValidityStartDate: Int =
                getColumnIndexOrThrow(_cursor, "contractValidityStartDate")
            val _cursorIndexOfValidityEndDate: Int =
                getColumnIndexOrThrow(_cursor, "contractValidityEndDate")
            val _cursorIndexOfTariffProvider: Int =
                getColumnIndexOrThrow(_cursor, "contractTariffProvider")
            val _cursorIndexOfTariffIsMultiOperator: Int =
                getColumnIndexOrThrow(_cursor, "contractTariffIsMultiOperator")
            val _cursorIndexOfTariffCounterType: Int =
                getColumnIndexOrThrow(_cursor, "contractTariffCounterType")
            val _cursorIndexOfTariffId: Int = getColumnIndexOrThrow(_cursor, "contractTariffId")
            val _cursorIndexOfVehicleClassAllowed: Int =
                getColumnIndexOrThrow(_cursor, "contractVehicleClassAllowed")
            val _cursorIndexOfSaleSamId: Int =
                getColumnIndexOrThrow(_cursor, "contractSaleSamId")
            val _cursorIndexOfSaleSamCount: Int =
                getColumnIndexOrThrow(_cursor, "contractSaleSamCount")
            val _cursorIndexOfPriceAmount: Int =
                getColumnIndexOrThrow(_cursor, "contractPriceAmount")
            val _cursorIndexOfPassengersMax: Int =
                getColumnIndexOrThrow(_cursor, "contractPassengersMax")
            val _cursorIndexOfJourneyInterchanges: Int =
                getColumnIndexOrThrow(_cursor, "contractJourneyInterchanges")
            val _cursorIndexOfValidityInfoRestrictTime: Int =
                getColumnIndexOrThrow(_cursor, "contractValidityInfoRestrictTime")
            val _cursorIndexOfValidityInfoRestrictCode: Int =
                getColumnIndexOrThrow(_cursor, "contractValidityInfoRestrictCode")
            val _cursorIndexOfValidityInfoSaleDate: Int =
                getColumnIndexOrThrow(_cursor, "contractValidityInfoSaleDate")
            val _cursorIndexOfValidityInfoDurationType: Int =
                getColumnIndexOrThrow(_cursor, "contractValidityInfoDurationType")
            val _cursorIndexOfValidityInfoDurationValue: Int =
                getColumnIndexOrThrow(_cursor, "contractValidityInfoDurationValue")
            val _cursorIndexOfValidityInfoPeriodJourneysType: Int =
                getColumnIndexOrThrow(_cursor, "contractValidityInfoPeriodJourneysType")
            val _cursorIndexOfValidityInfoPeriodJourneysValue: Int =
                getColumnIndexOrThrow(_cursor, "contractValidityInfoPeriodJourneysValue")
            val _cursorIndexOfStatus: Int = getColumnIndexOrThrow(_cursor, "contractStatus")
            // From here on the names belong to EventData. Suffixes keep similar variables apart:
            // _cursorIndexOfServiceId reads cont_serviceId, _cursorIndexOfServiceId_1 reads
            // eventD_serviceId, and _cursorIndexOfServiceId_2 further down reads count_serviceId.
            val _cursorIndexOfEventId: Int = getColumnIndexOrThrow(_cursor, "eventId")
            val _cursorIndexOfServiceId_1: Int = getColumnIndexOrThrow(_cursor, "eventD_serviceId")
            val _cursorIndexOfLinkedTransportAid_1: Int =
                getColumnIndexOrThrow(_cursor, "eventDataLinkedTransportAid")
            // contractPointer is EventData's link to Contract.contractId. In a row where the left
            // join found no event, it is NULL along with every other event column.
            val _cursorIndexOfContractPointer: Int =
                getColumnIndexOrThrow(_cursor, "contractPointer")
            val _cursorIndexOfVersionNumber_1: Int =
                getColumnIndexOrThrow(_cursor, "eventVersionNumber")
            val _cursorIndexOfDateStamp: Int = getColumnIndexOrThrow(_cursor, "eventDateStamp")
            val _cursorIndexOfTimeStamp: Int = getColumnIndexOrThrow(_cursor, "eventTimeStamp")
            val _cursorIndexOfNetworkId: Int =
                getColumnIndexOrThrow(_cursor, "eventNetworkId")
            val _cursorIndexOfServiceProvider: Int =
                getColumnIndexOrThrow(_cursor, "eventServiceProvider")
            val _cursorIndexOfCode: Int = getColumnIndexOrThrow(_cursor, "eventCode")
            val _cursorIndexOfTotalJourneys: Int =
                getColumnIndexOrThrow(_cursor, "eventTotalJourneys")
            val _cursorIndexOfLocationId: Int =
                getColumnIndexOrThrow(_cursor, "eventLocationId")
            val _cursorIndexOfRouteNumber: Int =
                getColumnIndexOrThrow(_cursor, "eventRouteNumber")
            val _cursorIndexOfJourneyRun: Int =
                getColumnIndexOrThrow(_cursor, "eventJourneyRun")
            val _cursorIndexOfDeviceId: Int =
                getColumnIndexOrThrow(_cursor, "eventDeviceId")
            val _cursorIndexOfDestination: Int =
                getColumnIndexOrThrow(_cursor, "eventDestination")
            val _cursorIndexOfInterchangePassengers: Int =
                getColumnIndexOrThrow(_cursor, "eventInterchangePassengers")
            val _cursorIndexOfPriceAmount_1: Int =
                getColumnIndexOrThrow(_cursor, "eventPriceAmount")
            val _cursorIndexOfDateStamp_1: Int =
                getColumnIndexOrThrow(_cursor, "eventDataFirstDateStamp")
            val _cursorIndexOfTimeStamp_1: Int =
                getColumnIndexOrThrow(_cursor, "eventDataFirstTimeStamp")
            val _cursorIndexOfLocation: Int =
                getColumnIndexOrThrow(_cursor, "eventDataFirstLocation")
            val _cursorIndexOfTransport: Int =
                getColumnIndexOrThrow(_cursor, "eventTypeTransport")
            val _cursorIndexOfCircumstance: Int =
                getColumnIndexOrThrow(_cursor, "eventTypeCircumstance")
            // Despite its name, contractProvider is an EventData column, not a Contract one. It is
            // read into the event object, and nothing on the contract side uses it.
            val _cursorIndexOfContractProvider: Int =
                getColumnIndexOrThrow(_cursor, "contractProvider")
            val _cursorIndexOfCodeQRData: Int =
                getColumnIndexOrThrow(_cursor, "codeQRData")
            // This tariffId is the EventData column. The contract's own tariff column is
            // contractTariffId, which was looked up earlier with the other contract columns.
            val _cursorIndexOfTariffId_1: Int =
                getColumnIndexOrThrow(_cursor, "tariffId")
            val _cursorIndexOfInspectionElements: Int =
                getColumnIndexOrThrow(_cursor, "inspectionElements")
            val _cursorIndexOfStibInspectionElements: Int =
                getColumnIndexOrThrow(_cursor, "stibInspectionElements")
            val _cursorIndexOfSncbInspectionElements: Int =
                getColumnIndexOrThrow(_cursor, "sncbInspectionElements")
            val _cursorIndexOfDelijnInspectionElements: Int =
                getColumnIndexOrThrow(_cursor, "delijnInspectionElements")
            val _cursorIndexOfValidationDataHistory: Int =
                getColumnIndexOrThrow(_cursor, "validationDataHistory")
            val _cursorIndexOfCounterStartReference: Int =
                getColumnIndexOrThrow(_cursor, "counterStartReference")
            // Counter columns start here. The unprefixed linkedTransportAid looked up a few lines
            // below is the SDKCounter column. It is distinct from contractLinkedTransportAid and
            // eventDataLinkedTransportAid, and only the contract one is filtered on in this query.
            val _cursorIndexOfCounterId_1: Int =
                getColumnIndexOrThrow(_cursor, "count_counterId")
            val _cursorIndexOfCounterType: Int = getColumnIndexOrThrow(_cursor, "counterType")
            val _cursorIndexOfServiceId_2: Int =
                getColumnIndexOrThrow(_cursor, "count_serviceId")
            val _cursorIndexOfLinkedTransportAid_2: Int =
                getColumnIndexOrThrow(_cursor, "linkedTransportAid")
            val _cursorIndexOfCounterTypeAsDateAndNumberOfJourneys: Int =
                getColumnIndexOrThrow(_cursor, "counterTypeAsDateAndNumberOfJourneys")
            // The variable name says CounterTypeAs, but the column is counterAsNumberOfJourneys.
            // The string is what must match the table, and every other query in this class looks
            // the column up under the same string.
            val _cursorIndexOfCounterTypeAsNumberOfJourneys: Int =
                getColumnIndexOrThrow(_cursor, "counterAsNumberOfJourneys")
            val _cursorIndexOfCounterTypeAsReverseJourney: Int =
                getColumnIndexOrThrow(_cursor, "counterTypeAsReverseNumberOfJourney")
            val _cursorIndexOfCounterTypeAsValidityStartDate: Int =
                getColumnIndexOrThrow(_cursor, "counterTypeAsValidityStartDate")
            val _cursorIndexOfCounterTypeAsDateAndNumberOfDays: Int =
                getColumnIndexOrThrow(_cursor, "counterTypeAsDateAndNumberOfDays")
            val _cursorIndexOfCounterTypeAsValidityStartTimeAndNbJourneys: Int =
                getColumnIndexOrThrow(_cursor,
                    "counterTypeAsValidityStartTimeAndNumberOfJourneys")
            val _cursorIndexOfCounterTypeAsValidityStartTimeAndNbDays: Int =
                getColumnIndexOrThrow(_cursor, "counterTypeAsValidityStartTimeAndNumberOfDays")
            // Sized from the row count, so the list does not need to grow while rows are added.
            // When no contract matches the transport id, the loop never runs and an empty list is
            // returned, not null.
            val _result: MutableList<EventBundle> = ArrayList<EventBundle>(_cursor.getCount())
            // The cursor starts before the first row. moveToNext therefore both advances to each
            // row and ends the loop when the rows run out.
            while (_cursor.moveToNext()) {
                val _item: EventBundle
                // The contract counts as absent only when all 28 of its columns are NULL in this
                // row. Contract drives the query, so each row comes from a stored Contract row.
                // This branch is reached only for a contract stored with every column NULL.
                val _tmpContract: Contract?
                if (_cursor.isNull(_cursorIndexOfContractId) && _cursor.isNull(_cursorIndexOfCounterId)
                    && _cursor.isNull(_cursorIndexOfServiceId) && _cursor.isNull(_cursorIndexOfLinkedTransportAid)
                    && _cursor.isNull(_cursorIndexOfContractPriority)
                    && _cursor.isNull(_cursorIndexOfVersionNumber) && _cursor.isNull(_cursorIndexOfArticleId)
                    && _cursor.isNull(_cursorIndexOfSerialNumber)
                    && _cursor.isNull(_cursorIndexOfValidityStartDate)
                    && _cursor.isNull(_cursorIndexOfValidityEndDate)
                    && _cursor.isNull(_cursorIndexOfTariffProvider)
                    && _cursor.isNull(_cursorIndexOfTariffIsMultiOperator)
                    && _cursor.isNull(_cursorIndexOfTariffCounterType) &&
                    _cursor.isNull(_cursorIndexOfTariffId) && _cursor.isNull(_cursorIndexOfVehicleClassAllowed)
                    && _cursor.isNull(_cursorIndexOfSaleSamId)
                    && _cursor.isNull(_cursorIndexOfSaleSamCount) &&
                    _cursor.isNull(_cursorIndexOfPriceAmount) && _cursor.isNull(_cursorIndexOfPassengersMax)
                    && _cursor.isNull(_cursorIndexOfJourneyInterchanges)
                    && _cursor.isNull(_cursorIndexOfValidityInfoRestrictTime)
                    && _cursor.isNull(_cursorIndexOfValidityInfoRestrictCode)
                    && _cursor.isNull(_cursorIndexOfValidityInfoSaleDate)
                    && _cursor.isNull(_cursorIndexOfValidityInfoDurationType) &&
                    _cursor.isNull(_cursorIndexOfValidityInfoDurationValue)
                    && _cursor.isNull(_cursorIndexOfValidityInfoPeriodJourneysType) &&
                    _cursor.isNull(_cursorIndexOfValidityInfoPeriodJourneysValue) &&
                    _cursor.isNull(_cursorIndexOfStatus)
                ) {
                    _tmpContract = null
                } else {
                    // Non-null Int fields are read without a NULL test. Android's cursor returns 0
                    // from getInt on a NULL value, so a NULL priority, for example, becomes 0 in
                    // the Contract instead of causing an error.
                    val _tmpContractId: Int = _cursor.getInt(_cursorIndexOfContractId)
                    val _tmpCounterId: Int = _cursor.getInt(_cursorIndexOfCounterId)
                    val _tmpServiceId: Int = _cursor.getInt(_cursorIndexOfServiceId)
                    val _tmpLinkedTransportAid: String?
                    if (_cursor.isNull(_cursorIndexOfLinkedTransportAid)) {
                        _tmpLinkedTransportAid = null
                    } else {
                        _tmpLinkedTransportAid = _cursor.getString(_cursorIndexOfLinkedTransportAid)
                    }
                    val _tmpPriority: Int = _cursor.getInt(_cursorIndexOfContractPriority)
                    val _tmpVersionNumber: Int = _cursor.getInt(_cursorIndexOfVersionNumber)
                    val _tmpArticleId: Int = _cursor.getInt(_cursorIndexOfArticleId)
                    val _tmpSerialNumber: String?
                    if (_cursor.isNull(_cursorIndexOfSerialNumber)) {
                        _tmpSerialNumber = null
                    } else {
                        _tmpSerialNumber = _cursor.getString(_cursorIndexOfSerialNumber)
                    }
                    val _tmpValidityStartDate: String?
                    if (_cursor.isNull(_cursorIndexOfValidityStartDate)) {
                        _tmpValidityStartDate = null
                    } else {
                        _tmpValidityStartDate = _cursor.getString(_cursorIndexOfValidityStartDate)
                    }
                    val _tmpValidityEndDate: String?
                    if (_cursor.isNull(_cursorIndexOfValidityEndDate)) {
                        _tmpValidityEndDate = null
                    } else {
                        _tmpValidityEndDate = _cursor.getString(_cursorIndexOfValidityEndDate)
                    }
                    // tariffProvider is read as a plain Int, like priority and version number. The
                    // multi-operator flag that follows needs a conversion, because the column
                    // holds an integer.
                    val _tmpTariffProvider: Int = _cursor.getInt(_cursorIndexOfTariffProvider)
                    val _tmpTariffIsMultiOperator: Boolean
                    // SQLite has no boolean type, so the flag is stored as an integer and any
                    // nonzero value counts as true. A value of 1 gives true and 0 gives false.
                    // NULL reads as 0 and also gives false.
                    val _tmp: Int = _cursor.getInt(_cursorIndexOfTariffIsMultiOperator)
                    _tmpTariffIsMultiOperator = _tmp != 0
                    val _tmpTariffCounterType: Int = _cursor.getInt(_cursorIndexOfTariffCounterType)
                    val _tmpTariffId: String?
                    if (_cursor.isNull(_cursorIndexOfTariffId)) {
                        _tmpTariffId = null
                    } else {
                        _tmpTariffId = _cursor.getString(_cursorIndexOfTariffId)
                    }
                    val _tmpVehicleClassAllowed: String?
                    if (_cursor.isNull(_cursorIndexOfVehicleClassAllowed)) {
                        _tmpVehicleClassAllowed = null
                    } else {
                        _tmpVehicleClassAllowed = _cursor.getString(_cursorIndexOfVehicleClassAllowed)
                    }
                    val _tmpSaleSamId: String?
                    if (_cursor.isNull(_cursorIndexOfSaleSamId)) {
                        _tmpSaleSamId = null
                    } else {
                        _tmpSaleSamId = _cursor.getString(_cursorIndexOfSaleSamId)
                    }
                    val _tmpSaleSamCount: String?
                    if (_cursor.isNull(_cursorIndexOfSaleSamCount)) {
                        _tmpSaleSamCount = null
                    } else {
                        _tmpSaleSamCount = _cursor.getString(_cursorIndexOfSaleSamCount)
                    }
                    val _tmpPriceAmount: Int = _cursor.getInt(_cursorIndexOfPriceAmount)
                    val _tmpPassengersMax: Int = _cursor.getInt(_cursorIndexOfPassengersMax)
                    // Passengers and interchanges are non-null Ints like the price, so a NULL in
                    // any of these three columns reads as 0.
                    val _tmpJourneyInterchanges: Int = _cursor.getInt(_cursorIndexOfJourneyInterchanges)
                    // Restriction time and code are read as nullable strings. Unlike the other
                    // contract strings, they are passed to Contract without an empty-string
                    // default, so a NULL in either column arrives as null.
                    val _tmpValidityInfoRestrictTime: String?
                    if (_cursor.isNull(_cursorIndexOfValidityInfoRestrictTime)) {
                        _tmpValidityInfoRestrictTime = null
                    } else {
                        _tmpValidityInfoRestrictTime =
                            _cursor.getString(_cursorIndexOfValidityInfoRestrictTime)
                    }
                    val _tmpValidityInfoRestrictCode: String?
                    if (_cursor.isNull(_cursorIndexOfValidityInfoRestrictCode)) {
                        _tmpValidityInfoRestrictCode = null
                    } else {
                        _tmpValidityInfoRestrictCode =
                            _cursor.getString(_cursorIndexOfValidityInfoRestrictCode)
                    }
                    val _tmpValidityInfoSaleDate: String?
                    if (_cursor.isNull(_cursorIndexOfValidityInfoSaleDate)) {
                        _tmpValidityInfoSaleDate = null
                    } else {
                        _tmpValidityInfoSaleDate = _cursor.getString(_cursorIndexOfValidityInfoSaleDate)
                    }
                    val _tmpValidityInfoDurationType: Int =
                        _cursor.getInt(_cursorIndexOfValidityInfoDurationType)
                    val _tmpValidityInfoDurationValue: Int =
                        _cursor.getInt(_cursorIndexOfValidityInfoDurationValue)
                    val _tmpValidityInfoPeriodJourneysType: Int =
                        _cursor.getInt(_cursorIndexOfValidityInfoPeriodJourneysType)
                    val _tmpValidityInfoPeriodJourneysValue: Int =
                        _cursor.getInt(_cursorIndexOfValidityInfoPeriodJourneysValue)
                    val _tmpStatus: Int = _cursor.getInt(_cursorIndexOfStatus)
                    // Arguments are positional and must follow Contract's constructor order. Every
                    // nullable string except the two restriction fields gets an empty-string
                    // default. After loading, a NULL and an empty string in those columns
                    // therefore look the same. The restriction time and code keep null.
                    _tmpContract = Contract(_tmpContractId,
                        _tmpCounterId,
                        _tmpServiceId,
                        _tmpLinkedTransportAid ?: "",
                        _tmpPriority,
                        _tmpVersionNumber,
                        _tmpArticleId,
                        _tmpSerialNumber ?: "",
                        _tmpValidityStartDate ?: "",
                        _tmpValidityEndDate ?: "",
                        _tmpTariffProvider,
                        _tmpTariffIsMultiOperator,
                        _tmpTariffCounterType,
                        _tmpTariffId ?: "",
                        _tmpVehicleClassAllowed ?: "",
                        _tmpSaleSamId ?: "",
                        _tmpSaleSamCount ?: "",
                        _tmpPriceAmount,
                        _tmpPassengersMax,
                        _tmpJourneyInterchanges,
                        _tmpValidityInfoRestrictTime,
                        _tmpValidityInfoRestrictCode,
                        _tmpValidityInfoSaleDate ?: "",
                        _tmpValidityInfoDurationType,
                        _tmpValidityInfoDurationValue,
                        _tmpValidityInfoPeriodJourneysType,
                        _tmpValidityInfoPeriodJourneysValue,
                        _tmpStatus)
                }
                // The event is absent when all 32 EventData columns are NULL. That is exactly the
                // row shape the left join produces for a contract with no events. An event written
                // by the insert adapter always has a non-null eventId, so such an event never
                // looks absent.
                val _tmpEventData: EventData?
                if (_cursor.isNull(_cursorIndexOfEventId) && _cursor.isNull(_cursorIndexOfServiceId_1)
                    && _cursor.isNull(_cursorIndexOfLinkedTransportAid_1)
                    && _cursor.isNull(_cursorIndexOfContractPointer)
                    && _cursor.isNull(_cursorIndexOfVersionNumber_1)
                    && _cursor.isNull(_cursorIndexOfDateStamp) && _cursor.isNull(_cursorIndexOfTimeStamp)
                    && _cursor.isNull(_cursorIndexOfNetworkId) && _cursor.isNull(_cursorIndexOfServiceProvider)
                    && _cursor.isNull(_cursorIndexOfCode) && _cursor.isNull(_cursorIndexOfTotalJourneys)
                    && _cursor.isNull(_cursorIndexOfLocationId) && _cursor.isNull(_cursorIndexOfRouteNumber)
                    && _cursor.isNull(_cursorIndexOfJourneyRun) && _cursor.isNull(_cursorIndexOfDeviceId)
                    && _cursor.isNull(_cursorIndexOfDestination)
                    && _cursor.isNull(_cursorIndexOfInterchangePassengers)
                    && _cursor.isNull(_cursorIndexOfPriceAmount_1)
                    && _cursor.isNull(_cursorIndexOfDateStamp_1) && _cursor.isNull(_cursorIndexOfTimeStamp_1)
                    && _cursor.isNull(_cursorIndexOfLocation) && _cursor.isNull(_cursorIndexOfTransport)
                    && _cursor.isNull(_cursorIndexOfCircumstance) && _cursor.isNull(_cursorIndexOfContractProvider)
                    && _cursor.isNull(_cursorIndexOfCodeQRData) && _cursor.isNull(_cursorIndexOfTariffId_1)
                    && _cursor.isNull(_cursorIndexOfInspectionElements)
                    && _cursor.isNull(_cursorIndexOfStibInspectionElements)
                    && _cursor.isNull(_cursorIndexOfSncbInspectionElements)
                    && _cursor.isNull(_cursorIndexOfDelijnInspectionElements)
                    && _cursor.isNull(_cursorIndexOfValidationDataHistory)
                    && _cursor.isNull(_cursorIndexOfCounterStartReference)
                ) {
                    // With no event, the bundle still carries the contract and counter. Callers
                    // tell the two cases apart by checking whether eventData is null.
                    _tmpEventData = null
                } else {
                    // Non-null Int fields fall back to 0 on NULL, as on the contract side. For
                    // example, a NULL eventTotalJourneys would read as 0.
                    val _tmpEventId: Int = _cursor.getInt(_cursorIndexOfEventId)
                    val _tmpServiceId_1: Int = _cursor.getInt(_cursorIndexOfServiceId_1)
                    val _tmpLinkedTransportAid_1: String?
                    if (_cursor.isNull(_cursorIndexOfLinkedTransportAid_1)) {
                        _tmpLinkedTransportAid_1 = null
                    } else {
                        _tmpLinkedTransportAid_1 = _cursor.getString(_cursorIndexOfLinkedTransportAid_1)
                    }
                    val _tmpContractPointer: Int = _cursor.getInt(_cursorIndexOfContractPointer)
                    val _tmpVersionNumber_1: Int = _cursor.getInt(_cursorIndexOfVersionNumber_1)
                    val _tmpDateStamp: String?
                    if (_cursor.isNull(_cursorIndexOfDateStamp)) {
                        _tmpDateStamp = null
                    } else {
                        _tmpDateStamp = _cursor.getString(_cursorIndexOfDateStamp)
                    }
                    val _tmpTimeStamp: String?
                    if (_cursor.isNull(_cursorIndexOfTimeStamp)) {
                        _tmpTimeStamp = null
                    } else {
                        _tmpTimeStamp = _cursor.getString(_cursorIndexOfTimeStamp)
                    }
                    val _tmpNetworkId: Int = _cursor.getInt(_cursorIndexOfNetworkId)
                    val _tmpServiceProvider: Int = _cursor.getInt(_cursorIndexOfServiceProvider)
                    val _tmpCode: Int = _cursor.getInt(_cursorIndexOfCode)
                    val _tmpTotalJourneys: Int = _cursor.getInt(_cursorIndexOfTotalJourneys)
                    val _tmpLocationId: String?
                    if (_cursor.isNull(_cursorIndexOfLocationId)) {
                        _tmpLocationId = null
                    } else {
                        _tmpLocationId = _cursor.getString(_cursorIndexOfLocationId)
                    }
                    val _tmpRouteNumber: String?
                    if (_cursor.isNull(_cursorIndexOfRouteNumber)) {
                        _tmpRouteNumber = null
                    } else {
                        _tmpRouteNumber = _cursor.getString(_cursorIndexOfRouteNumber)
                    }
                    val _tmpJourneyRun: String?
                    if (_cursor.isNull(_cursorIndexOfJourneyRun)) {
                        _tmpJourneyRun = null
                    } else {
                        _tmpJourneyRun = _cursor.getString(_cursorIndexOfJourneyRun)
                    }
                    val _tmpDeviceId: String?
                    if (_cursor.isNull(_cursorIndexOfDeviceId)) {
                        _tmpDeviceId = null
                    } else {
                        _tmpDeviceId = _cursor.getString(_cursorIndexOfDeviceId)
                    }
                    val _tmpDestination: String?
                    if (_cursor.isNull(_cursorIndexOfDestination)) {
                        _tmpDestination = null
                    } else {
                        _tmpDestination = _cursor.getString(_cursorIndexOfDestination)
                    }
                    // Kept as Int?, mirroring the nullable binding at placeholder 17 of the insert
                    // adapter, so null and 0 stay distinct after a round trip.
                    val _tmpInterchangePassengers: Int?
                    if (_cursor.isNull(_cursorIndexOfInterchangePassengers)) {
                        _tmpInterchangePassengers = null
                    } else {
                        _tmpInterchangePassengers = _cursor.getInt(_cursorIndexOfInterchangePassengers)
                    }
                    val _tmpPriceAmount_1: Int?
                    if (_cursor.isNull(_cursorIndexOfPriceAmount_1)) {
                        _tmpPriceAmount_1 = null
                    } else {
                        _tmpPriceAmount_1 = _cursor.getInt(_cursorIndexOfPriceAmount_1)
                    }
                    val _tmpDateStamp_1: String?
                    if (_cursor.isNull(_cursorIndexOfDateStamp_1)) {
                        _tmpDateStamp_1 = null
                    } else {
                        _tmpDateStamp_1 = _cursor.getString(_cursorIndexOfDateStamp_1)
                    }
                    val _tmpTimeStamp_1: String?
                    if (_cursor.isNull(_cursorIndexOfTimeStamp_1)) {
                        _tmpTimeStamp_1 = null
                    } else {
                        _tmpTimeStamp_1 = _cursor.getString(_cursorIndexOfTimeStamp_1)
                    }
                    val _tmpLocation: String?
                    if (_cursor.isNull(_cursorIndexOfLocation)) {
                        _tmpLocation = null
                    } else {
                        _tmpLocation = _cursor.getString(_cursorIndexOfLocation)
                    }
                    val _tmpTransport: String?
                    if (_cursor.isNull(_cursorIndexOfTransport)) {
                        _tmpTransport = null
                    } else {
                        _tmpTransport = _cursor.getString(_cursorIndexOfTransport)
                    }
                    val _tmpCircumstance: Int = _cursor.getInt(_cursorIndexOfCircumstance)
                    val _tmpContractProvider: String?
                    if (_cursor.isNull(_cursorIndexOfContractProvider)) {
                        _tmpContractProvider = null
                    } else {
                        _tmpContractProvider = _cursor.getString(_cursorIndexOfContractProvider)
                    }
                    val _tmpCodeQRData: String?
                    if (_cursor.isNull(_cursorIndexOfCodeQRData)) {
                        _tmpCodeQRData = null
                    } else {
                        _tmpCodeQRData = _cursor.getString(_cursorIndexOfCodeQRData)
                    }
                    val _tmpTariffId_1: String?
                    if (_cursor.isNull(_cursorIndexOfTariffId_1)) {
                        _tmpTariffId_1 = null
                    } else {
                        _tmpTariffId_1 = _cursor.getString(_cursorIndexOfTariffId_1)
                    }
                    // Raw inspection-map text, or null for NULL. It is not used directly. The next
                    // statement turns it into the map that EventData receives.
                    val _tmpInspectionElements: String?
                    if (_cursor.isNull(_cursorIndexOfInspectionElements)) {
                        _tmpInspectionElements = null
                    } else {
                        _tmpInspectionElements = _cursor.getString(_cursorIndexOfInspectionElements)
                    }
                    // The converter receives the text or null and returns a Map that is declared
                    // non-null, so EventData always gets a map object here. What it returns for
                    // null or malformed text is decided inside DatabaseConverters.
                    val _tmpInspectionElements_1: Map<String, String> =
                        converter.toStringMap(_tmpInspectionElements)
                    // These three inspection strings and the validation history go to EventData
                    // exactly as read, with no empty-string default, so a NULL stays null.
                    val _tmpStibInspectionElements: String?
                    if (_cursor.isNull(_cursorIndexOfStibInspectionElements)) {
                        _tmpStibInspectionElements = null
                    } else {
                        _tmpStibInspectionElements = _cursor.getString(_cursorIndexOfStibInspectionElements)
                    }
                    val _tmpSncbInspectionElements: String?
                    if (_cursor.isNull(_cursorIndexOfSncbInspectionElements)) {
                        _tmpSncbInspectionElements = null
                    } else {
                        _tmpSncbInspectionElements = _cursor.getString(_cursorIndexOfSncbInspectionElements)
                    }
                    val _tmpDelijnInspectionElements: String?
                    if (_cursor.isNull(_cursorIndexOfDelijnInspectionElements)) {
                        _tmpDelijnInspectionElements = null
                    } else {
                        _tmpDelijnInspectionElements =
                            _cursor.getString(_cursorIndexOfDelijnInspectionElements)
                    }
                    val _tmpValidationDataHistory: String?
                    if (_cursor.isNull(_cursorIndexOfValidationDataHistory)) {
                        _tmpValidationDataHistory = null
                    } else {
                        _tmpValidationDataHistory = _cursor.getString(_cursorIndexOfValidationDataHistory)
                    }
                    // Read as Int?, matching the nullable binding at placeholder 32. A NULL
                    // reference stays null rather than becoming 0.
                    val _tmpCounterStartReference: Int?
                    if (_cursor.isNull(_cursorIndexOfCounterStartReference)) {
                        _tmpCounterStartReference = null
                    } else {
                        _tmpCounterStartReference = _cursor.getInt(_cursorIndexOfCounterStartReference)
                    }
                    // Arguments follow the insert adapter's column order one for one: position 1
                    // is eventId, position 17 is the interchange passengers and position 32 is
                    // counterStartReference. Strings other than the inspection columns and the
                    // history get an empty-string default.
                    _tmpEventData = EventData(_tmpEventId,
                        _tmpServiceId_1,
                        _tmpLinkedTransportAid_1 ?: "",
                        _tmpContractPointer,
                        _tmpVersionNumber_1,
                        _tmpDateStamp ?: "",
                        _tmpTimeStamp ?: "",
                        _tmpNetworkId,
                        _tmpServiceProvider,
                        _tmpCode,
                        _tmpTotalJourneys,
                        _tmpLocationId ?: "",
                        _tmpRouteNumber ?: "",
                        _tmpJourneyRun ?: "",
                        _tmpDeviceId ?: "",
                        _tmpDestination ?: "",
                        _tmpInterchangePassengers,
                        _tmpPriceAmount_1,
                        _tmpDateStamp_1 ?: "",
                        _tmpTimeStamp_1 ?: "",
                        _tmpLocation ?: "",
                        _tmpTransport ?: "",
                        _tmpCircumstance,
                        _tmpContractProvider ?: "",
                        _tmpCodeQRData ?: "",
                        _tmpTariffId_1 ?: "",
                        _tmpInspectionElements_1,
                        _tmpStibInspectionElements,
                        _tmpSncbInspectionElements,
                        _tmpDelijnInspectionElements,
                        _tmpValidationDataHistory,
                        _tmpCounterStartReference)
                }
                // The counter is absent only when all 11 SDKCounter columns are NULL. The inner
                // join means each row already matched a counter row, so this test is met only by a
                // counter stored with every column NULL.
                val _tmpCounter: SDKCounter?
                if (_cursor.isNull(_cursorIndexOfCounterId_1) && _cursor.isNull(_cursorIndexOfCounterType)
                    && _cursor.isNull(_cursorIndexOfServiceId_2)
                    && _cursor.isNull(_cursorIndexOfLinkedTransportAid_2)
                    && _cursor.isNull(_cursorIndexOfCounterTypeAsDateAndNumberOfJourneys)
                    && _cursor.isNull(_cursorIndexOfCounterTypeAsNumberOfJourneys)
                    && _cursor.isNull(_cursorIndexOfCounterTypeAsReverseJourney)
                    && _cursor.isNull(_cursorIndexOfCounterTypeAsValidityStartDate)
                    && _cursor.isNull(_cursorIndexOfCounterTypeAsDateAndNumberOfDays)
                    && _cursor.isNull(_cursorIndexOfCounterTypeAsValidityStartTimeAndNbJourneys)
                    && _cursor.isNull(_cursorIndexOfCounterTypeAsValidityStartTimeAndNbDays)
                ) {
                    _tmpCounter = null
                } else {
                    // count_counterId is read as the counter's id. In this row it equals the
                    // contract's cont_counterId, because that equality is the join condition.
                    val _tmpCounterId_1: Int = _cursor.getInt(_cursorIndexOfCounterId_1)
                    // counterType is a plain Int. Each of the seven type-specific columns below is
                    // decoded whatever counterType holds, so a counter can carry several decoded
                    // objects or none.
                    val _tmpCounterType: Int = _cursor.getInt(_cursorIndexOfCounterType)
                    val _tmpServiceId_2: Int = _cursor.getInt(_cursorIndexOfServiceId_2)
                    val _tmpLinkedTransportAid_2: String?
                    if (_cursor.isNull(_cursorIndexOfLinkedTransportAid_2)) {
                        _tmpLinkedTransportAid_2 = null
                    } else {
                        _tmpLinkedTransportAid_2 = _cursor.getString(_cursorIndexOfLinkedTransportAid_2)
                    }
                    // Each counter-type column follows the same two steps. First the text is read,
                    // or null for NULL. Then it is passed to the matching converter method, which
                    // returns a nullable object. The converters are called even with null input,
                    // so how null is treated is up to them.
                    val _tmpCounterTypeAsDateAndNumberOfJourneys: String?
                    if (_cursor.isNull(_cursorIndexOfCounterTypeAsDateAndNumberOfJourneys)) {
                        _tmpCounterTypeAsDateAndNumberOfJourneys = null
                    } else {
                        _tmpCounterTypeAsDateAndNumberOfJourneys =
                            _cursor.getString(_cursorIndexOfCounterTypeAsDateAndNumberOfJourneys)
                    }
                    val _tmpCounterTypeAsDateAndNumberOfJourneys_1: SDKCounterTypeAsDateAndNumberOfJourneys? =
                        converter.toDateAndNumberOfJourneysCounter(_tmpCounterTypeAsDateAndNumberOfJourneys)
                    val _tmpCounterTypeAsNumberOfJourneys: String?
                    if (_cursor.isNull(_cursorIndexOfCounterTypeAsNumberOfJourneys)) {
                        _tmpCounterTypeAsNumberOfJourneys = null
                    } else {
                        _tmpCounterTypeAsNumberOfJourneys =
                            _cursor.getString(_cursorIndexOfCounterTypeAsNumberOfJourneys)
                    }
                    val _tmpCounterTypeAsNumberOfJourneys_1: SDKCounterTypeAsNumberOfJourneys? =
                        converter.toNumberOfJourneysCounter(_tmpCounterTypeAsNumberOfJourneys)
                    val _tmpCounterTypeAsReverseJourney: String?
                    if (_cursor.isNull(_cursorIndexOfCounterTypeAsReverseJourney)) {
                        _tmpCounterTypeAsReverseJourney = null
                    } else {
                        _tmpCounterTypeAsReverseJourney =
                            _cursor.getString(_cursorIndexOfCounterTypeAsReverseJourney)
                    }
                    // The reverse-journey column is decoded in the same way. An exception thrown
                    // by any converter propagates out of the loop. The finally block still closes
                    // the cursor and releases the query, and no partial list is returned.
                    val _tmpCounterTypeAsReverseJourney_1: SDKCounterTypeAsReverseNumberOfJourney? =
                        converter.toReverseNumberOfJourneyCounter(_tmpCounterTypeAsReverseJourney)
                    val _tmpCounterTypeAsValidityStartDate: String?
                    if (_cursor.isNull(_cursorIndexOfCounterTypeAsValidityStartDate)) {
                        _tmpCounterTypeAsValidityStartDate = null
                    } else {
                        _tmpCounterTypeAsValidityStartDate =
                            _cursor.getString(_cursorIndexOfCounterTypeAsValidityStartDate)
                    }
                    val _tmpCounterTypeAsValidityStartDate_1: SDKCounterTypeAsValidityStartDate? =
                        converter.toValidityStartDateCounter(_tmpCounterTypeAsValidityStartDate)
                    val _tmpCounterTypeAsDateAndNumberOfDays: String?
                    if (_cursor.isNull(_cursorIndexOfCounterTypeAsDateAndNumberOfDays)) {
                        _tmpCounterTypeAsDateAndNumberOfDays = null
                    } else {
                        _tmpCounterTypeAsDateAndNumberOfDays =
                            _cursor.getString(_cursorIndexOfCounterTypeAsDateAndNumberOfDays)
                    }
                    val _tmpCounterTypeAsDateAndNumberOfDays_1: SDKCounterTypeAsDateAndNumberOfDays? =
                        converter.toDateAndNumberOfDaysCounter(_tmpCounterTypeAsDateAndNumberOfDays)
                    val _tmpCounterTypeAsValidityStartTimeAndNumberOfJourneys: String?
                    if (_cursor.isNull(_cursorIndexOfCounterTypeAsValidityStartTimeAndNbJourneys)) {
                        _tmpCounterTypeAsValidityStartTimeAndNumberOfJourneys = null
                    } else {
                        _tmpCounterTypeAsValidityStartTimeAndNumberOfJourneys =
                            _cursor.getString(_cursorIndexOfCounterTypeAsValidityStartTimeAndNbJourneys)
                    }
                    val _tmpCounterTypeAsValidityStartTimeAndNumberOfJourneys_1: SDKCounterTypeAsValidityStartTimeAndNumberOfJourneys? =
                        converter.toValidityStartTimeAndNumberOfJourneysCounter(_tmpCounterTypeAsValidityStartTimeAndNumberOfJourneys)
                    val _tmpCounterTypeAsValidityStartTimeAndNumberOfDays: String?
                    if (_cursor.isNull(_cursorIndexOfCounterTypeAsValidityStartTimeAndNbDays)) {
                        _tmpCounterTypeAsValidityStartTimeAndNumberOfDays = null
                    } else {
                        _tmpCounterTypeAsValidityStartTimeAndNumberOfDays =
                            _cursor.getString(_cursorIndexOfCounterTypeAsValidityStartTimeAndNbDays)
                    }
                    val _tmpCounterTypeAsValidityStartTimeAndNumberOfDays_1: SDKCounterTypeAsValidityStartTimeAndNumberOfDays? =
                        converter.toValidityStartTimeAndNumberOfDaysCounter(_tmpCounterTypeAsValidityStartTimeAndNumberOfDays)
                    // SDKCounter takes the id, the type, the service id and the transport id
                    // first, then the seven decoded type objects in the order their columns were
                    // read. Only the transport id gets an empty-string default.
                    _tmpCounter = SDKCounter(_tmpCounterId_1,
                        _tmpCounterType,
                        _tmpServiceId_2,
                        _tmpLinkedTransportAid_2 ?: "",
                        _tmpCounterTypeAsDateAndNumberOfJourneys_1,
                        _tmpCounterTypeAsNumberOfJourneys_1,
                        _tmpCounterTypeAsReverseJourney_1,
                        _tmpCounterTypeAsValidityStartDate_1,
                        _tmpCounterTypeAsDateAndNumberOfDays_1,
                        _tmpCounterTypeAsValidityStartTimeAndNumberOfJourneys_1,
                        _tmpCounterTypeAsValidityStartTimeAndNumberOfDays_1)
                }
                // EventBundle is filled through its properties after construction. Any of the
                // three may be null, depending on the all-NULL tests above.
                _item = EventBundle()
                _item.contract = _tmpContract
                _item.eventData = _tmpEventData
                _item.counter = _tmpCounter
                _result.add(_item)
            }
            // Returning from inside try still runs the finally block, so the cursor is closed and
            // the query released after the list is complete.
            return _result
        } finally {
            // The cursor is closed before its query object goes back to the pool, because the
            // cursor was produced from that query.
            _cursor.close()
            _statement.release()
        }
    }

    /**
     * Returns contract bundles for one transport id, filtered by priority and start date and
     * ordered by sale date. The rows are mapped with if-expressions instead of declared variables,
     * but the result has the same shape as in getAllEventAndContracts.
     */
    override fun getAllEventAndContractsAvailable(linkedTransportAid: String) : List<EventBundle> {
        // Same joins as getAllEventAndContracts, with two extra filters. contractPriority < 12
        // keeps 0 or 11 but not 12 or 255, and it drops NULL priorities because a comparison with
        // NULL is never true. contractValidityStartDate != '' drops empty start dates and, for the
        // same reason, NULL ones. Rows sort by sale date text, descending, with NULL last.
        val sql = "SELECT  Contract.*, SDKCounter.* ,EventData.* FROM  Contract INNER JOIN SDKCounter ON  Contract.cont_counterId = SDKCounter.count_counterId LEFT JOIN EventData ON EventData.contractPointer = Contract.contractId  WHERE Contract.contractLinkedTransportAid = ? AND (Contract.contractPriority < 12  AND Contract.contractValidityStartDate != '')  ORDER BY Contract.contractValidityInfoSaleDate DESC"
        // One bind argument for the single placeholder. The query object comes from Room's pool
        // and goes back to it in the finally block.
        val statement = RoomSQLiteQuery.acquire(sql, 1)
        if (linkedTransportAid == null) {
            statement.bindNull(1)
        } else {
            statement.bindString(1, linkedTransportAid)
        }
        // Throws when called from inside a suspending transaction. This check happens before the
        // query runs, so no cursor exists yet.
        database.assertNotSuspendingTransaction()
        // Blocking query with no cursor copy and no cancellation signal. The live cursor is closed
        // in finally.
        val cursor: Cursor = query(database, statement, false, null)
        try {
            // The SELECT lists Contract, SDKCounter and EventData in that order, unlike the other
            // joined queries. Each index is found by name, so the column positions do not matter.
            val _cursorIndexOfContractId = getColumnIndexOrThrow(cursor, "contractId")
            val _cursorIndexOfContCounterId = getColumnIndexOrThrow(cursor, "cont_counterId")
            val _cursorIndexOfContServiceId = getColumnIndexOrThrow(cursor, "cont_serviceId")
            val _cursorIndexOfContractLinkedTransportAid = getColumnIndexOrThrow(cursor, "contractLinkedTransportAid")
            val _cursorIndexOfContractPriority = getColumnIndexOrThrow(cursor, "contractPriority")
            val _cursorIndexOfContractVersionNumber = getColumnIndexOrThrow(cursor, "contractVersionNumber")
            val _cursorIndexOfArticleId = getColumnIndexOrThrow(cursor, "articleId")
            val _cursorIndexOfContractSerialNumber = getColumnIndexOrThrow(cursor, "contractSerialNumber")
            val _cursorIndexOfContractValidityStartDate = getColumnIndexOrThrow(cursor, "contractValidityStartDate")
            val _cursorIndexOfContractValidityEndDate = getColumnIndexOrThrow(cursor, "contractValidityEndDate")
            val _cursorIndexOfContractTariffProvider = getColumnIndexOrThrow(cursor, "contractTariffProvider")
            val _cursorIndexOfContractTariffIsMultiOperator = getColumnIndexOrThrow(cursor, "contractTariffIsMultiOperator")
            val _cursorIndexOfContractTariffCounterType = getColumnIndexOrThrow(cursor, "contractTariffCounterType")
            val _cursorIndexOfContractTariffId = getColumnIndexOrThrow(cursor, "contractTariffId")
            val _cursorIndexOfContractVehicleClassAllowed = getColumnIndexOrThrow(cursor, "contractVehicleClassAllowed")
            val _cursorIndexOfContractSaleSamId = getColumnIndexOrThrow(cursor, "contractSaleSamId")
            val _cursorIndexOfContractSaleSamCount = getColumnIndexOrThrow(cursor, "contractSaleSamCount")
            val _cursorIndexOfContractPriceAmount = getColumnIndexOrThrow(cursor, "contractPriceAmount")
            val _cursorIndexOfContractPassengersMax = getColumnIndexOrThrow(cursor, "contractPassengersMax")
            val _cursorIndexOfContractJourneyInterchanges = getColumnIndexOrThrow(cursor, "contractJourneyInterchanges")
            val _cursorIndexOfContractValidityInfoRestrictTime = getColumnIndexOrThrow(cursor, "contractValidityInfoRestrictTime")
            val _cursorIndexOfContractValidityInfoRestrictCode = getColumnIndexOrThrow(cursor, "contractValidityInfoRestrictCode")
            val _cursorIndexOfContractValidityInfoSaleDate = getColumnIndexOrThrow(cursor, "contractValidityInfoSaleDate")
            val _cursorIndexOfContractValidityInfoDurationType = getColumnIndexOrThrow(cursor, "contractValidityInfoDurationType")
            val _cursorIndexOfContractValidityInfoDurationValue = getColumnIndexOrThrow(cursor, "contractValidityInfoDurationValue")
            val _cursorIndexOfContractValidityInfoPeriodJourneysType = getColumnIndexOrThrow(cursor, "contractValidityInfoPeriodJourneysType")
            val _cursorIndexOfContractValidityInfoPeriodJourneysValue = getColumnIndexOrThrow(cursor, "contractValidityInfoPeriodJourneysValue")
            val _cursorIndexOfContractStatus = getColumnIndexOrThrow(cursor, "contractStatus")
            // Counter columns are resolved before event columns here. The order of these lookups
            // has no effect on the result.
            val _cursorIndexOfCountId = getColumnIndexOrThrow(cursor, "count_counterId")
            val _cursorIndexOfCountType = getColumnIndexOrThrow(cursor, "counterType")
            val _cursorIndexOfCountServiceId = getColumnIndexOrThrow(cursor, "count_serviceId")
            val _cursorIndexOfCountLinkedTransportAid = getColumnIndexOrThrow(cursor, "linkedTransportAid")
            val _cursorIndexOfCountTypeAsDateAndNumberOfJourneys = getColumnIndexOrThrow(cursor, "counterTypeAsDateAndNumberOfJourneys")
            val _cursorIndexOfCountTypeAsNumberOfJourneys = getColumnIndexOrThrow(cursor, "counterAsNumberOfJourneys")
            val _cursorIndexOfCountTypeAsReverseNumberOfJourney = getColumnIndexOrThrow(cursor, "counterTypeAsReverseNumberOfJourney")
            val _cursorIndexOfCountTypeAsValidityStartDate = getColumnIndexOrThrow(cursor, "counterTypeAsValidityStartDate")
            val _cursorIndexOfCountTypeAsDateAndNumberOfDays = getColumnIndexOrThrow(cursor, "counterTypeAsDateAndNumberOfDays")
            val _cursorIndexOfCountTypeAsValidityStartTimeAndNumberOfJourneys = getColumnIndexOrThrow(cursor, "counterTypeAsValidityStartTimeAndNumberOfJourneys")
            val _cursorIndexOfCountTypeAsValidityStartTimeAndNumberOfDays = getColumnIndexOrThrow(cursor, "counterTypeAsValidityStartTimeAndNumberOfDays")
            // Event columns. In rows where the contract has no event, all of these are NULL, and
            // the event test further down yields null.
            val _cursorIndexOfEventId = getColumnIndexOrThrow(cursor, "eventId")
            val _cursorIndexOfEventServiceId = getColumnIndexOrThrow(cursor, "eventD_serviceId")
            val _cursorIndexOfEventLinkedTransportAid = getColumnIndexOrThrow(cursor, "eventDataLinkedTransportAid")
            val _cursorIndexOfEventContractPointer = getColumnIndexOrThrow(cursor, "contractPointer")
            val _cursorIndexOfEventVersionNumber = getColumnIndexOrThrow(cursor, "eventVersionNumber")
            val _cursorIndexOfEventDateStamp = getColumnIndexOrThrow(cursor, "eventDateStamp")
            val _cursorIndexOfEventTimeStamp = getColumnIndexOrThrow(cursor, "eventTimeStamp")
            val _cursorIndexOfEventNetworkId = getColumnIndexOrThrow(cursor, "eventNetworkId")
            val _cursorIndexOfEventServiceProvider = getColumnIndexOrThrow(cursor, "eventServiceProvider")
            val _cursorIndexOfEventCode = getColumnIndexOrThrow(cursor, "eventCode")
            val _cursorIndexOfEventTotalJourneys = getColumnIndexOrThrow(cursor, "eventTotalJourneys")
            val _cursorIndexOfEventLocationId = getColumnIndexOrThrow(cursor, "eventLocationId")
            val _cursorIndexOfEventRouteNumber = getColumnIndexOrThrow(cursor, "eventRouteNumber")
            val _cursorIndexOfEventJourneyRun = getColumnIndexOrThrow(cursor, "eventJourneyRun")
            val _cursorIndexOfEventDeviceId = getColumnIndexOrThrow(cursor, "eventDeviceId")
            val _cursorIndexOfEventDestination = getColumnIndexOrThrow(cursor, "eventDestination")
            val _cursorIndexOfEventInterchangePassengers = getColumnIndexOrThrow(cursor, "eventInterchangePassengers")
            val _cursorIndexOfEventPriceAmount = getColumnIndexOrThrow(cursor, "eventPriceAmount")
            val _cursorIndexOfEventDataFirstDateStamp = getColumnIndexOrThrow(cursor, "eventDataFirstDateStamp")
            val _cursorIndexOfEventDataFirstTimeStamp = getColumnIndexOrThrow(cursor, "eventDataFirstTimeStamp")
            val _cursorIndexOfEventDataFirstLocation = getColumnIndexOrThrow(cursor, "eventDataFirstLocation")
            val _cursorIndexOfEventTypeTransport = getColumnIndexOrThrow(cursor, "eventTypeTransport")
            val _cursorIndexOfEventTypeCircumstance = getColumnIndexOrThrow(cursor, "eventTypeCircumstance")
            // contractProvider and tariffId in this block are EventData columns, not Contract
            // ones, despite the first name.
            val _cursorIndexOfEventContractProvider = getColumnIndexOrThrow(cursor, "contractProvider")
            val _cursorIndexOfEventCodeQRData = getColumnIndexOrThrow(cursor, "codeQRData")
            val _cursorIndexOfEventTariffId = getColumnIndexOrThrow(cursor, "tariffId")
            val _cursorIndexOfEventInspectionElements = getColumnIndexOrThrow(cursor, "inspectionElements")
            val _cursorIndexOfEventStibInspectionElements = getColumnIndexOrThrow(cursor, "stibInspectionElements")
            val _cursorIndexOfEventSncbInspectionElements = getColumnIndexOrThrow(cursor, "sncbInspectionElements")
            val _cursorIndexOfEventDelijnInspectionElements = getColumnIndexOrThrow(cursor, "delijnInspectionElements")
            val _cursorIndexOfEventValidationDataHistory = getColumnIndexOrThrow(cursor, "validationDataHistory")
            val _cursorIndexOfEventCounterStartReference = getColumnIndexOrThrow(cursor, "counterStartReference")
            // Capacity taken from cursor.count. An empty result yields an empty list, not null.
            val _result = ArrayList<EventBundle>(cursor.count)
            // Each row becomes one bundle, so a contract with two events gives two bundles with
            // the same contract values.
            while (cursor.moveToNext()) {
                // region Contract
                val contract = if (cursor.isNull(_cursorIndexOfContractId) && cursor.isNull(_cursorIndexOfContCounterId) && cursor.isNull(_cursorIndexOfContServiceId) && cursor.isNull(_cursorIndexOfContractLinkedTransportAid) &&
                    cursor.isNull(_cursorIndexOfContractPriority) && cursor.isNull(_cursorIndexOfContractVersionNumber) && cursor.isNull(_cursorIndexOfArticleId) && cursor.isNull(_cursorIndexOfContractSerialNumber) &&
                    cursor.isNull(_cursorIndexOfContractValidityStartDate) && cursor.isNull(_cursorIndexOfContractValidityEndDate) && cursor.isNull(_cursorIndexOfContractTariffProvider) && cursor.isNull(_cursorIndexOfContractTariffIsMultiOperator) &&
                    cursor.isNull(_cursorIndexOfContractTariffCounterType) && cursor.isNull(_cursorIndexOfContractTariffId) && cursor.isNull(_cursorIndexOfContractVehicleClassAllowed) &&
                    cursor.isNull(_cursorIndexOfContractSaleSamId) && cursor.isNull(_cursorIndexOfContractSaleSamCount) && cursor.isNull(_cursorIndexOfContractPriceAmount) &&
                    cursor.isNull(_cursorIndexOfContractPassengersMax) && cursor.isNull(_cursorIndexOfContractJourneyInterchanges) && cursor.isNull(_cursorIndexOfContractValidityInfoRestrictTime) &&
                    cursor.isNull(_cursorIndexOfContractValidityInfoRestrictCode) && cursor.isNull(_cursorIndexOfContractValidityInfoSaleDate) && cursor.isNull(_cursorIndexOfContractValidityInfoDurationType) &&
                    cursor.isNull(_cursorIndexOfContractValidityInfoDurationValue) && cursor.isNull(_cursorIndexOfContractValidityInfoPeriodJourneysType) &&
                    cursor.isNull(_cursorIndexOfContractValidityInfoPeriodJourneysValue) && cursor.isNull(_cursorIndexOfContractStatus)) {
                    // Produced only when all 28 contract columns are NULL. The if-expression
                    // yields the Contract or null directly as the value of contract.
                    null
                } else {
                    // getInt returns 0 for NULL, so reading the non-null Int fields never fails on
                    // a NULL value.
                    val tmpContractId: Int = cursor.getInt(_cursorIndexOfContractId)
                    val tmpContCounterId: Int = cursor.getInt(_cursorIndexOfContCounterId)
                    val tmpContServiceId: Int = cursor.getInt(_cursorIndexOfContServiceId)
                    val tmpContractLinkedTransportAid: String?
                    if (cursor.isNull(_cursorIndexOfContractLinkedTransportAid)) {
                        tmpContractLinkedTransportAid = null
                    } else {
                        tmpContractLinkedTransportAid = cursor.getString(_cursorIndexOfContractLinkedTransportAid)
                    }
                    val tmpContractPriority: Int = cursor.getInt(_cursorIndexOfContractPriority)
                    val tmpContractVersionNumber: Int = cursor.getInt(_cursorIndexOfContractVersionNumber)
                    val tmpArticleId: Int = cursor.getInt(_cursorIndexOfArticleId)
                    val tmpContractSerialNumber: String?
                    if (cursor.isNull(_cursorIndexOfContractSerialNumber)) {
                        tmpContractSerialNumber = null
                    } else {
                        tmpContractSerialNumber = cursor.getString(_cursorIndexOfContractSerialNumber)
                    }
                    val tmpContractValidityStartDate: String?
                    if (cursor.isNull(_cursorIndexOfContractValidityStartDate)) {
                        tmpContractValidityStartDate = null
                    } else {
                        tmpContractValidityStartDate = cursor.getString(_cursorIndexOfContractValidityStartDate)
                    }
                    val tmpContractValidityEndDate: String?
                    if (cursor.isNull(_cursorIndexOfContractValidityEndDate)) {
                        tmpContractValidityEndDate = null
                    } else {
                        tmpContractValidityEndDate = cursor.getString(_cursorIndexOfContractValidityEndDate)
                    }
                    val tmpContractTariffProvider: Int = cursor.getInt(_cursorIndexOfContractTariffProvider)
                    val tmpContractTariffIsMultiOperator: Boolean
                    val _tmp: Int
                    // Integer flag converted to Boolean: nonzero is true, and 0 or NULL is false.
                    _tmp = cursor.getInt(_cursorIndexOfContractTariffIsMultiOperator)
                    tmpContractTariffIsMultiOperator = _tmp != 0
                    val tmpContractTariffCounterType: Int = cursor.getInt(_cursorIndexOfContractTariffCounterType)
                    val tmpContractTariffId: String?
                    if (cursor.isNull(_cursorIndexOfContractTariffId)) {
                        tmpContractTariffId = null
                    } else {
                        tmpContractTariffId = cursor.getString(_cursorIndexOfContractTariffId)
                    }
                    val tmpContractVehicleClassAllowed: String?
                    if (cursor.isNull(_cursorIndexOfContractVehicleClassAllowed)) {
                        tmpContractVehicleClassAllowed = null
                    } else {
                        tmpContractVehicleClassAllowed = cursor.getString(_cursorIndexOfContractVehicleClassAllowed)
                    }
                    val tmpContractSaleSamId: String?
                    if (cursor.isNull(_cursorIndexOfContractSaleSamId)) {
                        tmpContractSaleSamId = null
                    } else {
                        tmpContractSaleSamId = cursor.getString(_cursorIndexOfContractSaleSamId)
                    }
                    val tmpContractSaleSamCount: String?
                    if (cursor.isNull(_cursorIndexOfContractSaleSamCount)) {
                        tmpContractSaleSamCount = null
                    } else {
                        tmpContractSaleSamCount = cursor.getString(_cursorIndexOfContractSaleSamCount)
                    }
                    val tmpContractPriceAmount: Int = cursor.getInt(_cursorIndexOfContractPriceAmount)
                    val tmpContractPassengersMax: Int = cursor.getInt(_cursorIndexOfContractPassengersMax)
                    val tmpContractJourneyInterchanges: Int = cursor.getInt(_cursorIndexOfContractJourneyInterchanges)
                    val tmpContractValidityInfoRestrictTime: String?
                    if (cursor.isNull(_cursorIndexOfContractValidityInfoRestrictTime)) {
                        tmpContractValidityInfoRestrictTime = null
                    } else {
                        tmpContractValidityInfoRestrictTime = cursor.getString(_cursorIndexOfContractValidityInfoRestrictTime)
                    }
                    val tmpContractValidityInfoRestrictCode: String?
                    if (cursor.isNull(_cursorIndexOfContractValidityInfoRestrictCode)) {
                        tmpContractValidityInfoRestrictCode = null
                    } else {
                        tmpContractValidityInfoRestrictCode = cursor.getString(_cursorIndexOfContractValidityInfoRestrictCode)
                    }
                    val tmpContractValidityInfoSaleDate: String?
                    if (cursor.isNull(_cursorIndexOfContractValidityInfoSaleDate)) {
                        tmpContractValidityInfoSaleDate = null
                    } else {
                        tmpContractValidityInfoSaleDate = cursor.getString(_cursorIndexOfContractValidityInfoSaleDate)
                    }
                    val tmpContractValidityInfoDurationType: Int = cursor.getInt(_cursorIndexOfContractValidityInfoDurationType)
                    val tmpContractValidityInfoDurationValue: Int = cursor.getInt(_cursorIndexOfContractValidityInfoDurationValue)
                    val tmpContractValidityInfoPeriodJourneysType: Int = cursor.getInt(_cursorIndexOfContractValidityInfoPeriodJourneysType)
                    val tmpContractValidityInfoPeriodJourneysValue: Int = cursor.getInt(_cursorIndexOfContractValidityInfoPeriodJourneysValue)
                    val tmpContractStatus: Int = cursor.getInt(_cursorIndexOfContractStatus)
                    // Same argument order and empty-string defaults as in getAllEventAndContracts.
                    // The restriction time and code again stay nullable.
                    Contract(tmpContractId,tmpContCounterId,tmpContServiceId,tmpContractLinkedTransportAid ?: "",tmpContractPriority,tmpContractVersionNumber,tmpArticleId,tmpContractSerialNumber ?: "",tmpContractValidityStartDate ?: "",tmpContractValidityEndDate ?: "",tmpContractTariffProvider,tmpContractTariffIsMultiOperator,tmpContractTariffCounterType,tmpContractTariffId ?: "",tmpContractVehicleClassAllowed ?: "",tmpContractSaleSamId ?: "",tmpContractSaleSamCount ?: "",tmpContractPriceAmount,tmpContractPassengersMax,tmpContractJourneyInterchanges,tmpContractValidityInfoRestrictTime,tmpContractValidityInfoRestrictCode,tmpContractValidityInfoSaleDate ?: "",tmpContractValidityInfoDurationType,tmpContractValidityInfoDurationValue,tmpContractValidityInfoPeriodJourneysType,tmpContractValidityInfoPeriodJourneysValue,tmpContractStatus)
                }
                // endregion

                // region SDKCounter
                val counter = if (cursor.isNull(_cursorIndexOfCountId) && cursor.isNull(_cursorIndexOfCountType) && cursor.isNull(_cursorIndexOfCountServiceId) && cursor.isNull(_cursorIndexOfCountLinkedTransportAid) &&
                    cursor.isNull(_cursorIndexOfCountTypeAsDateAndNumberOfJourneys) && cursor.isNull(_cursorIndexOfCountTypeAsNumberOfJourneys) && cursor.isNull(_cursorIndexOfCountTypeAsReverseNumberOfJourney) &&
                    cursor.isNull(_cursorIndexOfCountTypeAsValidityStartDate) && cursor.isNull(_cursorIndexOfCountTypeAsDateAndNumberOfDays) && cursor.isNull(_cursorIndexOfCountTypeAsValidityStartTimeAndNumberOfJourneys) &&
                    cursor.isNull(_cursorIndexOfCountTypeAsValidityStartTimeAndNumberOfDays)) {
                    // Null only when all 11 counter columns are NULL. The inner join puts a real
                    // counter row behind every result row, so in practice a counter is built.
                    null
                } else {
                    // The counter id equals the contract's cont_counterId in this row, because the
                    // join condition requires it.
                    val tmpCountId: Int = cursor.getInt(_cursorIndexOfCountId)
                    val tmpCountType: Int = cursor.getInt(_cursorIndexOfCountType)
                    val tmpCountServiceId: Int = cursor.getInt(_cursorIndexOfCountServiceId)
                    val tmpCountLinkedTransportAid: String?
                    if (cursor.isNull(_cursorIndexOfCountLinkedTransportAid)) {
                        tmpCountLinkedTransportAid = null
                    } else {
                        tmpCountLinkedTransportAid = cursor.getString(_cursorIndexOfCountLinkedTransportAid)
                    }
                    val tmpCountTypeAsDateAndNumberOfJourneysText: String?
                    if (cursor.isNull(_cursorIndexOfCountTypeAsDateAndNumberOfJourneys)) {
                        tmpCountTypeAsDateAndNumberOfJourneysText = null
                    } else {
                        tmpCountTypeAsDateAndNumberOfJourneysText = cursor.getString(_cursorIndexOfCountTypeAsDateAndNumberOfJourneys)
                    }
                    // The decoded type object comes from the converter, not from the cursor. A
                    // NULL column reaches the converter as null.
                    val _tmpCounterTypeAsDateAndNumberOfJourneys: SDKCounterTypeAsDateAndNumberOfJourneys?
                    _tmpCounterTypeAsDateAndNumberOfJourneys = converter.toDateAndNumberOfJourneysCounter(tmpCountTypeAsDateAndNumberOfJourneysText)
                    val tmpCountTypeAsNumberOfJourneysText: String?
                    if (cursor.isNull(_cursorIndexOfCountTypeAsNumberOfJourneys)) {
                        tmpCountTypeAsNumberOfJourneysText = null
                    } else {
                        tmpCountTypeAsNumberOfJourneysText = cursor.getString(_cursorIndexOfCountTypeAsNumberOfJourneys)
                    }
                    val _tmpCounterTypeAsNumberOfJourneys: SDKCounterTypeAsNumberOfJourneys?
                    _tmpCounterTypeAsNumberOfJourneys = converter.toNumberOfJourneysCounter(tmpCountTypeAsNumberOfJourneysText)
                    val tmpCountTypeAsReverseNumberOfJourneyText: String?
                    if (cursor.isNull(_cursorIndexOfCountTypeAsReverseNumberOfJourney)) {
                        tmpCountTypeAsReverseNumberOfJourneyText = null
                    } else {
                        tmpCountTypeAsReverseNumberOfJourneyText = cursor.getString(_cursorIndexOfCountTypeAsReverseNumberOfJourney)
                    }
                    val _tmpCounterTypeAsReverseNumberOfJourney: SDKCounterTypeAsReverseNumberOfJourney?
                    _tmpCounterTypeAsReverseNumberOfJourney = converter.toReverseNumberOfJourneyCounter(tmpCountTypeAsReverseNumberOfJourneyText)
                    val tmpCountTypeAsValidityStartDateText: String?
                    if (cursor.isNull(_cursorIndexOfCountTypeAsValidityStartDate)) {
                        tmpCountTypeAsValidityStartDateText = null
                    } else {
                        tmpCountTypeAsValidityStartDateText = cursor.getString(_cursorIndexOfCountTypeAsValidityStartDate)
                    }
                    val _tmpCounterTypeAsValidityStartDate: SDKCounterTypeAsValidityStartDate?
                    _tmpCounterTypeAsValidityStartDate = converter.toValidityStartDateCounter(tmpCountTypeAsValidityStartDateText)
                    val tmpCountTypeAsDateAndNumberOfDaysText: String?
                    if (cursor.isNull(_cursorIndexOfCountTypeAsDateAndNumberOfDays)) {
                        tmpCountTypeAsDateAndNumberOfDaysText = null
                    } else {
                        tmpCountTypeAsDateAndNumberOfDaysText = cursor.getString(_cursorIndexOfCountTypeAsDateAndNumberOfDays)
                    }
                    val _tmpCounterTypeAsDateAndNumberOfDays: SDKCounterTypeAsDateAndNumberOfDays?
                    _tmpCounterTypeAsDateAndNumberOfDays = converter.toDateAndNumberOfDaysCounter(tmpCountTypeAsDateAndNumberOfDaysText)
                    val tmpCountTypeAsValidityStartTimeAndNumberOfJourneysText: String?
                    if (cursor.isNull(_cursorIndexOfCountTypeAsValidityStartTimeAndNumberOfJourneys)) {
                        tmpCountTypeAsValidityStartTimeAndNumberOfJourneysText = null
                    } else {
                        tmpCountTypeAsValidityStartTimeAndNumberOfJourneysText = cursor.getString(_cursorIndexOfCountTypeAsValidityStartTimeAndNumberOfJourneys)
                    }
                    val _tmpCounterTypeAsValidityStartTimeAndNumberOfJourneys: SDKCounterTypeAsValidityStartTimeAndNumberOfJourneys?
                    _tmpCounterTypeAsValidityStartTimeAndNumberOfJourneys = converter.toValidityStartTimeAndNumberOfJourneysCounter(tmpCountTypeAsValidityStartTimeAndNumberOfJourneysText)
                    val tmpCountTypeAsValidityStartTimeAndNumberOfDaysText: String?
                    if (cursor.isNull(_cursorIndexOfCountTypeAsValidityStartTimeAndNumberOfDays)) {
                        tmpCountTypeAsValidityStartTimeAndNumberOfDaysText = null
                    } else {
                        tmpCountTypeAsValidityStartTimeAndNumberOfDaysText = cursor.getString(_cursorIndexOfCountTypeAsValidityStartTimeAndNumberOfDays)
                    }
                    val _tmpCounterTypeAsValidityStartTimeAndNumberOfDays: SDKCounterTypeAsValidityStartTimeAndNumberOfDays?
                    _tmpCounterTypeAsValidityStartTimeAndNumberOfDays = converter.toValidityStartTimeAndNumberOfDaysCounter(tmpCountTypeAsValidityStartTimeAndNumberOfDaysText)
                    // One SDKCounter per row. Only the transport id gets an empty-string default.
                    // The seven decoded objects are passed as the converters returned them.
                    SDKCounter(tmpCountId,tmpCountType,tmpCountServiceId,tmpCountLinkedTransportAid ?: "",_tmpCounterTypeAsDateAndNumberOfJourneys,_tmpCounterTypeAsNumberOfJourneys,_tmpCounterTypeAsReverseNumberOfJourney,_tmpCounterTypeAsValidityStartDate,_tmpCounterTypeAsDateAndNumberOfDays,_tmpCounterTypeAsValidityStartTimeAndNumberOfJourneys,_tmpCounterTypeAsValidityStartTimeAndNumberOfDays)
                }
                // endregion

                // region Event Data
                val eventData = if (cursor.isNull(_cursorIndexOfEventId) && cursor.isNull(_cursorIndexOfEventServiceId) && cursor.isNull(_cursorIndexOfEventLinkedTransportAid) &&
                    cursor.isNull(_cursorIndexOfEventContractPointer) && cursor.isNull(_cursorIndexOfEventVersionNumber) && cursor.isNull(_cursorIndexOfEventDateStamp) && cursor.isNull(_cursorIndexOfEventTimeStamp) &&
                    cursor.isNull(_cursorIndexOfEventNetworkId) && cursor.isNull(_cursorIndexOfEventServiceProvider) && cursor.isNull(_cursorIndexOfEventCode) && cursor.isNull(_cursorIndexOfEventTotalJourneys) &&
                    cursor.isNull(_cursorIndexOfEventLocationId) && cursor.isNull(_cursorIndexOfEventRouteNumber) && cursor.isNull(_cursorIndexOfEventJourneyRun) && cursor.isNull(_cursorIndexOfEventDeviceId) &&
                    cursor.isNull(_cursorIndexOfEventDestination) && cursor.isNull(_cursorIndexOfEventInterchangePassengers) && cursor.isNull(_cursorIndexOfEventPriceAmount) &&
                    cursor.isNull(_cursorIndexOfEventDataFirstDateStamp) && cursor.isNull(_cursorIndexOfEventDataFirstTimeStamp) && cursor.isNull(_cursorIndexOfEventDataFirstLocation) &&
                    cursor.isNull(_cursorIndexOfEventTypeTransport) && cursor.isNull(_cursorIndexOfEventTypeCircumstance) && cursor.isNull(_cursorIndexOfEventContractProvider) && cursor.isNull(_cursorIndexOfEventCodeQRData) &&
                    cursor.isNull(_cursorIndexOfEventTariffId) && cursor.isNull(_cursorIndexOfEventInspectionElements) && cursor.isNull(_cursorIndexOfEventStibInspectionElements) &&
                    cursor.isNull(_cursorIndexOfEventSncbInspectionElements) && cursor.isNull(_cursorIndexOfEventDelijnInspectionElements) && cursor.isNull(_cursorIndexOfEventValidationDataHistory) &&
                    cursor.isNull(_cursorIndexOfEventCounterStartReference)) {
                    // Null exactly for a contract that the left join paired with no event. The
                    // bundle is then added with a null eventData.
                    null
                } else {
                    // The event id is read first. For a stored event it is never NULL, which is
                    // why the all-NULL test above cannot mistake such an event for a missing one.
                    val _tmpId: Int = cursor.getInt(_cursorIndexOfEventId)
                    val _tmpServiceId: Int = cursor.getInt(_cursorIndexOfEventServiceId)
                    val _tmpLinkedTransportAid: String?
                    if (cursor.isNull(_cursorIndexOfEventLinkedTransportAid)) {
                        _tmpLinkedTransportAid = null
                    } else {
                        _tmpLinkedTransportAid = cursor.getString(_cursorIndexOfEventLinkedTransportAid)
                    }
                    val _tmpContractPointer: Int = cursor.getInt(_cursorIndexOfEventContractPointer)
                    val _tmpVersionNumber: Int = cursor.getInt(_cursorIndexOfEventVersionNumber)
                    val _tmpDateStamp: String?
                    if (cursor.isNull(_cursorIndexOfEventDateStamp)) {
                        _tmpDateStamp = null
                    } else {
                        _tmpDateStamp = cursor.getString(_cursorIndexOfEventDateStamp)
                    }
                    val _tmpTimeStamp: String?
                    if (cursor.isNull(_cursorIndexOfEventTimeStamp)) {
                        _tmpTimeStamp = null
                    } else {
                        _tmpTimeStamp = cursor.getString(_cursorIndexOfEventTimeStamp)
                    }
                    val _tmpNetworkId: Int = cursor.getInt(_cursorIndexOfEventNetworkId)
                    val _tmpServiceProvider: Int = cursor.getInt(_cursorIndexOfEventServiceProvider)
                    val _tmpCode: Int = cursor.getInt(_cursorIndexOfEventCode)
                    val _tmpTotalJourneys: Int = cursor.getInt(_cursorIndexOfEventTotalJourneys)
                    val _tmpLocationId: String?
                    if (cursor.isNull(_cursorIndexOfEventLocationId)) {
                        _tmpLocationId = null
                    } else {
                        _tmpLocationId = cursor.getString(_cursorIndexOfEventLocationId)
                    }
                    val _tmpRouteNumber: String?
                    if (cursor.isNull(_cursorIndexOfEventRouteNumber)) {
                        _tmpRouteNumber = null
                    } else {
                        _tmpRouteNumber = cursor.getString(_cursorIndexOfEventRouteNumber)
                    }
                    val _tmpJourneyRun: String?
                    if (cursor.isNull(_cursorIndexOfEventJourneyRun)) {
                        _tmpJourneyRun = null
                    } else {
                        _tmpJourneyRun = cursor.getString(_cursorIndexOfEventJourneyRun)
                    }
                    val _tmpDeviceId: String?
                    if (cursor.isNull(_cursorIndexOfEventDeviceId)) {
                        _tmpDeviceId = null
                    } else {
                        _tmpDeviceId = cursor.getString(_cursorIndexOfEventDeviceId)
                    }
                    val _tmpDestination: String?
                    if (cursor.isNull(_cursorIndexOfEventDestination)) {
                        _tmpDestination = null
                    } else {
                        _tmpDestination = cursor.getString(_cursorIndexOfEventDestination)
                    }
                    val _tmpInterchangePassengers: Int?
                    if (cursor.isNull(_cursorIndexOfEventInterchangePassengers)) {
                        _tmpInterchangePassengers = null
                    } else {
                        _tmpInterchangePassengers = cursor.getInt(_cursorIndexOfEventInterchangePassengers)
                    }
                    val _tmpPriceAmount: Int?
                    if (cursor.isNull(_cursorIndexOfEventPriceAmount)) {
                        _tmpPriceAmount = null
                    } else {
                        _tmpPriceAmount = cursor.getInt(_cursorIndexOfEventPriceAmount)
                    }
                    val _tmpDataFirstDateStamp: String?
                    if (cursor.isNull(_cursorIndexOfEventDataFirstDateStamp)) {
                        _tmpDataFirstDateStamp = null
                    } else {
                        _tmpDataFirstDateStamp = cursor.getString(_cursorIndexOfEventDataFirstDateStamp)
                    }
                    val _tmpDataFirstTimeStamp: String?
                    if (cursor.isNull(_cursorIndexOfEventDataFirstTimeStamp)) {
                        _tmpDataFirstTimeStamp = null
                    } else {
                        _tmpDataFirstTimeStamp = cursor.getString(_cursorIndexOfEventDataFirstTimeStamp)
                    }
                    val _tmpDataFirstLocation: String?
                    if (cursor.isNull(_cursorIndexOfEventDataFirstLocation)) {
                        _tmpDataFirstLocation = null
                    } else {
                        _tmpDataFirstLocation = cursor.getString(_cursorIndexOfEventDataFirstLocation)
                    }
                    val _tmpTypeTransport: String?
                    if (cursor.isNull(_cursorIndexOfEventTypeTransport)) {
                        _tmpTypeTransport = null
                    } else {
                        _tmpTypeTransport = cursor.getString(_cursorIndexOfEventTypeTransport)
                    }
                    val _tmpTypeCircumstance: Int = cursor.getInt(_cursorIndexOfEventTypeCircumstance)
                    val _tmpContractProvider: String?
                    if (cursor.isNull(_cursorIndexOfEventContractProvider)) {
                        _tmpContractProvider = null
                    } else {
                        _tmpContractProvider = cursor.getString(_cursorIndexOfEventContractProvider)
                    }
                    val _tmpCodeQRData: String?
                    if (cursor.isNull(_cursorIndexOfEventCodeQRData)) {
                        _tmpCodeQRData = null
                    } else {
                        _tmpCodeQRData = cursor.getString(_cursorIndexOfEventCodeQRData)
                    }
                    val _tmpTariffId: String?
                    if (cursor.isNull(_cursorIndexOfEventTariffId)) {
                        _tmpTariffId = null
                    } else {
                        _tmpTariffId = cursor.getString(_cursorIndexOfEventTariffId)
                    }
                    val _tmpInspectionElementsText: String?
                    if (cursor.isNull(_cursorIndexOfEventInspectionElements)) {
                        _tmpInspectionElementsText = null
                    } else {
                        _tmpInspectionElementsText = cursor.getString(_cursorIndexOfEventInspectionElements)
                    }
                    // Decoded by the same converter call as in the other methods, from the raw
                    // text or null read just above.
                    val _tmpInspectionElements: Map<String, String>?
                    _tmpInspectionElements = converter.toStringMap(_tmpInspectionElementsText)
                    val _tmpStibInspectionElements: String?
                    if (cursor.isNull(_cursorIndexOfEventStibInspectionElements)) {
                        _tmpStibInspectionElements = null
                    } else {
                        _tmpStibInspectionElements = cursor.getString(_cursorIndexOfEventStibInspectionElements)
                    }
                    val _tmpSncbInspectionElements: String?
                    if (cursor.isNull(_cursorIndexOfEventSncbInspectionElements)) {
                        _tmpSncbInspectionElements = null
                    } else {
                        _tmpSncbInspectionElements = cursor.getString(_cursorIndexOfEventSncbInspectionElements)
                    }
                    val _tmpDelijnInspectionElements: String?
                    if (cursor.isNull(_cursorIndexOfEventDelijnInspectionElements)) {
                        _tmpDelijnInspectionElements = null
                    } else {
                        _tmpDelijnInspectionElements = cursor.getString(_cursorIndexOfEventDelijnInspectionElements)
                    }
                    val _tmpValidationDataHistory: String?
                    if (cursor.isNull(_cursorIndexOfEventValidationDataHistory)) {
                        _tmpValidationDataHistory = null
                    } else {
                        _tmpValidationDataHistory = cursor.getString(_cursorIndexOfEventValidationDataHistory)
                    }
                    val _tmpCounterStartReference: Int?
                    if (cursor.isNull(_cursorIndexOfEventCounterStartReference)) {
                        _tmpCounterStartReference = null
                    } else {
                        _tmpCounterStartReference = cursor.getInt(_cursorIndexOfEventCounterStartReference)
                    }
                    // Same argument order as the insert adapter's columns. The inspection strings,
                    // the history and the nullable Ints pass through without defaults.
                    EventData(_tmpId,_tmpServiceId,_tmpLinkedTransportAid ?: "",_tmpContractPointer,_tmpVersionNumber,_tmpDateStamp ?: "",_tmpTimeStamp ?: "",_tmpNetworkId,_tmpServiceProvider,_tmpCode,_tmpTotalJourneys,_tmpLocationId ?: "",_tmpRouteNumber ?: "",_tmpJourneyRun ?: "",_tmpDeviceId ?: "",_tmpDestination ?: "",_tmpInterchangePassengers,_tmpPriceAmount,_tmpDataFirstDateStamp ?: "",_tmpDataFirstTimeStamp ?: "",_tmpDataFirstLocation ?: "",_tmpTypeTransport ?: "",_tmpTypeCircumstance,_tmpContractProvider ?: "",_tmpCodeQRData ?: "",_tmpTariffId ?: "",_tmpInspectionElements,_tmpStibInspectionElements,_tmpSncbInspectionElements,_tmpDelijnInspectionElements,_tmpValidationDataHistory,_tmpCounterStartReference)
                }
                // endregion

                // region EventBundle
                val _item: EventBundle = EventBundle().apply {
                    this.contract = contract
                    this.counter = counter
                    this.eventData = eventData
                }
                // The bundle is appended in cursor order, so the list keeps the sale-date ordering
                // of the query.
                _result.add(_item)
                // endregion
            }
            // The finally block below runs after this return has computed its value, so the list
            // is complete before the cursor closes.
            return _result
        } finally {
            // Closing the cursor first and then releasing the pooled query mirrors the order of
            // acquisition in reverse.
            cursor.close()
            statement.release()
        }
    }

    /**
     * Reads the whole EventData table without joins, producing one EventData per row, including
     * events whose contractPointer matches no contract.
     */
    override fun getAllEventDatas(): List<EventData> {
        // No WHERE and no ORDER BY. Every row is returned, in an order SQLite does not guarantee,
        // so callers that need a particular order have to sort the list themselves.
        val _sql: String = "SELECT * FROM EventData"
        // Zero bind arguments, because the SQL has no placeholder.
        val _statement: RoomSQLiteQuery = RoomSQLiteQuery.acquire(_sql, 0)
        database.assertNotSuspendingTransaction()
        val _cursor: Cursor = query(database, _statement, false, null)
        try {
            // Only EventData columns are present, so the plain names map one to one onto this
            // table with no chance of another table's column sharing a name.
            val _cursorIndexOfEventId: Int = getColumnIndexOrThrow(_cursor, "eventId")
            val _cursorIndexOfEventServiceId: Int = getColumnIndexOrThrow(_cursor, "eventD_serviceId")
            val _cursorIndexOfEventDataLinkedTransportAid: Int = getColumnIndexOrThrow(_cursor, "eventDataLinkedTransportAid")
            val _cursorIndexOfContractPointer: Int = getColumnIndexOrThrow(_cursor, "contractPointer")
            val _cursorIndexOfEventVersionNumber: Int = getColumnIndexOrThrow(_cursor, "eventVersionNumber")
            val _cursorIndexOfEventDateStamp: Int = getColumnIndexOrThrow(_cursor, "eventDateStamp")
            val _cursorIndexOfEventTimeStamp: Int = getColumnIndexOrThrow(_cursor, "eventTimeStamp")
            val _cursorIndexOfEventNetworkId: Int = getColumnIndexOrThrow(_cursor, "eventNetworkId")
            val _cursorIndexOfEventServiceProvider: Int = getColumnIndexOrThrow(_cursor,
                    "eventServiceProvider")
            val _cursorIndexOfEventCode: Int = getColumnIndexOrThrow(_cursor, "eventCode")
            val _cursorIndexOfEventTotalJourneys: Int = getColumnIndexOrThrow(_cursor,
                    "eventTotalJourneys")
            val _cursorIndexOfEventLocationId: Int = getColumnIndexOrThrow(_cursor, "eventLocationId")
            val _cursorIndexOfEventRouteNumber: Int = getColumnIndexOrThrow(_cursor, "eventRouteNumber")
            val _cursorIndexOfEventJourneyRun: Int = getColumnIndexOrThrow(_cursor, "eventJourneyRun")
            val _cursorIndexOfEventDeviceId: Int = getColumnIndexOrThrow(_cursor, "eventDeviceId")
            val _cursorIndexOfEventDestination: Int = getColumnIndexOrThrow(_cursor,
                    "eventDestination")
            val _cursorIndexOfEventInterchangePassengers: Int = getColumnIndexOrThrow(_cursor,
                    "eventInterchangePassengers")
            val _cursorIndexOfEventPriceAmount: Int = getColumnIndexOrThrow(_cursor,
                    "eventPriceAmount")
            val _cursorIndexOfEventDataFirstDateStamp: Int = getColumnIndexOrThrow(_cursor,
                    "eventDataFirstDateStamp")
            val _cursorIndexOfEventDataFirstTimeStamp: Int = getColumnIndexOrThrow(_cursor,
                    "eventDataFirstTimeStamp")
            val _cursorIndexOfEventDataFirstLocation: Int = getColumnIndexOrThrow(_cursor,
                    "eventDataFirstLocation")
            val _cursorIndexOfEventTypeTransport: Int = getColumnIndexOrThrow(_cursor,
                    "eventTypeTransport")
            val _cursorIndexOfEventTypeCircumstance: Int = getColumnIndexOrThrow(_cursor,
                    "eventTypeCircumstance")
            val _cursorIndexOfContractProvider: Int = getColumnIndexOrThrow(_cursor,
                    "contractProvider")
            val _cursorIndexOfCodeQRData: Int = getColumnIndexOrThrow(_cursor, "codeQRData")
            val _cursorIndexOfTariffId: Int = getColumnIndexOrThrow(_cursor, "tariffId")
            val _cursorIndexOfInspectionElements: Int = getColumnIndexOrThrow(_cursor,
                    "inspectionElements")
            val _cursorIndexOfStibInspectionElements: Int = getColumnIndexOrThrow(_cursor,
                    "stibInspectionElements")
            val _cursorIndexOfSncbInspectionElements: Int = getColumnIndexOrThrow(_cursor,
                    "sncbInspectionElements")
            val _cursorIndexOfDelijnInspectionElements: Int = getColumnIndexOrThrow(_cursor,
                    "delijnInspectionElements")
            val _cursorIndexOfValidationDataHistory: Int = getColumnIndexOrThrow(_cursor,
                    "validationDataHistory")
            val _cursorIndexOfCounterStartReference: Int = getColumnIndexOrThrow(_cursor,
                    "counterStartReference")
            // Presized from the row count. With an empty table the loop never runs and the empty
            // list is returned.
            val _result: MutableList<EventData> = ArrayList<EventData>(_cursor.getCount())
            while (_cursor.moveToNext()) {
                // There is no all-NULL test here. Every row comes from the EventData table itself,
                // so each row always yields an EventData.
                val _item: EventData
                val _tmpEventId: Int
                // Non-null Int fields are read with getInt, which gives 0 for a NULL value.
                _tmpEventId = _cursor.getInt(_cursorIndexOfEventId)
                val _tmpEventServiceId: Int
                _tmpEventServiceId = _cursor.getInt(_cursorIndexOfEventServiceId)
                val _tmpEventDataLinkedTransportAid: String?
                if (_cursor.isNull(_cursorIndexOfEventDataLinkedTransportAid)) {
                    _tmpEventDataLinkedTransportAid = null
                } else {
                    _tmpEventDataLinkedTransportAid =
                            _cursor.getString(_cursorIndexOfEventDataLinkedTransportAid)
                }
                val _tmpContractPointer: Int
                _tmpContractPointer = _cursor.getInt(_cursorIndexOfContractPointer)
                val _tmpEventVersionNumber: Int
                _tmpEventVersionNumber = _cursor.getInt(_cursorIndexOfEventVersionNumber)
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
                val _tmpEventNetworkId: Int
                _tmpEventNetworkId = _cursor.getInt(_cursorIndexOfEventNetworkId)
                val _tmpEventServiceProvider: Int
                _tmpEventServiceProvider = _cursor.getInt(_cursorIndexOfEventServiceProvider)
                val _tmpEventCode: Int
                _tmpEventCode = _cursor.getInt(_cursorIndexOfEventCode)
                val _tmpEventTotalJourneys: Int
                _tmpEventTotalJourneys = _cursor.getInt(_cursorIndexOfEventTotalJourneys)
                val _tmpEventLocationId: String?
                if (_cursor.isNull(_cursorIndexOfEventLocationId)) {
                    _tmpEventLocationId = null
                } else {
                    _tmpEventLocationId = _cursor.getString(_cursorIndexOfEventLocationId)
                }
                val _tmpEventRouteNumber: String?
                if (_cursor.isNull(_cursorIndexOfEventRouteNumber)) {
                    _tmpEventRouteNumber = null
                } else {
                    _tmpEventRouteNumber = _cursor.getString(_cursorIndexOfEventRouteNumber)
                }
                val _tmpEventJourneyRun: String?
                if (_cursor.isNull(_cursorIndexOfEventJourneyRun)) {
                    _tmpEventJourneyRun = null
                } else {
                    _tmpEventJourneyRun = _cursor.getString(_cursorIndexOfEventJourneyRun)
                }
                val _tmpEventDeviceId: String?
                if (_cursor.isNull(_cursorIndexOfEventDeviceId)) {
                    _tmpEventDeviceId = null
                } else {
                    _tmpEventDeviceId = _cursor.getString(_cursorIndexOfEventDeviceId)
                }
                val _tmpEventDestination: String?
                if (_cursor.isNull(_cursorIndexOfEventDestination)) {
                    _tmpEventDestination = null
                } else {
                    _tmpEventDestination = _cursor.getString(_cursorIndexOfEventDestination)
                }
                // The nullable Int columns keep null, so they mirror the insert adapter's NULL
                // bindings at placeholders 17 and 18.
                val _tmpEventInterchangePassengers: Int?
                if (_cursor.isNull(_cursorIndexOfEventInterchangePassengers)) {
                    _tmpEventInterchangePassengers = null
                } else {
                    _tmpEventInterchangePassengers =
                            _cursor.getInt(_cursorIndexOfEventInterchangePassengers)
                }
                val _tmpEventPriceAmount: Int?
                if (_cursor.isNull(_cursorIndexOfEventPriceAmount)) {
                    _tmpEventPriceAmount = null
                } else {
                    _tmpEventPriceAmount = _cursor.getInt(_cursorIndexOfEventPriceAmount)
                }
                val _tmpEventDataFirstDateStamp: String?
                if (_cursor.isNull(_cursorIndexOfEventDataFirstDateStamp)) {
                    _tmpEventDataFirstDateStamp = null
                } else {
                    _tmpEventDataFirstDateStamp =
                            _cursor.getString(_cursorIndexOfEventDataFirstDateStamp)
                }
                val _tmpEventDataFirstTimeStamp: String?
                if (_cursor.isNull(_cursorIndexOfEventDataFirstTimeStamp)) {
                    _tmpEventDataFirstTimeStamp = null
                } else {
                    _tmpEventDataFirstTimeStamp =
                            _cursor.getString(_cursorIndexOfEventDataFirstTimeStamp)
                }
                val _tmpEventDataFirstLocation: String?
                if (_cursor.isNull(_cursorIndexOfEventDataFirstLocation)) {
                    _tmpEventDataFirstLocation = null
                } else {
                    _tmpEventDataFirstLocation =
                            _cursor.getString(_cursorIndexOfEventDataFirstLocation)
                }
                val _tmpEventTypeTransport: String?
                if (_cursor.isNull(_cursorIndexOfEventTypeTransport)) {
                    _tmpEventTypeTransport = null
                } else {
                    _tmpEventTypeTransport = _cursor.getString(_cursorIndexOfEventTypeTransport)
                }
                val _tmpEventTypeCircumstance: Int
                _tmpEventTypeCircumstance = _cursor.getInt(_cursorIndexOfEventTypeCircumstance)
                val _tmpContractProvider: String?
                if (_cursor.isNull(_cursorIndexOfContractProvider)) {
                    _tmpContractProvider = null
                } else {
                    _tmpContractProvider = _cursor.getString(_cursorIndexOfContractProvider)
                }
                val _tmpCodeQRData: String?
                if (_cursor.isNull(_cursorIndexOfCodeQRData)) {
                    _tmpCodeQRData = null
                } else {
                    _tmpCodeQRData = _cursor.getString(_cursorIndexOfCodeQRData)
                }
                val _tmpTariffId: String?
                if (_cursor.isNull(_cursorIndexOfTariffId)) {
                    _tmpTariffId = null
                } else {
                    _tmpTariffId = _cursor.getString(_cursorIndexOfTariffId)
                }
                // Raw inspection-map text, or null. It feeds only the converter call on the next
                // statement.
                val _tmp: String?
                if (_cursor.isNull(_cursorIndexOfInspectionElements)) {
                    _tmp = null
                } else {
                    _tmp = _cursor.getString(_cursorIndexOfInspectionElements)
                }
                // The converter returns a map declared non-null, so every EventData built here
                // carries a map object, whatever the column held.
                val _tmpInspectionElements: Map<String, String> = converter.toStringMap(_tmp)
                val _tmpStibInspectionElements: String?
                if (_cursor.isNull(_cursorIndexOfStibInspectionElements)) {
                    _tmpStibInspectionElements = null
                } else {
                    _tmpStibInspectionElements =
                            _cursor.getString(_cursorIndexOfStibInspectionElements)
                }
                val _tmpSncbInspectionElements: String?
                if (_cursor.isNull(_cursorIndexOfSncbInspectionElements)) {
                    _tmpSncbInspectionElements = null
                } else {
                    _tmpSncbInspectionElements =
                            _cursor.getString(_cursorIndexOfSncbInspectionElements)
                }
                val _tmpDelijnInspectionElements: String?
                if (_cursor.isNull(_cursorIndexOfDelijnInspectionElements)) {
                    _tmpDelijnInspectionElements = null
                } else {
                    _tmpDelijnInspectionElements =
                            _cursor.getString(_cursorIndexOfDelijnInspectionElements)
                }
                val _tmpValidationDataHistory: String?
                if (_cursor.isNull(_cursorIndexOfValidationDataHistory)) {
                    _tmpValidationDataHistory = null
                } else {
                    _tmpValidationDataHistory =
                            _cursor.getString(_cursorIndexOfValidationDataHistory)
                }
                val _tmpCounterStartReference: Int?
                if (_cursor.isNull(_cursorIndexOfCounterStartReference)) {
                    _tmpCounterStartReference = null
                } else {
                    _tmpCounterStartReference = _cursor.getInt(_cursorIndexOfCounterStartReference)
                }
                // Same positional order as the insert adapter's column list: id first,
                // counterStartReference last.
                _item = EventData(_tmpEventId,_tmpEventServiceId,_tmpEventDataLinkedTransportAid ?: "",_tmpContractPointer,
                _tmpEventVersionNumber,_tmpEventDateStamp ?: "",_tmpEventTimeStamp ?: "",_tmpEventNetworkId,_tmpEventServiceProvider,
                _tmpEventCode,_tmpEventTotalJourneys,_tmpEventLocationId ?: "",_tmpEventRouteNumber ?: "",_tmpEventJourneyRun ?: "",
                _tmpEventDeviceId ?: "",_tmpEventDestination ?: "",_tmpEventInterchangePassengers,_tmpEventPriceAmount,_tmpEventDataFirstDateStamp ?: "",
                _tmpEventDataFirstTimeStamp ?: "",_tmpEventDataFirstLocation ?: "",_tmpEventTypeTransport ?: "",_tmpEventTypeCircumstance,_tmpContractProvider ?: "",
                _tmpCodeQRData ?: "",_tmpTariffId ?: "",_tmpInspectionElements,_tmpStibInspectionElements,_tmpSncbInspectionElements,_tmpDelijnInspectionElements,
                _tmpValidationDataHistory,_tmpCounterStartReference)

                // Rows are appended in the order the cursor returns them, which this query does
                // not fix.
                _result.add(_item)
            }
            return _result
        } finally {
            _cursor.close()
            _statement.release()
        }
    }

    /**
     * Counts event rows with a single blocking aggregate query.
     */
    override fun getCount(): Int {
        // COUNT(eventId) counts only rows whose eventId is not NULL. Rows written by the insert
        // adapter always carry an id, so for them this equals the number of rows.
        val _sql: String = "SELECT COUNT(eventId) FROM  EventData"
        // Zero bind arguments; the SQL has no placeholder.
        val _statement: RoomSQLiteQuery = RoomSQLiteQuery.acquire(_sql, 0)
        database.assertNotSuspendingTransaction()
        val _cursor: Cursor = query(database, _statement, false, null)
        try {
            val _result: Int
            // An aggregate query without GROUP BY returns exactly one row even for an empty table,
            // where the count is 0. The else branch covers a cursor that still has no row and also
            // gives 0.
            if (_cursor.moveToFirst()) {
                // Column 0 is the only column: the count itself.
                _result = _cursor.getInt(0)
            } else {
                _result = 0
            }
            return _result
        } finally {
            _cursor.close()
            _statement.release()
        }
    }

    // Reads the earliest event data row whose contract has priority 255 or 0 for the given
    // transport aid, together with its contract and counter, and wraps them in an EventBundle.
    override fun getEventAndContractToSet(linkedTransportAid: String): EventBundle? {
        // EventData drives this query and both joins are inner, so an event appears only when its
        // contract and that contract's counter exist. The priority test accepts 255 or 0 and
        // nothing else, so 12 or NULL fail. Sorting is ascending on the first date stamp as text.
        // SQLite puts NULL first in ascending order, so an event without a first date stamp
        // outranks every dated one. LIMIT 1 keeps a single row.
        val _sql = "SELECT  Contract.*,EventData.*,SDKCounter.* FROM  EventData INNER JOIN Contract ON  Contract.contractId = EventData.contractPointer  INNER JOIN SDKCounter ON SDKCounter.count_counterId = Contract.cont_counterId WHERE  (Contract.contractPriority = 255 OR  Contract.contractPriority = 0) AND Contract.contractLinkedTransportAid = ?  ORDER BY EventData.eventDataFirstDateStamp ASC LIMIT 1"
        // One bind argument for the transport-id placeholder. The query object is returned to the
        // pool in finally.
        val _statement = RoomSQLiteQuery.acquire(_sql, 1)
        var _argIndex = 1
        // In SQL a comparison with NULL is never true. A null linkedTransportAid therefore matches
        // no contract, not even one whose contractLinkedTransportAid is NULL, and the method
        // returns null.
        if (linkedTransportAid == null) {
            _statement.bindNull(_argIndex)
        } else {
            _statement.bindString(_argIndex, linkedTransportAid)
        }
        // Throws when called inside a suspending transaction, before any cursor is opened.
        database.assertNotSuspendingTransaction()
        // Because of LIMIT 1, this cursor holds at most one row.
        val _cursor = query(database, _statement, false, null)
        try {
            // These lookups use the same column names as the other joined queries. Only the
            // variable spellings differ, for example ContractID instead of ContractId.
            val _cursorIndexOfContractID = getColumnIndexOrThrow(_cursor, "contractId")
            val _cursorIndexOfContractCounterId = getColumnIndexOrThrow(_cursor, "cont_counterId")
            val _cursorIndexOfContractServiceId = getColumnIndexOrThrow(_cursor, "cont_serviceId")
            val _cursorIndexOfContractLinkedTransportAid = getColumnIndexOrThrow(_cursor, "contractLinkedTransportAid")
            val _cursorIndexOfContractPriority = getColumnIndexOrThrow(_cursor, "contractPriority")
            val _cursorIndexOfContractVersionNumber = getColumnIndexOrThrow(_cursor, "contractVersionNumber")
            val _cursorIndexOfContractArticleId = getColumnIndexOrThrow(_cursor, "articleId")
            val _cursorIndexOfContractSerialNumber = getColumnIndexOrThrow(_cursor, "contractSerialNumber")
            val _cursorIndexOfContractValidityStartDate = getColumnIndexOrThrow(_cursor, "contractValidityStartDate")
            val _cursorIndexOfContractValidityEndDate = getColumnIndexOrThrow(_cursor, "contractValidityEndDate")
            val _cursorIndexOfContractTariffProvider = getColumnIndexOrThrow(_cursor, "contractTariffProvider")
            val _cursorIndexOfContractTariffIsMultiOperator = getColumnIndexOrThrow(_cursor, "contractTariffIsMultiOperator")
            val _cursorIndexOfContractTariffCounterType = getColumnIndexOrThrow(_cursor, "contractTariffCounterType")
            val _cursorIndexOfContractTariffId = getColumnIndexOrThrow(_cursor, "contractTariffId")
            val _cursorIndexOfContractVehicleClassAllowed = getColumnIndexOrThrow(_cursor, "contractVehicleClassAllowed")
            val _cursorIndexOfContractSaleSAMId = getColumnIndexOrThrow(_cursor, "contractSaleSamId")
            val _cursorIndexOfContractSaleSAMCount = getColumnIndexOrThrow(_cursor, "contractSaleSamCount")
            val _cursorIndexOfContractPriceAmount = getColumnIndexOrThrow(_cursor, "contractPriceAmount")
            val _cursorIndexOfContractPassengersMax = getColumnIndexOrThrow(_cursor, "contractPassengersMax")
            val _cursorIndexOfContractJourneyInterchanges = getColumnIndexOrThrow(_cursor, "contractJourneyInterchanges")
            val _cursorIndexOfContractValidityInfoRestrictTime = getColumnIndexOrThrow(_cursor, "contractValidityInfoRestrictTime")
            val _cursorIndexOfContractValidityInfoRestrictCode = getColumnIndexOrThrow(_cursor, "contractValidityInfoRestrictCode")
            val _cursorIndexOfContractValidityInfoSaleDate = getColumnIndexOrThrow(_cursor, "contractValidityInfoSaleDate")
            val _cursorIndexOfContractValidityInfoDurationType = getColumnIndexOrThrow(_cursor, "contractValidityInfoDurationType")
            val _cursorIndexOfContractValidityInfoDurationValue = getColumnIndexOrThrow(_cursor, "contractValidityInfoDurationValue")
            val _cursorIndexOfContractValidityInfoPeriodJourneysType = getColumnIndexOrThrow(_cursor, "contractValidityInfoPeriodJourneysType")
            val _cursorIndexOfContractValidityInfoPeriodJourneysValue = getColumnIndexOrThrow(_cursor, "contractValidityInfoPeriodJourneysValue")
            val _cursorIndexOfContractStatus = getColumnIndexOrThrow(_cursor, "contractStatus")
            // Event columns. EventData is the driving table here, so these are never NULL because
            // of a missing join partner.
            val _cursorIndexOfEventID = getColumnIndexOrThrow(_cursor, "eventId")
            val _cursorIndexOfEventServiceId = getColumnIndexOrThrow(_cursor, "eventD_serviceId")
            val _cursorIndexOfEventLinkedTransportAid = getColumnIndexOrThrow(_cursor, "eventDataLinkedTransportAid")
            val _cursorIndexOfContractPointer = getColumnIndexOrThrow(_cursor, "contractPointer")
            val _cursorIndexOfEventVersionNumber = getColumnIndexOrThrow(_cursor, "eventVersionNumber")
            val _cursorIndexOfEventDateStamp = getColumnIndexOrThrow(_cursor, "eventDateStamp")
            val _cursorIndexOfEventTimeStamp = getColumnIndexOrThrow(_cursor, "eventTimeStamp")
            val _cursorIndexOfEventNetworkId = getColumnIndexOrThrow(_cursor, "eventNetworkId")
            val _cursorIndexOfEventServiceProvider = getColumnIndexOrThrow(_cursor, "eventServiceProvider")
            val _cursorIndexOfEventCode = getColumnIndexOrThrow(_cursor, "eventCode")
            val _cursorIndexOfEventTotalJourneys = getColumnIndexOrThrow(_cursor, "eventTotalJourneys")
            val _cursorIndexOfEventLocationId = getColumnIndexOrThrow(_cursor, "eventLocationId")
            val _cursorIndexOfEventRouteNumber = getColumnIndexOrThrow(_cursor, "eventRouteNumber")
            val _cursorIndexOfEventJourneyRun = getColumnIndexOrThrow(_cursor, "eventJourneyRun")
            val _cursorIndexOfEventDeviceId = getColumnIndexOrThrow(_cursor, "eventDeviceId")
            val _cursorIndexOfEventDestination = getColumnIndexOrThrow(_cursor, "eventDestination")
            val _cursorIndexOfEventInterchangePassengers = getColumnIndexOrThrow(_cursor, "eventInterchangePassengers")
            val _cursorIndexOfEventPriceAmount = getColumnIndexOrThrow(_cursor, "eventPriceAmount")
            val _cursorIndexOfEventDataFirstDateStamp = getColumnIndexOrThrow(_cursor, "eventDataFirstDateStamp")
            val _cursorIndexOfEventDataFirstTimeStamp = getColumnIndexOrThrow(_cursor, "eventDataFirstTimeStamp")
            val _cursorIndexOfEventDataFirstLocation = getColumnIndexOrThrow(_cursor, "eventDataFirstLocation")
            val _cursorIndexOfEventTypeTransport = getColumnIndexOrThrow(_cursor, "eventTypeTransport")
            val _cursorIndexOfEventTypeCircumstance = getColumnIndexOrThrow(_cursor, "eventTypeCircumstance")
            val _cursorIndexOfEventContractProvider = getColumnIndexOrThrow(_cursor, "contractProvider")
            val _cursorIndexOfEventCodeQRData = getColumnIndexOrThrow(_cursor, "codeQRData")
            val _cursorIndexOfEventTariffId = getColumnIndexOrThrow(_cursor, "tariffId")
            val _cursorIndexOfEventDataInspectionElements = getColumnIndexOrThrow(_cursor, "inspectionElements")
            val _cursorIndexOfdataInspectionElementsStib = getColumnIndexOrThrow(_cursor, "stibInspectionElements")
            val _cursorIndexOfdataInspectionElementsSncb = getColumnIndexOrThrow(_cursor, "sncbInspectionElements")
            val _cursorIndexOfdataInspectionElementsDelijn = getColumnIndexOrThrow(_cursor, "delijnInspectionElements")
            val _cursorIndexOfeventDataValidationDataHistory = getColumnIndexOrThrow(_cursor, "validationDataHistory")
            val _cursorIndexOfEventDataCounterStartReference = getColumnIndexOrThrow(_cursor, "counterStartReference")
            // Counter columns, joined through the contract's cont_counterId. The unprefixed
            // linkedTransportAid is the counter's own transport id.
            val _cursorIndexOfCounterId = getColumnIndexOrThrow(_cursor, "count_counterId")
            val _cursorIndexOfCounterType = getColumnIndexOrThrow(_cursor, "counterType")
            val _cursorIndexOfCounterServiceId = getColumnIndexOrThrow(_cursor, "count_serviceId")
            val _cursorIndexOfCounterLinkedTransportAid = getColumnIndexOrThrow(_cursor, "linkedTransportAid")
            val _cursorIndexOfCounterDateAndNumberOfJourney = getColumnIndexOrThrow(_cursor, "counterTypeAsDateAndNumberOfJourneys")
            val _cursorIndexOfCounterAsNumberOfJourney = getColumnIndexOrThrow(_cursor, "counterAsNumberOfJourneys")
            val _cursorIndexOfCounterTypeAsReverseNumberOfJourney = getColumnIndexOrThrow(_cursor, "counterTypeAsReverseNumberOfJourney")
            val _cursorIndexOfCounterTypeAsValidityStart = getColumnIndexOrThrow(_cursor, "counterTypeAsValidityStartDate")
            val _cursorIndexOfCounterTypeAsDateAndNumberOfDays = getColumnIndexOrThrow(_cursor, "counterTypeAsDateAndNumberOfDays")
            val _cursorIndexOfCounterTypeAsValidityStartTimeAndNumberOfJourneys = getColumnIndexOrThrow(_cursor, "counterTypeAsValidityStartTimeAndNumberOfJourneys")
            val _cursorIndexOfCounterTypeAsValidityStartTimeAndNumberOfDays = getColumnIndexOrThrow(_cursor, "counterTypeAsValidityStartTimeAndNumberOfDays")
            // Stays null when moveToFirst finds no row. That null is the method's signal that no
            // event matched the transport id and priority filter.
            val _result: EventBundle?
            if(_cursor.moveToFirst()) {
                // The test is written in negated form: the Contract is built unless all 28 columns
                // are NULL. The inner join requires a real contract, so the null branch is reached
                // only by a contract stored with every column NULL.
                val _findContract: Contract?
                if (!(_cursor.isNull(_cursorIndexOfContractID) && _cursor.isNull(_cursorIndexOfContractCounterId) && _cursor.isNull(_cursorIndexOfContractServiceId) && _cursor.isNull(_cursorIndexOfContractLinkedTransportAid) && _cursor.isNull(_cursorIndexOfContractPriority) && _cursor.isNull(_cursorIndexOfContractVersionNumber) && _cursor.isNull(_cursorIndexOfContractArticleId) && _cursor.isNull(_cursorIndexOfContractSerialNumber) && _cursor.isNull(_cursorIndexOfContractValidityStartDate) && _cursor.isNull(_cursorIndexOfContractValidityEndDate) && _cursor.isNull(_cursorIndexOfContractTariffProvider) && _cursor.isNull(_cursorIndexOfContractTariffIsMultiOperator) && _cursor.isNull(_cursorIndexOfContractTariffCounterType) && _cursor.isNull(_cursorIndexOfContractTariffId) && _cursor.isNull(_cursorIndexOfContractVehicleClassAllowed) && _cursor.isNull(_cursorIndexOfContractSaleSAMId) && _cursor.isNull(_cursorIndexOfContractSaleSAMCount) && _cursor.isNull(_cursorIndexOfContractPriceAmount) && _cursor.isNull(_cursorIndexOfContractPassengersMax) && _cursor.isNull(_cursorIndexOfContractJourneyInterchanges) && _cursor.isNull(_cursorIndexOfContractValidityInfoRestrictTime) && _cursor.isNull(_cursorIndexOfContractValidityInfoRestrictCode) && _cursor.isNull(_cursorIndexOfContractValidityInfoSaleDate) && _cursor.isNull(_cursorIndexOfContractValidityInfoDurationType) && _cursor.isNull(_cursorIndexOfContractValidityInfoDurationValue) && _cursor.isNull(_cursorIndexOfContractValidityInfoPeriodJourneysType) && _cursor.isNull(_cursorIndexOfContractValidityInfoPeriodJourneysValue) && _cursor.isNull(_cursorIndexOfContractStatus))) {
                    val _tmpContractID: Int
                    _tmpContractID = _cursor.getInt(_cursorIndexOfContractID)
                    val _tmpContractCounterId: Int
                    _tmpContractCounterId = _cursor.getInt(_cursorIndexOfContractCounterId)
                    val _tmpContractServiceId: Int
                    _tmpContractServiceId = _cursor.getInt(_cursorIndexOfContractServiceId)
                    val _tmpContractLinkedTransportAid: String?
                    if (_cursor.isNull(_cursorIndexOfContractLinkedTransportAid)) {
                        _tmpContractLinkedTransportAid = null
                    } else {
                        _tmpContractLinkedTransportAid = _cursor.getString(_cursorIndexOfContractLinkedTransportAid)
                    }
                    val _tmpContractPriority: Int
                    _tmpContractPriority = _cursor.getInt(_cursorIndexOfContractPriority)
                    val _tmpContractVersionNumber: Int
                    _tmpContractVersionNumber = _cursor.getInt(_cursorIndexOfContractVersionNumber)
                    val _tmpContractArticleId: Int
                    _tmpContractArticleId = _cursor.getInt(_cursorIndexOfContractArticleId)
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
                        _tmpContractValidityStartDate = _cursor.getString(_cursorIndexOfContractValidityStartDate)
                    }
                    val _tmpContractValidityEndDate: String?
                    if (_cursor.isNull(_cursorIndexOfContractValidityEndDate)) {
                        _tmpContractValidityEndDate = null
                    } else {
                        _tmpContractValidityEndDate = _cursor.getString(_cursorIndexOfContractValidityEndDate)
                    }
                    val _tmpContractTariffProvider: Int
                    _tmpContractTariffProvider = _cursor.getInt(_cursorIndexOfContractTariffProvider)
                    val _tmpContractTariffIsMultiOperator: Boolean
                    val _tmp: Int
                    _tmp = _cursor.getInt(_cursorIndexOfContractTariffIsMultiOperator)
                    // Integer flag converted to Boolean: nonzero is true, and 0 or NULL is false.
                    _tmpContractTariffIsMultiOperator = _tmp != 0
                    val _tmpContractTariffCounterType: Int
                    _tmpContractTariffCounterType = _cursor.getInt(_cursorIndexOfContractTariffCounterType)
                    val _tmpContractTariffId: String?
                    if (_cursor.isNull(_cursorIndexOfContractTariffId)) {
                        _tmpContractTariffId = null
                    } else {
                        _tmpContractTariffId = _cursor.getString(_cursorIndexOfContractTariffId)
                    }
                    val _tmpContractVehicleClassAllowed: String?
                    if (_cursor.isNull(_cursorIndexOfContractVehicleClassAllowed)) {
                        _tmpContractVehicleClassAllowed = null
                    } else {
                        _tmpContractVehicleClassAllowed = _cursor.getString(_cursorIndexOfContractVehicleClassAllowed)
                    }
                    val _tmpContractSaleSAMId: String?
                    if (_cursor.isNull(_cursorIndexOfContractSaleSAMId)) {
                        _tmpContractSaleSAMId = null
                    } else {
                        _tmpContractSaleSAMId = _cursor.getString(_cursorIndexOfContractSaleSAMId)
                    }
                    val _tmpContractSaleSAMCount: String?
                    if (_cursor.isNull(_cursorIndexOfContractSaleSAMCount)) {
                        _tmpContractSaleSAMCount = null
                    } else {
                        _tmpContractSaleSAMCount = _cursor.getString(_cursorIndexOfContractSaleSAMCount)
                    }
                    val _tmpContractPriceAmount: Int
                    _tmpContractPriceAmount = _cursor.getInt(_cursorIndexOfContractPriceAmount)
                    val _tmpContractPassengersMax: Int
                    _tmpContractPassengersMax = _cursor.getInt(_cursorIndexOfContractPassengersMax)
                    val _tmpContractJourneyInterchanges: Int
                    _tmpContractJourneyInterchanges = _cursor.getInt(_cursorIndexOfContractJourneyInterchanges)
                    val _tmpContractValidityInfoRestrictTime: String?
                    if (_cursor.isNull(_cursorIndexOfContractValidityInfoRestrictTime)) {
                        _tmpContractValidityInfoRestrictTime = null
                    } else {
                        _tmpContractValidityInfoRestrictTime = _cursor.getString(_cursorIndexOfContractValidityInfoRestrictTime)
                    }
                    val _tmpContractValidityInfoRestrictCode: String?
                    if (_cursor.isNull(_cursorIndexOfContractValidityInfoRestrictCode)) {
                        _tmpContractValidityInfoRestrictCode = null
                    } else {
                        _tmpContractValidityInfoRestrictCode = _cursor.getString(_cursorIndexOfContractValidityInfoRestrictCode)
                    }
                    val _tmpContractValidityInfoSaleDate: String?
                    if (_cursor.isNull(_cursorIndexOfContractValidityInfoSaleDate)) {
                        _tmpContractValidityInfoSaleDate = null
                    } else {
                        _tmpContractValidityInfoSaleDate = _cursor.getString(_cursorIndexOfContractValidityInfoSaleDate)
                    }
                    val _tmpContractValidityInfoDurationType: Int
                    _tmpContractValidityInfoDurationType = _cursor.getInt(_cursorIndexOfContractValidityInfoDurationType)
                    val _tmpContractValidityInfoDurationValue: Int
                    _tmpContractValidityInfoDurationValue = _cursor.getInt(_cursorIndexOfContractValidityInfoDurationValue)
                    val _tmpContractValidityInfoPeriodJourneysType: Int
                    _tmpContractValidityInfoPeriodJourneysType = _cursor.getInt(_cursorIndexOfContractValidityInfoPeriodJourneysType)
                    val _tmpContractValidityInfoPeriodJourneysValue: Int
                    _tmpContractValidityInfoPeriodJourneysValue = _cursor.getInt(_cursorIndexOfContractValidityInfoPeriodJourneysValue)
                    val _tmpContractStatus: Int
                    _tmpContractStatus = _cursor.getInt(_cursorIndexOfContractStatus)
                    // Positional arguments in Contract's order. Nullable strings get an
                    // empty-string default except the two restriction fields.
                    _findContract = Contract(_tmpContractID,_tmpContractCounterId,_tmpContractServiceId,_tmpContractLinkedTransportAid ?: "",_tmpContractPriority,_tmpContractVersionNumber,_tmpContractArticleId,_tmpContractSerialNumber ?: "",_tmpContractValidityStartDate ?: "",_tmpContractValidityEndDate ?: "",_tmpContractTariffProvider,_tmpContractTariffIsMultiOperator,_tmpContractTariffCounterType,_tmpContractTariffId ?: "",_tmpContractVehicleClassAllowed ?: "",_tmpContractSaleSAMId ?: "",_tmpContractSaleSAMCount ?: "",_tmpContractPriceAmount,_tmpContractPassengersMax,_tmpContractJourneyInterchanges,_tmpContractValidityInfoRestrictTime,_tmpContractValidityInfoRestrictCode,_tmpContractValidityInfoSaleDate ?: "",_tmpContractValidityInfoDurationType,_tmpContractValidityInfoDurationValue,_tmpContractValidityInfoPeriodJourneysType,_tmpContractValidityInfoPeriodJourneysValue,_tmpContractStatus)
                } else {
                    _findContract = null
                }
                // The same negated form for the event. EventData drives the query, so the all-NULL
                // case applies only to a row stored with every event column NULL.
                val _findData: EventData?
                if (!(_cursor.isNull(_cursorIndexOfEventID) && _cursor.isNull(_cursorIndexOfEventServiceId) && _cursor.isNull(_cursorIndexOfEventLinkedTransportAid) && _cursor.isNull(_cursorIndexOfContractPointer) && _cursor.isNull(_cursorIndexOfEventVersionNumber) && _cursor.isNull(_cursorIndexOfEventDateStamp) && _cursor.isNull(_cursorIndexOfEventTimeStamp) && _cursor.isNull(_cursorIndexOfEventNetworkId) && _cursor.isNull(_cursorIndexOfEventServiceProvider) && _cursor.isNull(_cursorIndexOfEventCode) && _cursor.isNull(_cursorIndexOfEventTotalJourneys) && _cursor.isNull(_cursorIndexOfEventLocationId) && _cursor.isNull(_cursorIndexOfEventRouteNumber) && _cursor.isNull(_cursorIndexOfEventJourneyRun) && _cursor.isNull(_cursorIndexOfEventDeviceId) && _cursor.isNull(_cursorIndexOfEventDestination) && _cursor.isNull(_cursorIndexOfEventInterchangePassengers) && _cursor.isNull(_cursorIndexOfEventPriceAmount) && _cursor.isNull(_cursorIndexOfEventDataFirstDateStamp) && _cursor.isNull(_cursorIndexOfEventDataFirstTimeStamp) && _cursor.isNull(_cursorIndexOfEventDataFirstLocation) && _cursor.isNull(_cursorIndexOfEventTypeTransport) && _cursor.isNull(_cursorIndexOfEventTypeCircumstance) && _cursor.isNull(_cursorIndexOfEventContractProvider) && _cursor.isNull(_cursorIndexOfEventCodeQRData) && _cursor.isNull(_cursorIndexOfEventTariffId) && _cursor.isNull(_cursorIndexOfEventDataInspectionElements) && _cursor.isNull(_cursorIndexOfdataInspectionElementsStib) && _cursor.isNull(_cursorIndexOfdataInspectionElementsSncb) && _cursor.isNull(_cursorIndexOfdataInspectionElementsDelijn) && _cursor.isNull(_cursorIndexOfeventDataValidationDataHistory) && _cursor.isNull(_cursorIndexOfEventDataCounterStartReference))) {
                    val _tmpEventID: Int
                    _tmpEventID = _cursor.getInt(_cursorIndexOfEventID)
                    val _tmpEventServiceId: Int
                    _tmpEventServiceId = _cursor.getInt(_cursorIndexOfEventServiceId)
                    val _tmpEventLinkedTransportAid: String?
                    if (_cursor.isNull(_cursorIndexOfEventLinkedTransportAid)) {
                        _tmpEventLinkedTransportAid = null
                    } else {
                        _tmpEventLinkedTransportAid = _cursor.getString(_cursorIndexOfEventLinkedTransportAid)
                    }
                    val _tmpEventContractsPointer: Int
                    _tmpEventContractsPointer = _cursor.getInt(_cursorIndexOfContractPointer)
                    val _tmpEventVersionNumber: Int
                    _tmpEventVersionNumber = _cursor.getInt(_cursorIndexOfEventVersionNumber)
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
                    val _tmpEventNetworkId: Int
                    _tmpEventNetworkId = _cursor.getInt(_cursorIndexOfEventNetworkId)
                    val _tmpEventServiceProvider: Int
                    _tmpEventServiceProvider = _cursor.getInt(_cursorIndexOfEventServiceProvider)
                    val _tmpEventCode: Int
                    _tmpEventCode = _cursor.getInt(_cursorIndexOfEventCode)
                    val _tmpEventTotalJourneys: Int
                    _tmpEventTotalJourneys = _cursor.getInt(_cursorIndexOfEventTotalJourneys)
                    val _tmpEventLocationId: String?
                    if (_cursor.isNull(_cursorIndexOfEventLocationId)) {
                        _tmpEventLocationId = null
                    } else {
                        _tmpEventLocationId = _cursor.getString(_cursorIndexOfEventLocationId)
                    }
                    val _tmpEventRouteNumber: String?
                    if (_cursor.isNull(_cursorIndexOfEventRouteNumber)) {
                        _tmpEventRouteNumber = null
                    } else {
                        _tmpEventRouteNumber = _cursor.getString(_cursorIndexOfEventRouteNumber)
                    }
                    val _tmpEventJourneyRun: String?
                    if (_cursor.isNull(_cursorIndexOfEventJourneyRun)) {
                        _tmpEventJourneyRun = null
                    } else {
                        _tmpEventJourneyRun = _cursor.getString(_cursorIndexOfEventJourneyRun)
                    }
                    val _tmpEventDeviceId: String?
                    if (_cursor.isNull(_cursorIndexOfEventDeviceId)) {
                        _tmpEventDeviceId = null
                    } else {
                        _tmpEventDeviceId = _cursor.getString(_cursorIndexOfEventDeviceId)
                    }
                    val _tmpEventDestination: String?
                    if (_cursor.isNull(_cursorIndexOfEventDestination)) {
                        _tmpEventDestination = null
                    } else {
                        _tmpEventDestination = _cursor.getString(_cursorIndexOfEventDestination)
                    }
                    val _tmpEventInterchangePassengers: Int?
                    if (_cursor.isNull(_cursorIndexOfEventInterchangePassengers)) {
                        _tmpEventInterchangePassengers = null
                    } else {
                        _tmpEventInterchangePassengers = _cursor.getInt(_cursorIndexOfEventInterchangePassengers)
                    }
                    val _tmpEventPriceAmount: Int?
                    if (_cursor.isNull(_cursorIndexOfEventPriceAmount)) {
                        _tmpEventPriceAmount = null
                    } else {
                        _tmpEventPriceAmount = _cursor.getInt(_cursorIndexOfEventPriceAmount)
                    }
                    val _tmpEventDataFirstDateStamp: String?
                    if (_cursor.isNull(_cursorIndexOfEventDataFirstDateStamp)) {
                        _tmpEventDataFirstDateStamp = null
                    } else {
                        _tmpEventDataFirstDateStamp = _cursor.getString(_cursorIndexOfEventDataFirstDateStamp)
                    }
                    val _tmpEventDataFirstTimeStamp: String?
                    if (_cursor.isNull(_cursorIndexOfEventDataFirstTimeStamp)) {
                        _tmpEventDataFirstTimeStamp = null
                    } else {
                        _tmpEventDataFirstTimeStamp = _cursor.getString(_cursorIndexOfEventDataFirstTimeStamp)
                    }
                    val _tmpEventDataFirstLocation: String?
                    if (_cursor.isNull(_cursorIndexOfEventDataFirstLocation)) {
                        _tmpEventDataFirstLocation = null
                    } else {
                        _tmpEventDataFirstLocation = _cursor.getString(_cursorIndexOfEventDataFirstLocation)
                    }
                    val _tmpEventTypeTransport: String?
                    if (_cursor.isNull(_cursorIndexOfEventTypeTransport)) {
                        _tmpEventTypeTransport = null
                    } else {
                        _tmpEventTypeTransport = _cursor.getString(_cursorIndexOfEventTypeTransport)
                    }
                    val _tmpEventTypeCircumstance: Int
                    _tmpEventTypeCircumstance = _cursor.getInt(_cursorIndexOfEventTypeCircumstance)
                    val _tmpEventContractProvider: String?
                    if (_cursor.isNull(_cursorIndexOfEventContractProvider)) {
                        _tmpEventContractProvider = null
                    } else {
                        _tmpEventContractProvider = _cursor.getString(_cursorIndexOfEventContractProvider)
                    }
                    val _tmpEventCodeQRData: String?
                    if (_cursor.isNull(_cursorIndexOfEventCodeQRData)) {
                        _tmpEventCodeQRData = null
                    } else {
                        _tmpEventCodeQRData = _cursor.getString(_cursorIndexOfEventCodeQRData)
                    }
                    val _tmpEventTariffId: String?
                    if (_cursor.isNull(_cursorIndexOfEventTariffId)) {
                        _tmpEventTariffId = null
                    } else {
                        _tmpEventTariffId = _cursor.getString(_cursorIndexOfEventTariffId)
                    }
                    // Declared before its raw text is read. The value is assigned from the
                    // converter once _tmp_1 is known.
                    val _tmpEventInspectionElements: Map<String, String>?
                    val _tmp_1: String?
                    if (_cursor.isNull(_cursorIndexOfEventDataInspectionElements)) {
                        _tmp_1 = null
                    } else {
                        _tmp_1 = _cursor.getString(_cursorIndexOfEventDataInspectionElements)
                    }
                    _tmpEventInspectionElements = converter.toStringMap(_tmp_1)
                    val _tmpEventStibInspectionElements: String?
                    if (_cursor.isNull(_cursorIndexOfdataInspectionElementsStib)) {
                        _tmpEventStibInspectionElements = null
                    } else {
                        _tmpEventStibInspectionElements = _cursor.getString(_cursorIndexOfdataInspectionElementsStib)
                    }
                    val _tmpEventSncbInspectionElements: String?
                    if (_cursor.isNull(_cursorIndexOfdataInspectionElementsSncb)) {
                        _tmpEventSncbInspectionElements = null
                    } else {
                        _tmpEventSncbInspectionElements = _cursor.getString(_cursorIndexOfdataInspectionElementsSncb)
                    }
                    val _tmpEventDelijnInspectionElements: String?
                    if (_cursor.isNull(_cursorIndexOfdataInspectionElementsDelijn)) {
                        _tmpEventDelijnInspectionElements = null
                    } else {
                        _tmpEventDelijnInspectionElements = _cursor.getString(_cursorIndexOfdataInspectionElementsDelijn)
                    }
                    val _tmpEventValidationDataHistory: String?
                    if (_cursor.isNull(_cursorIndexOfeventDataValidationDataHistory)) {
                        _tmpEventValidationDataHistory = null
                    } else {
                        _tmpEventValidationDataHistory = _cursor.getString(_cursorIndexOfeventDataValidationDataHistory)
                    }
                    // Despite the name CounterSetter, this variable holds the
                    // counterStartReference column as Int?, and NULL gives null.
                    val _tmpEventCounterSetter: Int?
                    if (_cursor.isNull(_cursorIndexOfEventDataCounterStartReference)) {
                        _tmpEventCounterSetter = null
                    } else {
                        _tmpEventCounterSetter = _cursor.getInt(_cursorIndexOfEventDataCounterStartReference)
                    }
                    // The event is built with the same positional order as the insert adapter's
                    // columns.
                    _findData = EventData(_tmpEventID,_tmpEventServiceId,_tmpEventLinkedTransportAid ?: "",_tmpEventContractsPointer,_tmpEventVersionNumber,_tmpEventDateStamp ?: "",_tmpEventTimeStamp ?: "",_tmpEventNetworkId,_tmpEventServiceProvider,_tmpEventCode,_tmpEventTotalJourneys,_tmpEventLocationId ?: "",_tmpEventRouteNumber ?: "",_tmpEventJourneyRun ?: "",_tmpEventDeviceId ?: "",_tmpEventDestination ?: "",_tmpEventInterchangePassengers,_tmpEventPriceAmount,_tmpEventDataFirstDateStamp ?: "",_tmpEventDataFirstTimeStamp ?: "",_tmpEventDataFirstLocation ?: "",_tmpEventTypeTransport ?: "",_tmpEventTypeCircumstance,_tmpEventContractProvider ?: "",_tmpEventCodeQRData ?: "",_tmpEventTariffId ?: "",_tmpEventInspectionElements,_tmpEventStibInspectionElements,_tmpEventSncbInspectionElements,_tmpEventDelijnInspectionElements,_tmpEventValidationDataHistory,_tmpEventCounterSetter)
                } else {
                    _findData = null
                }
                // Negated test again: the counter is built unless all 11 counter columns are NULL,
                // which the inner join makes unlikely for a stored counter.
                val _findCounter: SDKCounter?
                if (!(_cursor.isNull(_cursorIndexOfCounterId) && _cursor.isNull(_cursorIndexOfCounterType) && _cursor.isNull(_cursorIndexOfCounterServiceId) && _cursor.isNull(_cursorIndexOfCounterLinkedTransportAid) && _cursor.isNull(_cursorIndexOfCounterDateAndNumberOfJourney) && _cursor.isNull(_cursorIndexOfCounterAsNumberOfJourney) && _cursor.isNull(_cursorIndexOfCounterTypeAsReverseNumberOfJourney) && _cursor.isNull(_cursorIndexOfCounterTypeAsValidityStart) && _cursor.isNull(_cursorIndexOfCounterTypeAsDateAndNumberOfDays) && _cursor.isNull(_cursorIndexOfCounterTypeAsValidityStartTimeAndNumberOfJourneys) && _cursor.isNull(_cursorIndexOfCounterTypeAsValidityStartTimeAndNumberOfDays))) {
                    val _tmpCounterId: Int
                    _tmpCounterId = _cursor.getInt(_cursorIndexOfCounterId)
                    val _tmpCounterType: Int
                    _tmpCounterType = _cursor.getInt(_cursorIndexOfCounterType)
                    val _tmpCounterServiceId: Int
                    _tmpCounterServiceId = _cursor.getInt(_cursorIndexOfCounterServiceId)
                    val _tmpCounterLinkedTransportAid: String?
                    if (_cursor.isNull(_cursorIndexOfCounterLinkedTransportAid)) {
                        _tmpCounterLinkedTransportAid = null
                    } else {
                        _tmpCounterLinkedTransportAid = _cursor.getString(_cursorIndexOfCounterLinkedTransportAid)
                    }
                    // Each counter-type value is declared first and assigned once its raw text has
                    // been read. The numbered _tmp_2 to _tmp_8 hold that text, one per type
                    // column.
                    val _tmpCounterTypeAsDateAndJourneyNumber: SDKCounterTypeAsDateAndNumberOfJourneys?
                    val _tmp_2: String?
                    if (_cursor.isNull(_cursorIndexOfCounterDateAndNumberOfJourney)) {
                        _tmp_2 = null
                    } else {
                        _tmp_2 = _cursor.getString(_cursorIndexOfCounterDateAndNumberOfJourney)
                    }
                    _tmpCounterTypeAsDateAndJourneyNumber = converter.toDateAndNumberOfJourneysCounter(_tmp_2)
                    val _tmpCounterTypeAsNumberOfJourneys: SDKCounterTypeAsNumberOfJourneys?
                    val _tmp_3: String?
                    if (_cursor.isNull(_cursorIndexOfCounterAsNumberOfJourney)) {
                        _tmp_3 = null
                    } else {
                        _tmp_3 = _cursor.getString(_cursorIndexOfCounterAsNumberOfJourney)
                    }
                    _tmpCounterTypeAsNumberOfJourneys = converter.toNumberOfJourneysCounter(_tmp_3)
                    val _tmpCounterTypeAsReverseNumberOfJourney: SDKCounterTypeAsReverseNumberOfJourney?
                    val _tmp_4: String?
                    if (_cursor.isNull(_cursorIndexOfCounterTypeAsReverseNumberOfJourney)) {
                        _tmp_4 = null
                    } else {
                        _tmp_4 = _cursor.getString(_cursorIndexOfCounterTypeAsReverseNumberOfJourney)
                    }
                    _tmpCounterTypeAsReverseNumberOfJourney = converter.toReverseNumberOfJourneyCounter(_tmp_4)
                    val _tmpCounterTypeAsValidityStartDate: SDKCounterTypeAsValidityStartDate?
                    val _tmp_5: String?
                    if (_cursor.isNull(_cursorIndexOfCounterTypeAsValidityStart)) {
                        _tmp_5 = null
                    } else {
                        _tmp_5 = _cursor.getString(_cursorIndexOfCounterTypeAsValidityStart)
                    }
                    _tmpCounterTypeAsValidityStartDate = converter.toValidityStartDateCounter(_tmp_5)
                    val _tmpCounterTypeAsDateAndNumberOfDays: SDKCounterTypeAsDateAndNumberOfDays?
                    val _tmp_6: String?
                    if (_cursor.isNull(_cursorIndexOfCounterTypeAsDateAndNumberOfDays)) {
                        _tmp_6 = null
                    } else {
                        _tmp_6 = _cursor.getString(_cursorIndexOfCounterTypeAsDateAndNumberOfDays)
                    }
                    _tmpCounterTypeAsDateAndNumberOfDays = converter.toDateAndNumberOfDaysCounter(_tmp_6)
                    val _tmpCounterTypeAsValidityStartTimeAndNumberOfJourneys: SDKCounterTypeAsValidityStartTimeAndNumberOfJourneys?
                    val _tmp_7: String?
                    if (_cursor.isNull(_cursorIndexOfCounterTypeAsValidityStartTimeAndNumberOfJourneys)) {
                        _tmp_7 = null
                    } else {
                        _tmp_7 = _cursor.getString(_cursorIndexOfCounterTypeAsValidityStartTimeAndNumberOfJourneys)
                    }
                    _tmpCounterTypeAsValidityStartTimeAndNumberOfJourneys = converter.toValidityStartTimeAndNumberOfJourneysCounter(_tmp_7)
                    val _tmpCounterTypeAsValidityStartTimeAndNumberOfDays: SDKCounterTypeAsValidityStartTimeAndNumberOfDays?
                    val _tmp_8: String?
                    if (_cursor.isNull(_cursorIndexOfCounterTypeAsValidityStartTimeAndNumberOfDays)) {
                        _tmp_8 = null
                    } else {
                        _tmp_8 = _cursor.getString(_cursorIndexOfCounterTypeAsValidityStartTimeAndNumberOfDays)
                    }
                    _tmpCounterTypeAsValidityStartTimeAndNumberOfDays = converter.toValidityStartTimeAndNumberOfDaysCounter(_tmp_8)
                    // The counter takes the seven decoded objects in the order their columns were
                    // read. Only the transport id gets an empty-string default.
                    _findCounter = SDKCounter(_tmpCounterId,_tmpCounterType,_tmpCounterServiceId,_tmpCounterLinkedTransportAid ?: "",_tmpCounterTypeAsDateAndJourneyNumber,_tmpCounterTypeAsNumberOfJourneys,_tmpCounterTypeAsReverseNumberOfJourney,_tmpCounterTypeAsValidityStartDate,_tmpCounterTypeAsDateAndNumberOfDays,_tmpCounterTypeAsValidityStartTimeAndNumberOfJourneys,_tmpCounterTypeAsValidityStartTimeAndNumberOfDays)
                } else {
                    _findCounter = null
                }
                // A fresh bundle is filled field by field. The method returns at most one bundle,
                // built from the single row that LIMIT 1 allows.
                val _result_1 = EventBundle()
                _result_1.contract = _findContract
                _result_1.eventData = _findData
                _result_1.counter = _findCounter
                _result = _result_1
            } else {
                // Reached when no event passed the filter. The caller receives null rather than an
                // empty bundle.
                _result = null
            }
            // Return happens inside try, so the finally block still closes the cursor and releases
            // the query.
            return _result
        } finally {
            _cursor.close()
            _statement.release()
        }
    }

    /**
     * Looks up one contract by serial number and tariff id, together with its counter and an event
     * if it has one, and keeps only the first row of the ordered result.
     */
    override fun getEventContractsByTariffIdAndContractSNForValidationProcess(
        tariffId: String,
        contractSN: String
    ): EventBundle? {
        // Contract drives the query, with an inner join to its counter and a left join to its
        // events, so a matching contract without events still returns a bundle whose eventData is
        // null. An empty or NULL validity start date excludes the contract. Rows sort by sale date
        // text, descending, with NULL last.
        val _sql: String =
            "SELECT  " +
                    "Contract.*," +
                    "EventData.*," +
                    "SDKCounter.* " +
                    "FROM  Contract " +
                    "INNER JOIN SDKCounter ON  Contract.cont_counterId = SDKCounter.count_counterId " +
                    " LEFT JOIN EventData ON EventData.contractPointer = Contract.contractId " +
                    "  WHERE Contract.contractSerialNumber = ? AND (Contract.contractValidityStartDate != '') " +
                    " AND  Contract.contractTariffId = ? ORDER BY Contract.contractValidityInfoSaleDate DESC"
        // Two bind arguments, bound in placeholder order rather than parameter order: contractSN
        // goes to index 1 and tariffId to index 2, although the signature lists tariffId first.
        // Swapping them would compare the serial number with the tariff column and usually match
        // nothing.
        val _statement: RoomSQLiteQuery = RoomSQLiteQuery.acquire(_sql, 2)
        if (contractSN == null) {
            _statement.bindNull(1)
        } else {
            _statement.bindString(1, contractSN)
        }
        if (tariffId == null) {
            _statement.bindNull(2)
        } else {
            _statement.bindString(2, tariffId)
        }
        // Throws when called inside a suspending transaction; both arguments are already bound at
        // this point.
        database.assertNotSuspendingTransaction()
        // The cursor may hold several rows, one per event of each matching contract, but only the
        // first is read below.
        val _cursor: Cursor = query(database, _statement, false, null)
        try {
            // Contract, event and counter indexes are all resolved up front, although a single row
            // is read.
            val _cursorIndexOfContractId: Int = getColumnIndexOrThrow(_cursor, "contractId")
            val _cursorIndexOfContractCounterId: Int = getColumnIndexOrThrow(_cursor, "cont_counterId")
            val _cursorIndexOfContractServiceId: Int = getColumnIndexOrThrow(_cursor, "cont_serviceId")
            val _cursorIndexOfContractLinkedTransportAid: Int = getColumnIndexOrThrow(_cursor, "contractLinkedTransportAid")
            val _cursorIndexOfContractPriority: Int = getColumnIndexOrThrow(_cursor, "contractPriority")
            val _cursorIndexOfContractVersionNumber: Int = getColumnIndexOrThrow(_cursor, "contractVersionNumber")
            val _cursorIndexOfArticleId: Int = getColumnIndexOrThrow(_cursor, "articleId")
            val _cursorIndexOfContractSerialNumber: Int = getColumnIndexOrThrow(_cursor, "contractSerialNumber")
            val _cursorIndexOfContractValidityStartDate: Int = getColumnIndexOrThrow(_cursor, "contractValidityStartDate")
            val _cursorIndexOfContractValidityEndDate: Int = getColumnIndexOrThrow(_cursor, "contractValidityEndDate")
            val _cursorIndexOfContractTariffProvider: Int = getColumnIndexOrThrow(_cursor, "contractTariffProvider")
            val _cursorIndexOfContractTariffIsMultiOperator: Int = getColumnIndexOrThrow(_cursor, "contractTariffIsMultiOperator")
            val _cursorIndexOfContractTariffCounterType: Int = getColumnIndexOrThrow(_cursor, "contractTariffCounterType")
            val _cursorIndexOfContractTariffId: Int = getColumnIndexOrThrow(_cursor, "contractTariffId")
            val _cursorIndexOfContractVehicleClassAllowed: Int = getColumnIndexOrThrow(_cursor, "contractVehicleClassAllowed")
            val _cursorIndexOfContractSaleSamId: Int = getColumnIndexOrThrow(_cursor, "contractSaleSamId")
            val _cursorIndexOfContractSaleSamCount: Int = getColumnIndexOrThrow(_cursor, "contractSaleSamCount")
            val _cursorIndexOfContractPriceAmount: Int = getColumnIndexOrThrow(_cursor, "contractPriceAmount")
            val _cursorIndexOfContractPassengersMax: Int = getColumnIndexOrThrow(_cursor, "contractPassengersMax")
            val _cursorIndexOfContractJourneyInterchanges: Int = getColumnIndexOrThrow(_cursor, "contractJourneyInterchanges")
            val _cursorIndexOfContractValidityInfoRestrictTime: Int = getColumnIndexOrThrow(_cursor, "contractValidityInfoRestrictTime")
            val _cursorIndexOfContractValidityInfoRestrictCode: Int = getColumnIndexOrThrow(_cursor, "contractValidityInfoRestrictCode")
            val _cursorIndexOfContractValidityInfoSaleDate: Int = getColumnIndexOrThrow(_cursor, "contractValidityInfoSaleDate")
            val _cursorIndexOfContractValidityInfoDurationType: Int = getColumnIndexOrThrow(_cursor, "contractValidityInfoDurationType")
            val _cursorIndexOfContractValidityInfoDurationValue: Int = getColumnIndexOrThrow(_cursor, "contractValidityInfoDurationValue")
            val _cursorIndexOfContractValidityInfoPeriodJourneysType: Int = getColumnIndexOrThrow(_cursor, "contractValidityInfoPeriodJourneysType")
            val _cursorIndexOfContractValidityInfoPeriodJourneysValue: Int = getColumnIndexOrThrow(_cursor, "contractValidityInfoPeriodJourneysValue")
            val _cursorIndexOfContractStatus: Int = getColumnIndexOrThrow(_cursor, "contractStatus")
            val _cursorIndexOfEventId: Int = getColumnIndexOrThrow(_cursor, "eventId")
            val _cursorIndexOfEventServiceId: Int = getColumnIndexOrThrow(_cursor, "eventD_serviceId")
            val _cursorIndexOfEventLinkedTransportAid: Int = getColumnIndexOrThrow(_cursor, "eventDataLinkedTransportAid")
            val _cursorIndexOfContractPointer: Int = getColumnIndexOrThrow(_cursor, "contractPointer")
            val _cursorIndexOfEventVersionNumber: Int = getColumnIndexOrThrow(_cursor, "eventVersionNumber")
            val _cursorIndexOfEventDateStamp: Int = getColumnIndexOrThrow(_cursor, "eventDateStamp")
            val _cursorIndexOfEventTimeStamp: Int = getColumnIndexOrThrow(_cursor, "eventTimeStamp")
            val _cursorIndexOfEventNetworkId: Int = getColumnIndexOrThrow(_cursor, "eventNetworkId")
            val _cursorIndexOfEventServiceProvider: Int = getColumnIndexOrThrow(_cursor, "eventServiceProvider")
            val _cursorIndexOfEventCode: Int = getColumnIndexOrThrow(_cursor, "eventCode")
            val _cursorIndexOfEventTotalJourneys: Int = getColumnIndexOrThrow(_cursor, "eventTotalJourneys")
            val _cursorIndexOfEventLocationId: Int = getColumnIndexOrThrow(_cursor, "eventLocationId")
            val _cursorIndexOfEventRouteNumber: Int = getColumnIndexOrThrow(_cursor, "eventRouteNumber")
            val _cursorIndexOfEventJourneyRun: Int = getColumnIndexOrThrow(_cursor, "eventJourneyRun")
            val _cursorIndexOfEventDeviceId: Int = getColumnIndexOrThrow(_cursor, "eventDeviceId")
            val _cursorIndexOfEventDestination: Int = getColumnIndexOrThrow(_cursor, "eventDestination")
            val _cursorIndexOfEventInterchangePassengers: Int = getColumnIndexOrThrow(_cursor, "eventInterchangePassengers")
            val _cursorIndexOfEventPriceAmount: Int = getColumnIndexOrThrow(_cursor, "eventPriceAmount")
            val _cursorIndexOfEventDataFirstDateStamp: Int = getColumnIndexOrThrow(_cursor, "eventDataFirstDateStamp")
            val _cursorIndexOfEventDataFirstTimeStamp: Int = getColumnIndexOrThrow(_cursor, "eventDataFirstTimeStamp")
            val _cursorIndexOfEventDataFirstLocation: Int = getColumnIndexOrThrow(_cursor, "eventDataFirstLocation")
            val _cursorIndexOfEventTypeTransport: Int = getColumnIndexOrThrow(_cursor, "eventTypeTransport")
            val _cursorIndexOfEventTypeCircumstance: Int = getColumnIndexOrThrow(_cursor, "eventTypeCircumstance")
            val _cursorIndexOfContractProvider: Int = getColumnIndexOrThrow(_cursor, "contractProvider")
            val _cursorIndexOfCodeQRData: Int = getColumnIndexOrThrow(_cursor, "codeQRData")
            val _cursorIndexOfTariffId: Int = getColumnIndexOrThrow(_cursor, "tariffId")
            val _cursorIndexOfInspectionElements: Int = getColumnIndexOrThrow(_cursor, "inspectionElements")
            val _cursorIndexOfStibInspectionElements: Int = getColumnIndexOrThrow(_cursor, "stibInspectionElements")
            val _cursorIndexOfSncbInspectionElements: Int = getColumnIndexOrThrow(_cursor, "sncbInspectionElements")
            val _cursorIndexOfDelijnInspectionElements: Int = getColumnIndexOrThrow(_cursor, "delijnInspectionElements")
            val _cursorIndexOfValidationDataHistory: Int = getColumnIndexOrThrow(_cursor, "validationDataHistory")
            val _cursorIndexOfCounterStartReference: Int = getColumnIndexOrThrow(_cursor, "counterStartReference")
            val _cursorIndexOfCounterId: Int = getColumnIndexOrThrow(_cursor, "count_counterId")
            val _cursorIndexOfCounterType: Int = getColumnIndexOrThrow(_cursor, "counterType")
            val _cursorIndexOfCounterServiceId: Int = getColumnIndexOrThrow(_cursor, "count_serviceId")
            val _cursorIndexOfLinkedTransportAid: Int = getColumnIndexOrThrow(_cursor, "linkedTransportAid")
            val _cursorIndexOfCounterTypeAsDateAndNumberOfJourneys: Int = getColumnIndexOrThrow(_cursor, "counterTypeAsDateAndNumberOfJourneys")
            val _cursorIndexOfCounterAsNumberOfJourneys: Int = getColumnIndexOrThrow(_cursor, "counterAsNumberOfJourneys")
            val _cursorIndexOfCounterTypeAsReverseNumberOfJourney: Int = getColumnIndexOrThrow(_cursor, "counterTypeAsReverseNumberOfJourney")
            val _cursorIndexOfCounterTypeAsValidityStartDate: Int = getColumnIndexOrThrow(_cursor, "counterTypeAsValidityStartDate")
            val _cursorIndexOfCounterTypeAsDateAndNumberOfDays: Int = getColumnIndexOrThrow(_cursor, "counterTypeAsDateAndNumberOfDays")
            val _cursorIndexOfCounterTypeAsValidityStartTimeAndNumberOfJourneys: Int = getColumnIndexOrThrow(_cursor, "counterTypeAsValidityStartTimeAndNumberOfJourneys")
            val _cursorIndexOfCounterTypeAsValidityStartTimeAndNumberOfDays: Int = getColumnIndexOrThrow(_cursor, "counterTypeAsValidityStartTimeAndNumberOfDays")
            // Only the first row is used. When the top contract has several events, each of them
            // gives a row with the same sale date, and the ORDER BY does not rank those rows among
            // themselves.
            val _result: EventBundle?
            if (_cursor.moveToFirst()) {
                // ------ Collect Contract ---------
                val _tmpContract: Contract?
                _tmpContract = if (
                    _cursor.isNull(_cursorIndexOfContractId) &&
                    _cursor.isNull(_cursorIndexOfContractCounterId) &&
                    _cursor.isNull(_cursorIndexOfContractServiceId) &&
                    _cursor.isNull(_cursorIndexOfContractLinkedTransportAid) &&
                    _cursor.isNull(_cursorIndexOfContractPriority) &&
                    _cursor.isNull(_cursorIndexOfContractVersionNumber) &&
                    _cursor.isNull(_cursorIndexOfArticleId) &&
                    _cursor.isNull(_cursorIndexOfContractSerialNumber) &&
                    _cursor.isNull(_cursorIndexOfContractValidityStartDate) &&
                    _cursor.isNull(_cursorIndexOfContractValidityEndDate) &&
                    _cursor.isNull(_cursorIndexOfContractTariffProvider) &&
                    _cursor.isNull(_cursorIndexOfContractTariffIsMultiOperator) &&
                    _cursor.isNull(_cursorIndexOfContractTariffCounterType) &&
                    _cursor.isNull(_cursorIndexOfContractTariffId) &&
                    _cursor.isNull(_cursorIndexOfContractVehicleClassAllowed) &&
                    _cursor.isNull(_cursorIndexOfContractSaleSamId) &&
                    _cursor.isNull(_cursorIndexOfContractSaleSamCount) &&
                    _cursor.isNull(_cursorIndexOfContractPriceAmount) &&
                    _cursor.isNull(_cursorIndexOfContractPassengersMax) &&
                    _cursor.isNull(_cursorIndexOfContractJourneyInterchanges) &&
                    _cursor.isNull(_cursorIndexOfContractValidityInfoRestrictTime) &&
                    _cursor.isNull(_cursorIndexOfContractValidityInfoRestrictCode) &&
                    _cursor.isNull(_cursorIndexOfContractValidityInfoSaleDate) &&
                    _cursor.isNull(_cursorIndexOfContractValidityInfoDurationType) &&
                    _cursor.isNull(_cursorIndexOfContractValidityInfoDurationValue) &&
                    _cursor.isNull(_cursorIndexOfContractValidityInfoPeriodJourneysType) &&
                    _cursor.isNull(_cursorIndexOfContractValidityInfoPeriodJourneysValue) &&
                    _cursor.isNull(_cursorIndexOfContractStatus)
                ) {
                    // Null only when every contract column is NULL. Contract drives the query, so
                    // this is not the branch a stored contract takes.
                    null
                } else {
                    // Int fields read with getInt, so a NULL value becomes 0.
                    val _tmpContractId: Int = _cursor.getInt(_cursorIndexOfContractId)
                    val _tmpContractCounterId: Int = _cursor.getInt(_cursorIndexOfContractCounterId)
                    val _tmpServiceId: Int = _cursor.getInt(_cursorIndexOfContractServiceId)
                    val _tmpLinkedTransportAid: String?
                    if (_cursor.isNull(_cursorIndexOfContractLinkedTransportAid)) {
                        _tmpLinkedTransportAid = null
                    } else {
                        _tmpLinkedTransportAid = _cursor.getString(_cursorIndexOfContractLinkedTransportAid)
                    }
                    val _tmpPriority: Int = _cursor.getInt(_cursorIndexOfContractPriority)
                    val _tmpVersionNumber: Int = _cursor.getInt(_cursorIndexOfContractVersionNumber)
                    val _tmpArticleId: Int = _cursor.getInt(_cursorIndexOfArticleId)
                    val _tmpContractSerialNumber: String?
                    if (_cursor.isNull(_cursorIndexOfContractSerialNumber)) {
                        _tmpContractSerialNumber = null
                    } else {
                        _tmpContractSerialNumber = _cursor.getString(_cursorIndexOfContractSerialNumber)
                    }
                    val _tmpValidityStartDate: String?
                    if (_cursor.isNull(_cursorIndexOfContractValidityStartDate)) {
                        _tmpValidityStartDate = null
                    } else {
                        _tmpValidityStartDate = _cursor.getString(_cursorIndexOfContractValidityStartDate)
                    }
                    val _tmpValidityEndDate: String?
                    if (_cursor.isNull(_cursorIndexOfContractValidityEndDate)) {
                        _tmpValidityEndDate = null
                    } else {
                        _tmpValidityEndDate = _cursor.getString(_cursorIndexOfContractValidityEndDate)
                    }
                    val _tmpTariffProvider: Int = _cursor.getInt(_cursorIndexOfContractTariffProvider)
                    val _tmpIsMultiOperator: Boolean
                    val _tmp: Int = _cursor.getInt(_cursorIndexOfContractTariffIsMultiOperator)
                    // Integer flag converted to Boolean: nonzero is true, and 0 or NULL is false.
                    _tmpIsMultiOperator = _tmp != 0
                    val _tmpContractTariffCounterType: Int = _cursor.getInt(_cursorIndexOfContractTariffCounterType)
                    val _tmpTariffId: String?
                    if (_cursor.isNull(_cursorIndexOfContractTariffId)) {
                        _tmpTariffId = null
                    } else {
                        _tmpTariffId = _cursor.getString(_cursorIndexOfContractTariffId)
                    }
                    val _tmpVehicleClassAllowed: String?
                    if (_cursor.isNull(_cursorIndexOfContractVehicleClassAllowed)) {
                        _tmpVehicleClassAllowed = null
                    } else {
                        _tmpVehicleClassAllowed = _cursor.getString(_cursorIndexOfContractVehicleClassAllowed)
                    }
                    val _tmpContractSaleSamId: String?
                    if (_cursor.isNull(_cursorIndexOfContractSaleSamId)) {
                        _tmpContractSaleSamId = null
                    } else {
                        _tmpContractSaleSamId = _cursor.getString(_cursorIndexOfContractSaleSamId)
                    }
                    val _tmpContractSaleSamCount: String?
                    if (_cursor.isNull(_cursorIndexOfContractSaleSamCount)) {
                        _tmpContractSaleSamCount = null
                    } else {
                        _tmpContractSaleSamCount = _cursor.getString(_cursorIndexOfContractSaleSamCount)
                    }
                    val _tmpContractPriceAmount: Int = _cursor.getInt(_cursorIndexOfContractPriceAmount)
                    val _tmpContractPassengersMax: Int = _cursor.getInt(_cursorIndexOfContractPassengersMax)
                    val _tmpContractJourneyInterchanges: Int = _cursor.getInt(_cursorIndexOfContractJourneyInterchanges)
                    val _tmpContractValidityInfoRestrictTime: String?
                    if (_cursor.isNull(_cursorIndexOfContractValidityInfoRestrictTime)) {
                        _tmpContractValidityInfoRestrictTime = null
                    } else {
                        _tmpContractValidityInfoRestrictTime = _cursor.getString(_cursorIndexOfContractValidityInfoRestrictTime)
                    }
                    val _tmpContractValidityInfoRestrictCode: String?
                    if (_cursor.isNull(_cursorIndexOfContractValidityInfoRestrictCode)) {
                        _tmpContractValidityInfoRestrictCode = null
                    } else {
                        _tmpContractValidityInfoRestrictCode = _cursor.getString(_cursorIndexOfContractValidityInfoRestrictCode)
                    }
                    val _tmpContractValidityInfoSaleDate: String?
                    if (_cursor.isNull(_cursorIndexOfContractValidityInfoSaleDate)) {
                        _tmpContractValidityInfoSaleDate = null
                    } else {
                        _tmpContractValidityInfoSaleDate = _cursor.getString(_cursorIndexOfContractValidityInfoSaleDate)
                    }
                    val _tmpContractValidityInfoDurationType: Int = _cursor.getInt(_cursorIndexOfContractValidityInfoDurationType)
                    val _tmpContractValidityInfoDurationValue: Int = _cursor.getInt(_cursorIndexOfContractValidityInfoDurationValue)
                    val _tmpContractValidityInfoPeriodJourneysType: Int =
                        _cursor.getInt(_cursorIndexOfContractValidityInfoPeriodJourneysType)
                    val _tmpContractValidityInfoPeriodJourneysValue: Int =
                        _cursor.getInt(_cursorIndexOfContractValidityInfoPeriodJourneysValue)
                    val _tmpContractStatus: Int = _cursor.getInt(_cursorIndexOfContractStatus)
                    // Positional arguments in Contract's order, with empty-string defaults for
                    // every nullable string except the restriction time and code.
                    Contract(_tmpContractId,_tmpContractCounterId,_tmpServiceId,_tmpLinkedTransportAid ?: "",
                            _tmpPriority,_tmpVersionNumber,_tmpArticleId,_tmpContractSerialNumber ?: "",_tmpValidityStartDate ?: "",
                            _tmpValidityEndDate ?: "",_tmpTariffProvider,_tmpIsMultiOperator,_tmpContractTariffCounterType,
                            _tmpTariffId ?: "",_tmpVehicleClassAllowed ?: "",_tmpContractSaleSamId ?: "",_tmpContractSaleSamCount ?: "",_tmpContractPriceAmount,
                            _tmpContractPassengersMax,_tmpContractJourneyInterchanges,_tmpContractValidityInfoRestrictTime,
                            _tmpContractValidityInfoRestrictCode,_tmpContractValidityInfoSaleDate ?: "",_tmpContractValidityInfoDurationType,
                            _tmpContractValidityInfoDurationValue,_tmpContractValidityInfoPeriodJourneysType,
                            _tmpContractValidityInfoPeriodJourneysValue,_tmpContractStatus)
                }
                // ------ Collect Events ---------
                val _tmpEventData: EventData?
                _tmpEventData = if (
                    _cursor.isNull(_cursorIndexOfEventId) &&
                    _cursor.isNull(_cursorIndexOfEventServiceId) &&
                    _cursor.isNull(_cursorIndexOfEventLinkedTransportAid) &&
                    _cursor.isNull(_cursorIndexOfContractPointer) &&
                    _cursor.isNull(_cursorIndexOfEventVersionNumber) &&
                    _cursor.isNull(_cursorIndexOfEventDateStamp) &&
                    _cursor.isNull(_cursorIndexOfEventTimeStamp) &&
                    _cursor.isNull(_cursorIndexOfEventNetworkId) &&
                    _cursor.isNull(_cursorIndexOfEventServiceProvider) &&
                    _cursor.isNull(_cursorIndexOfEventCode) &&
                    _cursor.isNull(_cursorIndexOfEventTotalJourneys) &&
                    _cursor.isNull(_cursorIndexOfEventLocationId) &&
                    _cursor.isNull(_cursorIndexOfEventRouteNumber) &&
                    _cursor.isNull(_cursorIndexOfEventJourneyRun) &&
                    _cursor.isNull(_cursorIndexOfEventDeviceId) &&
                    _cursor.isNull(_cursorIndexOfEventDestination) &&
                    _cursor.isNull(_cursorIndexOfEventInterchangePassengers) &&
                    _cursor.isNull(_cursorIndexOfEventPriceAmount) &&
                    _cursor.isNull(_cursorIndexOfEventDataFirstDateStamp) &&
                    _cursor.isNull(_cursorIndexOfEventDataFirstTimeStamp) &&
                    _cursor.isNull(_cursorIndexOfEventDataFirstLocation) &&
                    _cursor.isNull(_cursorIndexOfEventTypeTransport) &&
                    _cursor.isNull(_cursorIndexOfEventTypeCircumstance) &&
                    _cursor.isNull(_cursorIndexOfContractProvider) &&
                    _cursor.isNull(_cursorIndexOfCodeQRData) &&
                    _cursor.isNull(_cursorIndexOfTariffId) &&
                    _cursor.isNull(_cursorIndexOfInspectionElements) &&
                    _cursor.isNull(_cursorIndexOfStibInspectionElements) &&
                    _cursor.isNull(_cursorIndexOfSncbInspectionElements) &&
                    _cursor.isNull(_cursorIndexOfDelijnInspectionElements) &&
                    _cursor.isNull(_cursorIndexOfValidationDataHistory) &&
                    _cursor.isNull(_cursorIndexOfCounterStartReference)
                ) {
                    // Null when the left join found no event for the chosen contract. The bundle
                    // is still returned with its contract and counter.
                    null
                } else {
                    // The event id is non-null for any event stored through the insert adapter,
                    // which keeps a real event from passing the all-NULL test.
                    val _tmpId: Int = _cursor.getInt(_cursorIndexOfEventId)
                    val _tmpServiceId_1: Int = _cursor.getInt(_cursorIndexOfEventServiceId)
                    val _tmpLinkedTransportAid_1: String?
                    if (_cursor.isNull(_cursorIndexOfEventLinkedTransportAid)) {
                        _tmpLinkedTransportAid_1 = null
                    } else {
                        _tmpLinkedTransportAid_1 = _cursor.getString(_cursorIndexOfEventLinkedTransportAid)
                    }
                    val _tmpContractPointer: Int = _cursor.getInt(_cursorIndexOfContractPointer)
                    val _tmpVersionNumber_1: Int = _cursor.getInt(_cursorIndexOfEventVersionNumber)
                    val _tmpDateStamp: String?
                    if (_cursor.isNull(_cursorIndexOfEventDateStamp)) {
                        _tmpDateStamp = null
                    } else {
                        _tmpDateStamp = _cursor.getString(_cursorIndexOfEventDateStamp)
                    }
                    val _tmpTimeStamp: String?
                    if (_cursor.isNull(_cursorIndexOfEventTimeStamp)) {
                        _tmpTimeStamp = null
                    } else {
                        _tmpTimeStamp = _cursor.getString(_cursorIndexOfEventTimeStamp)
                    }
                    val _tmpNetworkId: Int = _cursor.getInt(_cursorIndexOfEventNetworkId)
                    val _tmpEventServiceProvider: Int = _cursor.getInt(_cursorIndexOfEventServiceProvider)
                    val _tmpEventCode: Int = _cursor.getInt(_cursorIndexOfEventCode)
                    val _tmpEventTotalJourneys: Int = _cursor.getInt(_cursorIndexOfEventTotalJourneys)
                    val _tmpEventLocationId: String?
                    if (_cursor.isNull(_cursorIndexOfEventLocationId)) {
                        _tmpEventLocationId = null
                    } else {
                        _tmpEventLocationId = _cursor.getString(_cursorIndexOfEventLocationId)
                    }
                    val _tmpEventRouteNumber: String?
                    if (_cursor.isNull(_cursorIndexOfEventRouteNumber)) {
                        _tmpEventRouteNumber = null
                    } else {
                        _tmpEventRouteNumber = _cursor.getString(_cursorIndexOfEventRouteNumber)
                    }
                    val _tmpEventJourneyRun: String?
                    if (_cursor.isNull(_cursorIndexOfEventJourneyRun)) {
                        _tmpEventJourneyRun = null
                    } else {
                        _tmpEventJourneyRun = _cursor.getString(_cursorIndexOfEventJourneyRun)
                    }
                    val _tmpDeviceId: String?
                    if (_cursor.isNull(_cursorIndexOfEventDeviceId)) {
                        _tmpDeviceId = null
                    } else {
                        _tmpDeviceId = _cursor.getString(_cursorIndexOfEventDeviceId)
                    }
                    val _tmpDestination: String?
                    if (_cursor.isNull(_cursorIndexOfEventDestination)) {
                        _tmpDestination = null
                    } else {
                        _tmpDestination = _cursor.getString(_cursorIndexOfEventDestination)
                    }
                    val _tmpInterchangePassengers: Int?
                    if (_cursor.isNull(_cursorIndexOfEventInterchangePassengers)) {
                        _tmpInterchangePassengers = null
                    } else {
                        _tmpInterchangePassengers = _cursor.getInt(_cursorIndexOfEventInterchangePassengers)
                    }
                    val _tmpEventPriceAmount: Int?
                    if (_cursor.isNull(_cursorIndexOfEventPriceAmount)) {
                        _tmpEventPriceAmount = null
                    } else {
                        _tmpEventPriceAmount = _cursor.getInt(_cursorIndexOfEventPriceAmount)
                    }
                    val _tmpEventDataFirstDateStamp: String?
                    if (_cursor.isNull(_cursorIndexOfEventDataFirstDateStamp)) {
                        _tmpEventDataFirstDateStamp = null
                    } else {
                        _tmpEventDataFirstDateStamp = _cursor.getString(_cursorIndexOfEventDataFirstDateStamp)
                    }
                    val _tmpEventDataFirstTimeStamp: String?
                    if (_cursor.isNull(_cursorIndexOfEventDataFirstTimeStamp)) {
                        _tmpEventDataFirstTimeStamp = null
                    } else {
                        _tmpEventDataFirstTimeStamp = _cursor.getString(_cursorIndexOfEventDataFirstTimeStamp)
                    }
                    val _tmpEventDataFirstLocation: String?
                    if (_cursor.isNull(_cursorIndexOfEventDataFirstLocation)) {
                        _tmpEventDataFirstLocation = null
                    } else {
                        _tmpEventDataFirstLocation = _cursor.getString(_cursorIndexOfEventDataFirstLocation)
                    }
                    val _tmpEventTypeTransport: String?
                    if (_cursor.isNull(_cursorIndexOfEventTypeTransport)) {
                        _tmpEventTypeTransport = null
                    } else {
                        _tmpEventTypeTransport = _cursor.getString(_cursorIndexOfEventTypeTransport)
                    }
                    val _tmpEventTypeCircumstance: Int = _cursor.getInt(_cursorIndexOfEventTypeCircumstance)
                    val _tmpContractProvider: String?
                    if (_cursor.isNull(_cursorIndexOfContractProvider)) {
                        _tmpContractProvider = null
                    } else {
                        _tmpContractProvider = _cursor.getString(_cursorIndexOfContractProvider)
                    }
                    val _tmpCodeQRData: String?
                    if (_cursor.isNull(_cursorIndexOfCodeQRData)) {
                        _tmpCodeQRData = null
                    } else {
                        _tmpCodeQRData = _cursor.getString(_cursorIndexOfCodeQRData)
                    }
                    val _tmpEventTariffId: String?
                    if (_cursor.isNull(_cursorIndexOfTariffId)) {
                        _tmpEventTariffId = null
                    } else {
                        _tmpEventTariffId = _cursor.getString(_cursorIndexOfTariffId)
                    }
                    val _tmp_1: String?
                    if (_cursor.isNull(_cursorIndexOfInspectionElements)) {
                        _tmp_1 = null
                    } else {
                        _tmp_1 = _cursor.getString(_cursorIndexOfInspectionElements)
                    }
                    // The converter gets the raw text or null and returns the map passed to
                    // EventData.
                    val _tmpInspectionElements: Map<String, String> = converter.toStringMap(_tmp_1)
                    val _tmpStibInspectionElements: String?
                    if (_cursor.isNull(_cursorIndexOfStibInspectionElements)) {
                        _tmpStibInspectionElements = null
                    } else {
                        _tmpStibInspectionElements = _cursor.getString(_cursorIndexOfStibInspectionElements)
                    }
                    val _tmpSncbInspectionElements: String?
                    if (_cursor.isNull(_cursorIndexOfSncbInspectionElements)) {
                        _tmpSncbInspectionElements = null
                    } else {
                        _tmpSncbInspectionElements = _cursor.getString(_cursorIndexOfSncbInspectionElements)
                    }
                    val _tmpDelijnInspectionElements: String?
                    if (_cursor.isNull(_cursorIndexOfDelijnInspectionElements)) {
                        _tmpDelijnInspectionElements = null
                    } else {
                        _tmpDelijnInspectionElements = _cursor.getString(_cursorIndexOfDelijnInspectionElements)
                    }
                    val _tmpValidationDataHistory: String?
                    if (_cursor.isNull(_cursorIndexOfValidationDataHistory)) {
                        _tmpValidationDataHistory = null
                    } else {
                        _tmpValidationDataHistory = _cursor.getString(_cursorIndexOfValidationDataHistory)
                    }
                    val _tmpCounterStartReference: Int?
                    if (_cursor.isNull(_cursorIndexOfCounterStartReference)) {
                        _tmpCounterStartReference = null
                    } else {
                        _tmpCounterStartReference = _cursor.getInt(_cursorIndexOfCounterStartReference)
                    }
                    // Same positional order as the insert adapter: id first, counterStartReference
                    // last.
                    EventData(_tmpId,_tmpServiceId_1,_tmpLinkedTransportAid_1 ?: "",_tmpContractPointer,_tmpVersionNumber_1,
                            _tmpDateStamp ?: "",_tmpTimeStamp ?: "",_tmpNetworkId,_tmpEventServiceProvider,_tmpEventCode,_tmpEventTotalJourneys,
                            _tmpEventLocationId ?: "",_tmpEventRouteNumber ?: "",_tmpEventJourneyRun ?: "",_tmpDeviceId ?: "",_tmpDestination ?: "",_tmpInterchangePassengers,
                            _tmpEventPriceAmount,_tmpEventDataFirstDateStamp ?: "",_tmpEventDataFirstTimeStamp ?: "",_tmpEventDataFirstLocation ?: "",
                            _tmpEventTypeTransport ?: "",_tmpEventTypeCircumstance,_tmpContractProvider ?: "",_tmpCodeQRData ?: "",_tmpEventTariffId ?: "",
                            _tmpInspectionElements,_tmpStibInspectionElements,_tmpSncbInspectionElements,_tmpDelijnInspectionElements,
                            _tmpValidationDataHistory,_tmpCounterStartReference)
                }
                // ------ Collect Counters ---------
                val _tmpCounter: SDKCounter?
                _tmpCounter = if (
                    _cursor.isNull(_cursorIndexOfCounterId) &&
                    _cursor.isNull(_cursorIndexOfCounterType) &&
                    _cursor.isNull(_cursorIndexOfCounterServiceId) &&
                    _cursor.isNull(_cursorIndexOfLinkedTransportAid) &&
                    _cursor.isNull(_cursorIndexOfCounterTypeAsDateAndNumberOfJourneys) &&
                    _cursor.isNull(_cursorIndexOfCounterAsNumberOfJourneys) &&
                    _cursor.isNull(_cursorIndexOfCounterTypeAsReverseNumberOfJourney) &&
                    _cursor.isNull(_cursorIndexOfCounterTypeAsValidityStartDate) &&
                    _cursor.isNull(_cursorIndexOfCounterTypeAsDateAndNumberOfDays) &&
                    _cursor.isNull(_cursorIndexOfCounterTypeAsValidityStartTimeAndNumberOfJourneys) &&
                    _cursor.isNull(_cursorIndexOfCounterTypeAsValidityStartTimeAndNumberOfDays)
                ) {
                    // Null only if all 11 counter columns are NULL, which the inner join to
                    // SDKCounter does not produce for a stored counter.
                    null
                } else {
                    // The counter id equals the contract's cont_counterId in this row, because
                    // that is the join condition.
                    val _tmpCounterId: Int = _cursor.getInt(_cursorIndexOfCounterId)
                    val _tmpCounterType: Int = _cursor.getInt(_cursorIndexOfCounterType)
                    val _tmpCounterServiceId: Int = _cursor.getInt(_cursorIndexOfCounterServiceId)
                    val _tmpCounterLinkedTransportAid: String?
                    if (_cursor.isNull(_cursorIndexOfLinkedTransportAid)) {
                        _tmpCounterLinkedTransportAid = null
                    } else {
                        _tmpCounterLinkedTransportAid = _cursor.getString(_cursorIndexOfLinkedTransportAid)
                    }
                    val _tmp_2: String?
                    if (_cursor.isNull(_cursorIndexOfCounterTypeAsDateAndNumberOfJourneys)) {
                        _tmp_2 = null
                    } else {
                        _tmp_2 = _cursor.getString(_cursorIndexOfCounterTypeAsDateAndNumberOfJourneys)
                    }
                    val _tmpCounterTypeAsDateAndNumberOfJourneys: SDKCounterTypeAsDateAndNumberOfJourneys? =
                            converter.toDateAndNumberOfJourneysCounter(_tmp_2)
                    val _tmp_3: String?
                    if (_cursor.isNull(_cursorIndexOfCounterAsNumberOfJourneys)) {
                        _tmp_3 = null
                    } else {
                        _tmp_3 = _cursor.getString(_cursorIndexOfCounterAsNumberOfJourneys)
                    }
                    val _tmpCounterAsNumberOfJourneys: SDKCounterTypeAsNumberOfJourneys? =
                            converter.toNumberOfJourneysCounter(_tmp_3)
                    val _tmp_4: String?
                    if (_cursor.isNull(_cursorIndexOfCounterTypeAsReverseNumberOfJourney)) {
                        _tmp_4 = null
                    } else {
                        _tmp_4 = _cursor.getString(_cursorIndexOfCounterTypeAsReverseNumberOfJourney)
                    }
                    val _tmpCounterTypeAsReverseNumberOfJourney: SDKCounterTypeAsReverseNumberOfJourney? =
                            converter.toReverseNumberOfJourneyCounter(_tmp_4)
                    val _tmp_5: String?
                    if (_cursor.isNull(_cursorIndexOfCounterTypeAsValidityStartDate)) {
                        _tmp_5 = null
                    } else {
                        _tmp_5 = _cursor.getString(_cursorIndexOfCounterTypeAsValidityStartDate)
                    }
                    val _tmpCounterTypeAsValidityStartDate: SDKCounterTypeAsValidityStartDate? =
                            converter.toValidityStartDateCounter(_tmp_5)
                    val _tmp_6: String?
                    if (_cursor.isNull(_cursorIndexOfCounterTypeAsDateAndNumberOfDays)) {
                        _tmp_6 = null
                    } else {
                        _tmp_6 = _cursor.getString(_cursorIndexOfCounterTypeAsDateAndNumberOfDays)
                    }
                    val _tmpCounterTypeAsDateAndNumberOfDays: SDKCounterTypeAsDateAndNumberOfDays? =
                            converter.toDateAndNumberOfDaysCounter(_tmp_6)
                    val _tmp_7: String?
                    if (_cursor.isNull(_cursorIndexOfCounterTypeAsValidityStartTimeAndNumberOfJourneys)) {
                        _tmp_7 = null
                    } else {
                        _tmp_7 = _cursor.getString(_cursorIndexOfCounterTypeAsValidityStartTimeAndNumberOfJourneys)
                    }
                    val _tmpCounterTypeAsValidityStartTimeAndNumberOfJourneys: SDKCounterTypeAsValidityStartTimeAndNumberOfJourneys?
                    _tmpCounterTypeAsValidityStartTimeAndNumberOfJourneys = converter.toValidityStartTimeAndNumberOfJourneysCounter(_tmp_7)
                    val _tmp_8: String?
                    if (_cursor.isNull(_cursorIndexOfCounterTypeAsValidityStartTimeAndNumberOfDays)) {
                        _tmp_8 = null
                    } else {
                        _tmp_8 = _cursor.getString(_cursorIndexOfCounterTypeAsValidityStartTimeAndNumberOfDays)
                    }
                    val _tmpCounterTypeAsValidityStartTimeAndNumberOfDays: SDKCounterTypeAsValidityStartTimeAndNumberOfDays? =
                            converter.toValidityStartTimeAndNumberOfDaysCounter(_tmp_8)
                    // The seven decoded type objects are passed in column order. Only the
                    // transport id is defaulted.
                    SDKCounter(_tmpCounterId,_tmpCounterType,_tmpCounterServiceId,_tmpCounterLinkedTransportAid ?: "",
                            _tmpCounterTypeAsDateAndNumberOfJourneys,_tmpCounterAsNumberOfJourneys,_tmpCounterTypeAsReverseNumberOfJourney,
                            _tmpCounterTypeAsValidityStartDate,_tmpCounterTypeAsDateAndNumberOfDays,
                            _tmpCounterTypeAsValidityStartTimeAndNumberOfJourneys,_tmpCounterTypeAsValidityStartTimeAndNumberOfDays)
                }
                // The bundle is built directly in _result, since only one row is ever read.
                _result = EventBundle()
                _result.contract = _tmpContract
                _result.eventData = _tmpEventData
                _result.counter = _tmpCounter

            } else {
                // Reached when no contract matched both arguments and had a non-empty start date.
                _result = null
            }
            // The finally block below closes the cursor and releases the query after this value is
            // computed.
            return _result
        } finally {
            _cursor.close()
            _statement.release()
        }
    }

    // Reads the event record with the given id, or null when there is none.
    override fun getEventData(eventId: Int): EventData? {
        // SQLite accepts == as a synonym for =, so this is an ordinary equality test on eventId.
        val sql = "SELECT * FROM EventData where eventId == ?"
        // One bind argument for the id placeholder. The pooled query is released in finally.
        val _statement = RoomSQLiteQuery.acquire(sql, 1)
        var _argIndex = 1
        // The Int id is bound as a long, with no null case because the parameter is a non-null
        // Int.
        _statement.bindLong(_argIndex, eventId.toLong())
        // Throws when called inside a suspending transaction, before the query runs.
        database.assertNotSuspendingTransaction()
        val _cursor = query(database, _statement, false, null)
        try {
            // Only EventData columns are in this result, so each name lookup matches exactly one
            // table column.
            val _cursorIndexOfEventId = getColumnIndexOrThrow(_cursor, "eventId")
            val _cursorIndexOfEventIdEventServiceId = getColumnIndexOrThrow(_cursor, "eventD_serviceId")
            val _cursorIndexOfEventDataLinkedTransportAid = getColumnIndexOrThrow(_cursor, "eventDataLinkedTransportAid")
            val _cursorIndexOfContractPointer = getColumnIndexOrThrow(_cursor, "contractPointer")
            val _cursorIndexOfEventVersionNumber = getColumnIndexOrThrow(_cursor, "eventVersionNumber")
            val _cursorIndexOfEventDateStamp = getColumnIndexOrThrow(_cursor, "eventDateStamp")
            val _cursorIndexOfEventTimeStamp = getColumnIndexOrThrow(_cursor, "eventTimeStamp")
            val _cursorIndexOfEventNetworkId = getColumnIndexOrThrow(_cursor, "eventNetworkId")
            val _cursorIndexOfEventServiceProvider = getColumnIndexOrThrow(_cursor, "eventServiceProvider")
            val _cursorIndexOfEventCode = getColumnIndexOrThrow(_cursor, "eventCode")
            val _cursorIndexOfEventTotalJourneys = getColumnIndexOrThrow(_cursor, "eventTotalJourneys")
            val _cursorIndexOfEventLocationId = getColumnIndexOrThrow(_cursor, "eventLocationId")
            val _cursorIndexOfEventRouteNumber = getColumnIndexOrThrow(_cursor, "eventRouteNumber")
            val _cursorIndexOfEventJourneyRun = getColumnIndexOrThrow(_cursor, "eventJourneyRun")
            val _cursorIndexOfEventDeviceId = getColumnIndexOrThrow(_cursor, "eventDeviceId")
            val _cursorIndexOfEventDestination = getColumnIndexOrThrow(_cursor, "eventDestination")
            val _cursorIndexOfEventInterchangePassengers = getColumnIndexOrThrow(_cursor, "eventInterchangePassengers")
            val _cursorIndexOfEventPriceAmount = getColumnIndexOrThrow(_cursor, "eventPriceAmount")
            val _cursorIndexOfEventDataFirstDateStamp = getColumnIndexOrThrow(_cursor, "eventDataFirstDateStamp")
            val _cursorIndexOfEventDataFirstTimeStamp = getColumnIndexOrThrow(_cursor, "eventDataFirstTimeStamp")
            val _cursorIndexOfEventDataFirstLocation = getColumnIndexOrThrow(_cursor, "eventDataFirstLocation")
            val _cursorIndexOfEventTypeTransport = getColumnIndexOrThrow(_cursor, "eventTypeTransport")
            val _cursorIndexOfEventTypeCircumstance = getColumnIndexOrThrow(_cursor, "eventTypeCircumstance")
            val _cursorIndexOfContractProvider = getColumnIndexOrThrow(_cursor, "contractProvider")
            val _cursorIndexOfCodeQRData = getColumnIndexOrThrow(_cursor, "codeQRData")
            val _cursorIndexOfTariffId = getColumnIndexOrThrow(_cursor, "tariffId")
            val _cursorIndexOfInspectionElements = getColumnIndexOrThrow(_cursor, "inspectionElements")
            val _cursorIndexOfStibInspectionElements = getColumnIndexOrThrow(_cursor, "stibInspectionElements")
            val _cursorIndexOfSncbInspectionElements = getColumnIndexOrThrow(_cursor, "sncbInspectionElements")
            val _cursorIndexOfDelijnInspectionElements = getColumnIndexOrThrow(_cursor, "delijnInspectionElements")
            val _cursorIndexOfValidationDataHistory = getColumnIndexOrThrow(_cursor, "validationDataHistory")
            val _cursorIndexOfCounterStartReference = getColumnIndexOrThrow(_cursor, "counterStartReference")
            // Null when no row has this id. If several rows carried the same id, only the first
            // would be read, because the cursor is moved just once.
            val _result: EventData?
            if (_cursor.moveToFirst()) {
                // Non-null Int fields are read with getInt, which gives 0 for a NULL value.
                val _tmpEventId: Int
                _tmpEventId = _cursor.getInt(_cursorIndexOfEventId)
                val _tmpEventD_serviceId: Int
                _tmpEventD_serviceId = _cursor.getInt(_cursorIndexOfEventIdEventServiceId)
                val _tmpEventDataLinkedTransportAid: String?
                if (_cursor.isNull(_cursorIndexOfEventDataLinkedTransportAid)) {
                    _tmpEventDataLinkedTransportAid = null
                } else {
                    _tmpEventDataLinkedTransportAid = _cursor.getString(_cursorIndexOfEventDataLinkedTransportAid)
                }
                val _tmpContractPointer: Int
                _tmpContractPointer = _cursor.getInt(_cursorIndexOfContractPointer)
                val _tmpEventVersionNumber: Int
                _tmpEventVersionNumber = _cursor.getInt(_cursorIndexOfEventVersionNumber)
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
                val _tmpEventNetworkId: Int
                _tmpEventNetworkId = _cursor.getInt(_cursorIndexOfEventNetworkId)
                val _tmpEventServiceProvider: Int
                _tmpEventServiceProvider = _cursor.getInt(_cursorIndexOfEventServiceProvider)
                val _tmpEventCode: Int
                _tmpEventCode = _cursor.getInt(_cursorIndexOfEventCode)
                val _tmpEventTotalJourneys: Int
                _tmpEventTotalJourneys = _cursor.getInt(_cursorIndexOfEventTotalJourneys)
                val _tmpEventLocationId: String?
                if (_cursor.isNull(_cursorIndexOfEventLocationId)) {
                    _tmpEventLocationId = null
                } else {
                    _tmpEventLocationId = _cursor.getString(_cursorIndexOfEventLocationId)
                }
                val _tmpEventRouteNumber: String?
                if (_cursor.isNull(_cursorIndexOfEventRouteNumber)) {
                    _tmpEventRouteNumber = null
                } else {
                    _tmpEventRouteNumber = _cursor.getString(_cursorIndexOfEventRouteNumber)
                }
                val _tmpEventJourneyRun: String?
                if (_cursor.isNull(_cursorIndexOfEventJourneyRun)) {
                    _tmpEventJourneyRun = null
                } else {
                    _tmpEventJourneyRun = _cursor.getString(_cursorIndexOfEventJourneyRun)
                }
                val _tmpEventDeviceId: String?
                if (_cursor.isNull(_cursorIndexOfEventDeviceId)) {
                    _tmpEventDeviceId = null
                } else {
                    _tmpEventDeviceId = _cursor.getString(_cursorIndexOfEventDeviceId)
                }
                val _tmpEventDestination: String?
                if (_cursor.isNull(_cursorIndexOfEventDestination)) {
                    _tmpEventDestination = null
                } else {
                    _tmpEventDestination = _cursor.getString(_cursorIndexOfEventDestination)
                }
                val _tmpEventInterchangePassengers: Int?
                if (_cursor.isNull(_cursorIndexOfEventInterchangePassengers)) {
                    _tmpEventInterchangePassengers = null
                } else {
                    _tmpEventInterchangePassengers = _cursor.getInt(_cursorIndexOfEventInterchangePassengers)
                }
                val _tmpEventPriceAmount: Int?
                if (_cursor.isNull(_cursorIndexOfEventPriceAmount)) {
                    _tmpEventPriceAmount = null
                } else {
                    _tmpEventPriceAmount = _cursor.getInt(_cursorIndexOfEventPriceAmount)
                }
                val _tmpEventDataFirstDateStamp: String?
                if (_cursor.isNull(_cursorIndexOfEventDataFirstDateStamp)) {
                    _tmpEventDataFirstDateStamp = null
                } else {
                    _tmpEventDataFirstDateStamp = _cursor.getString(_cursorIndexOfEventDataFirstDateStamp)
                }
                val _tmpEventDataFirstTimeStamp: String?
                if (_cursor.isNull(_cursorIndexOfEventDataFirstTimeStamp)) {
                    _tmpEventDataFirstTimeStamp = null
                } else {
                    _tmpEventDataFirstTimeStamp = _cursor.getString(_cursorIndexOfEventDataFirstTimeStamp)
                }
                val _tmpEventDataFirstLocation: String?
                if (_cursor.isNull(_cursorIndexOfEventDataFirstLocation)) {
                    _tmpEventDataFirstLocation = null
                } else {
                    _tmpEventDataFirstLocation = _cursor.getString(_cursorIndexOfEventDataFirstLocation)
                }
                val _tmpEventTypeTransport: String?
                if (_cursor.isNull(_cursorIndexOfEventTypeTransport)) {
                    _tmpEventTypeTransport = null
                } else {
                    _tmpEventTypeTransport = _cursor.getString(_cursorIndexOfEventTypeTransport)
                }
                val _tmpEventTypeCircumstance: Int
                _tmpEventTypeCircumstance = _cursor.getInt(_cursorIndexOfEventTypeCircumstance)
                val _tmpContractProvider: String?
                if (_cursor.isNull(_cursorIndexOfContractProvider)) {
                    _tmpContractProvider = null
                } else {
                    _tmpContractProvider = _cursor.getString(_cursorIndexOfContractProvider)
                }
                val _tmpCodeQRData: String?
                if (_cursor.isNull(_cursorIndexOfCodeQRData)) {
                    _tmpCodeQRData = null
                } else {
                    _tmpCodeQRData = _cursor.getString(_cursorIndexOfCodeQRData)
                }
                val _tmpTariffId: String?
                if (_cursor.isNull(_cursorIndexOfTariffId)) {
                    _tmpTariffId = null
                } else {
                    _tmpTariffId = _cursor.getString(_cursorIndexOfTariffId)
                }
                val _tmp: String?
                if (_cursor.isNull(_cursorIndexOfInspectionElements)) {
                    _tmp = null
                } else {
                    _tmp = _cursor.getString(_cursorIndexOfInspectionElements)
                }
                // The converter receives the raw text or null and supplies the map that EventData
                // stores.
                val _tmpInspectionElements: Map<String, String> = converter.toStringMap(_tmp)
                val _tmpStibInspectionElements: String?
                if (_cursor.isNull(_cursorIndexOfStibInspectionElements)) {
                    _tmpStibInspectionElements = null
                } else {
                    _tmpStibInspectionElements = _cursor.getString(_cursorIndexOfStibInspectionElements)
                }
                val _tmpSncbInspectionElements: String?
                if (_cursor.isNull(_cursorIndexOfSncbInspectionElements)) {
                    _tmpSncbInspectionElements = null
                } else {
                    _tmpSncbInspectionElements = _cursor.getString(_cursorIndexOfSncbInspectionElements)
                }
                val _tmpDelijnInspectionElements: String?
                if (_cursor.isNull(_cursorIndexOfDelijnInspectionElements)) {
                    _tmpDelijnInspectionElements = null
                } else {
                    _tmpDelijnInspectionElements = _cursor.getString(_cursorIndexOfDelijnInspectionElements)
                }
                val _tmpValidationDataHistory: String?
                if (_cursor.isNull(_cursorIndexOfValidationDataHistory)) {
                    _tmpValidationDataHistory = null
                } else {
                    _tmpValidationDataHistory = _cursor.getString(_cursorIndexOfValidationDataHistory)
                }
                val _tmpCounterStartReference: Int?
                if (_cursor.isNull(_cursorIndexOfCounterStartReference)) {
                    _tmpCounterStartReference = null
                } else {
                    _tmpCounterStartReference = _cursor.getInt(_cursorIndexOfCounterStartReference)
                }
                // Same positional order as the insert adapter's column list, with empty-string
                // defaults for the plain strings.
                _result = EventData(_tmpEventId, _tmpEventD_serviceId, _tmpEventDataLinkedTransportAid ?: "",
                    _tmpContractPointer, _tmpEventVersionNumber, _tmpEventDateStamp ?: "", _tmpEventTimeStamp ?: "",
                    _tmpEventNetworkId, _tmpEventServiceProvider, _tmpEventCode, _tmpEventTotalJourneys,
                    _tmpEventLocationId ?: "", _tmpEventRouteNumber ?: "", _tmpEventJourneyRun ?: "", _tmpEventDeviceId ?: "",
                    _tmpEventDestination ?: "", _tmpEventInterchangePassengers, _tmpEventPriceAmount,
                    _tmpEventDataFirstDateStamp ?: "", _tmpEventDataFirstTimeStamp ?: "", _tmpEventDataFirstLocation ?: "",
                    _tmpEventTypeTransport ?: "", _tmpEventTypeCircumstance, _tmpContractProvider ?: "", _tmpCodeQRData ?: "",
                    _tmpTariffId ?: "", _tmpInspectionElements, _tmpStibInspectionElements,
                    _tmpSncbInspectionElements, _tmpDelijnInspectionElements, _tmpValidationDataHistory,
                    _tmpCounterStartReference)
            } else {
                // No stored event has the given id.
                _result = null
            }
            return _result
        } finally {
            _cursor.close()
            _statement.release()
        }
    }

    /**
     * Retrieves the most recent {@link EventData} along with its associated
     * {@link Contract} and {@link SDKCounter} in a single call.
     *
     * The repository executes a raw SQL query that performs the following operations:
     *
     * <ol>
     *   <li>Performs an {@code INNER JOIN} between {@code Contract} and
     *       {@code SDKCounter} using {@code Contract.cont_counterId} =
     *       {@code SDKCounter.count_counterId}.</li>
     *   <li>Performs a {@code LEFT JOIN} with {@code EventData} to include
     *       event information linked to the contract through
     *       {@code EventData.contractPointer} =
     *       {@code Contract.contractId}.</li>
     *   <li>Excludes contracts whose priority is 255
     *       ({@code contractPriority != 255}).</li>
     *   <li>Sorts the result by {@code eventDateStamp} and
     *       {@code eventTimeStamp} in descending order.</li>
     *   <li>Returns only the most recent record (1).</li>
     * </ol>
     *
     * The SQL statement is built with Room's {@link RoomSQLiteQuery} and
     * executed with {@link DBUtil#query(RoomDatabase, SupportSQLiteQuery, boolean, CancellationSignal)}.
     *
     * After the query result is obtained, the repository manually maps the
     * cursor values into three domain objects:
     *
     * <ul>
     *   <li>{@link EventData} – the event linked to the contract.</li>
     *   <li>{@link Contract} – the ticket contract linked to the event.</li>
     *   <li>{@link SDKCounter} – the counter linked to the contract.</li>
     * </ul>
     *
     * <h2>Return value</h2>
     *
     * The encapsulated objects are returned inside an {@link EventBundle}
     * which contains:
     *
     * <ul>
     *   <li>{@code contract} – the associated ticket contract (nullable)</li>
     *   <li>{@code persistentEventData} – the most recent event data (nullable)</li>
     *   <li>{@code counter} – the counter associated with the contract (nullable)</li>
     * </ul>
     *
     * If no matching record exists in the database, the method returns {@code null}.
     *
     * @return an {@link EventBundle}
     * containing the most recent {@link EventData}, its linked {@link Contract},
     * and the {@link SDKCounter}, or {@code null} if no data exists.
     */
    override fun getLastEventAndContract(): EventBundle? {
        // The event stamps sort as text, descending, and SQLite places NULL last in descending
        // order. A contract with no event has NULL stamps, so any qualifying contract that has an
        // event outranks it, and an event-less bundle comes back only when no qualifying contract
        // has events. A NULL priority fails != 255. There is no transport-id filter.
        val _sql = "SELECT  Contract.*,EventData.*,SDKCounter.* FROM  Contract INNER JOIN SDKCounter ON  Contract.cont_counterId = SDKCounter.count_counterId  LEFT JOIN EventData ON EventData.contractPointer = Contract.contractId WHERE Contract.contractPriority != 255  ORDER BY EventData.eventDateStamp DESC,  EventData.eventTimeStamp DESC LIMIT 1"
        // No parameter and no placeholder, hence zero bind arguments.
        val _statement: RoomSQLiteQuery = RoomSQLiteQuery.acquire(_sql, 0)
        // Throws when called inside a suspending transaction, before the cursor is opened.
        database.assertNotSuspendingTransaction()
        // At most one row, because of LIMIT 1.
        val _cursor: Cursor = query(database, _statement, false, null)
        try {
            // The lookups resolve the same column names as the other joined queries. Positions do
            // not matter because every index comes from a name.
            val _cursorIndexOfContractId: Int = getColumnIndexOrThrow(_cursor, "contractId")
            val _cursorIndexOfContCounterId: Int = getColumnIndexOrThrow(_cursor, "cont_counterId")
            val _cursorIndexOfContServiceId: Int = getColumnIndexOrThrow(_cursor, "cont_serviceId")
            val _cursorIndexOfContractLinkedTransportAid: Int = getColumnIndexOrThrow(_cursor, "contractLinkedTransportAid")
            val _cursorIndexOfContractPriority: Int = getColumnIndexOrThrow(_cursor, "contractPriority")
            val _cursorIndexOfContractVersionNumber: Int = getColumnIndexOrThrow(_cursor, "contractVersionNumber")
            val _cursorIndexOfArticleId: Int = getColumnIndexOrThrow(_cursor, "articleId")
            val _cursorIndexOfContractSerialNumber: Int = getColumnIndexOrThrow(_cursor, "contractSerialNumber")
            val _cursorIndexOfContractValidityStartDate: Int = getColumnIndexOrThrow(_cursor, "contractValidityStartDate")
            val _cursorIndexOfContractValidityEndDate: Int = getColumnIndexOrThrow(_cursor, "contractValidityEndDate")
            val _cursorIndexOfContractTariffProvider: Int = getColumnIndexOrThrow(_cursor, "contractTariffProvider")
            val _cursorIndexOfContractTariffIsMultiOperator: Int = getColumnIndexOrThrow(_cursor, "contractTariffIsMultiOperator")
            val _cursorIndexOfContractTariffCounterType: Int = getColumnIndexOrThrow(_cursor, "contractTariffCounterType")
            val _cursorIndexOfContractTariffId: Int = getColumnIndexOrThrow(_cursor, "contractTariffId")
            val _cursorIndexOfContractVehicleClassAllowed: Int = getColumnIndexOrThrow(_cursor, "contractVehicleClassAllowed")
            val _cursorIndexOfContractSaleSamId: Int = getColumnIndexOrThrow(_cursor, "contractSaleSamId")
            val _cursorIndexOfContractSaleSamCount: Int = getColumnIndexOrThrow(_cursor, "contractSaleSamCount")
            val _cursorIndexOfContractPriceAmount: Int = getColumnIndexOrThrow(_cursor, "contractPriceAmount")
            val _cursorIndexOfContractPassengersMax: Int = getColumnIndexOrThrow(_cursor, "contractPassengersMax")
            val _cursorIndexOfContractJourneyInterchanges: Int = getColumnIndexOrThrow(_cursor, "contractJourneyInterchanges")
            val _cursorIndexOfContractValidityInfoRestrictTime: Int = getColumnIndexOrThrow(_cursor, "contractValidityInfoRestrictTime")
            val _cursorIndexOfContractValidityInfoRestrictCode: Int = getColumnIndexOrThrow(_cursor, "contractValidityInfoRestrictCode")
            val _cursorIndexOfContractValidityInfoSaleDate: Int = getColumnIndexOrThrow(_cursor, "contractValidityInfoSaleDate")
            val _cursorIndexOfContractValidityInfoDurationType: Int = getColumnIndexOrThrow(_cursor, "contractValidityInfoDurationType")
            val _cursorIndexOfContractValidityInfoDurationValue: Int = getColumnIndexOrThrow(_cursor, "contractValidityInfoDurationValue")
            val _cursorIndexOfContractValidityInfoPeriodJourneysType: Int = getColumnIndexOrThrow(_cursor, "contractValidityInfoPeriodJourneysType")
            val _cursorIndexOfContractValidityInfoPeriodJourneysValue: Int = getColumnIndexOrThrow(_cursor, "contractValidityInfoPeriodJourneysValue")
            val _cursorIndexOfContractStatus: Int = getColumnIndexOrThrow(_cursor, "contractStatus")
            val _cursorIndexOfEventId: Int = getColumnIndexOrThrow(_cursor, "eventId")
            val _cursorIndexOfEventDServiceId: Int = getColumnIndexOrThrow(_cursor, "eventD_serviceId")
            val _cursorIndexOfEventDataLinkedTransportAid: Int = getColumnIndexOrThrow(_cursor, "eventDataLinkedTransportAid")
            val _cursorIndexOfContractPointer: Int = getColumnIndexOrThrow(_cursor, "contractPointer")
            val _cursorIndexOfEventVersionNumber: Int = getColumnIndexOrThrow(_cursor, "eventVersionNumber")
            val _cursorIndexOfEventDateStamp: Int = getColumnIndexOrThrow(_cursor, "eventDateStamp")
            val _cursorIndexOfEventTimeStamp: Int = getColumnIndexOrThrow(_cursor, "eventTimeStamp")
            val _cursorIndexOfEventNetworkId: Int = getColumnIndexOrThrow(_cursor, "eventNetworkId")
            val _cursorIndexOfEventServiceProvider: Int = getColumnIndexOrThrow(_cursor, "eventServiceProvider")
            val _cursorIndexOfEventCode: Int = getColumnIndexOrThrow(_cursor, "eventCode")
            val _cursorIndexOfEventTotalJourneys: Int = getColumnIndexOrThrow(_cursor, "eventTotalJourneys")
            val _cursorIndexOfEventLocationId: Int = getColumnIndexOrThrow(_cursor, "eventLocationId")
            val _cursorIndexOfEventRouteNumber: Int = getColumnIndexOrThrow(_cursor, "eventRouteNumber")
            val _cursorIndexOfEventJourneyRun: Int = getColumnIndexOrThrow(_cursor, "eventJourneyRun")
            val _cursorIndexOfEventDeviceId: Int = getColumnIndexOrThrow(_cursor, "eventDeviceId")
            val _cursorIndexOfEventDestination: Int = getColumnIndexOrThrow(_cursor, "eventDestination")
            val _cursorIndexOfEventInterchangePassengers: Int = getColumnIndexOrThrow(_cursor, "eventInterchangePassengers")
            val _cursorIndexOfEventPriceAmount: Int = getColumnIndexOrThrow(_cursor, "eventPriceAmount")
            val _cursorIndexOfEventDataFirstDateStamp: Int = getColumnIndexOrThrow(_cursor, "eventDataFirstDateStamp")
            val _cursorIndexOfEventDataFirstTimeStamp: Int = getColumnIndexOrThrow(_cursor, "eventDataFirstTimeStamp")
            val _cursorIndexOfEventDataFirstLocation: Int = getColumnIndexOrThrow(_cursor, "eventDataFirstLocation")
            val _cursorIndexOfEventTypeTransport: Int = getColumnIndexOrThrow(_cursor, "eventTypeTransport")
            val _cursorIndexOfEventTypeCircumstance: Int = getColumnIndexOrThrow(_cursor, "eventTypeCircumstance")
            val _cursorIndexOfContractProvider: Int = getColumnIndexOrThrow(_cursor, "contractProvider")
            val _cursorIndexOfCodeQRData: Int = getColumnIndexOrThrow(_cursor, "codeQRData")
            val _cursorIndexOfTariffId: Int = getColumnIndexOrThrow(_cursor, "tariffId")
            val _cursorIndexOfInspectionElements: Int = getColumnIndexOrThrow(_cursor, "inspectionElements")
            val _cursorIndexOfStibInspectionElements: Int = getColumnIndexOrThrow(_cursor, "stibInspectionElements")
            val _cursorIndexOfSncbInspectionElements: Int = getColumnIndexOrThrow(_cursor, "sncbInspectionElements")
            val _cursorIndexOfDelijnInspectionElements: Int = getColumnIndexOrThrow(_cursor, "delijnInspectionElements")
            val _cursorIndexOfValidationDataHistory: Int = getColumnIndexOrThrow(_cursor, "validationDataHistory")
            val _cursorIndexOfCounterStartReference: Int = getColumnIndexOrThrow(_cursor, "counterStartReference")
            val _cursorIndexOfCountCounterId: Int = getColumnIndexOrThrow(_cursor, "count_counterId")
            val _cursorIndexOfCounterType: Int = getColumnIndexOrThrow(_cursor, "counterType")
            val _cursorIndexOfCountServiceId: Int = getColumnIndexOrThrow(_cursor, "count_serviceId")
            val _cursorIndexOfLinkedTransportAid: Int = getColumnIndexOrThrow(_cursor, "linkedTransportAid")
            val _cursorIndexOfCounterTypeAsDateAndNumberOfJourneys: Int = getColumnIndexOrThrow(_cursor, "counterTypeAsDateAndNumberOfJourneys")
            val _cursorIndexOfCounterAsNumberOfJourneys: Int = getColumnIndexOrThrow(_cursor, "counterAsNumberOfJourneys")
            val _cursorIndexOfCounterTypeAsReverseNumberOfJourney: Int = getColumnIndexOrThrow(_cursor, "counterTypeAsReverseNumberOfJourney")
            val _cursorIndexOfCounterTypeAsValidityStartDate: Int = getColumnIndexOrThrow(_cursor, "counterTypeAsValidityStartDate")
            val _cursorIndexOfCounterTypeAsDateAndNumberOfDays: Int = getColumnIndexOrThrow(_cursor, "counterTypeAsDateAndNumberOfDays")
            val _cursorIndexOfCounterTypeAsValidityStartTimeAndNumberOfJourneys: Int = getColumnIndexOrThrow(_cursor, "counterTypeAsValidityStartTimeAndNumberOfJourneys")
            val _cursorIndexOfCounterTypeAsValidityStartTimeAndNumberOfDays: Int = getColumnIndexOrThrow(_cursor, "counterTypeAsValidityStartTimeAndNumberOfDays")
            // Stays null when no contract passes the priority filter. Otherwise it holds the
            // bundle built from the single row.
            val _result: EventBundle?
            if (_cursor.moveToFirst()) {
                // The contract is absent only when all 28 of its columns are NULL. Contract drives
                // the query, so a stored contract always takes the else branch.
                val _contract: Contract?
                if (_cursor.isNull(_cursorIndexOfContractId) && _cursor.isNull(_cursorIndexOfContCounterId) && _cursor.isNull(_cursorIndexOfContServiceId) && _cursor.isNull(_cursorIndexOfContractLinkedTransportAid) && _cursor.isNull(_cursorIndexOfContractPriority) && _cursor.isNull(_cursorIndexOfContractVersionNumber) && _cursor.isNull(_cursorIndexOfArticleId) && _cursor.isNull(_cursorIndexOfContractSerialNumber) && _cursor.isNull(_cursorIndexOfContractValidityStartDate) && _cursor.isNull(_cursorIndexOfContractValidityEndDate) && _cursor.isNull(_cursorIndexOfContractTariffProvider) && _cursor.isNull(_cursorIndexOfContractTariffIsMultiOperator) && _cursor.isNull(_cursorIndexOfContractTariffCounterType) && _cursor.isNull(_cursorIndexOfContractTariffId) && _cursor.isNull(_cursorIndexOfContractVehicleClassAllowed) && _cursor.isNull(_cursorIndexOfContractSaleSamId) && _cursor.isNull(_cursorIndexOfContractSaleSamCount) && _cursor.isNull(_cursorIndexOfContractPriceAmount) && _cursor.isNull(_cursorIndexOfContractPassengersMax) && _cursor.isNull(_cursorIndexOfContractJourneyInterchanges) && _cursor.isNull(_cursorIndexOfContractValidityInfoRestrictTime) && _cursor.isNull(_cursorIndexOfContractValidityInfoRestrictCode) && _cursor.isNull(_cursorIndexOfContractValidityInfoSaleDate) && _cursor.isNull(_cursorIndexOfContractValidityInfoDurationType) && _cursor.isNull(_cursorIndexOfContractValidityInfoDurationValue) && _cursor.isNull(_cursorIndexOfContractValidityInfoPeriodJourneysType) && _cursor.isNull(_cursorIndexOfContractValidityInfoPeriodJourneysValue) && _cursor.isNull(_cursorIndexOfContractStatus)) {
                    _contract = null
                } else {
                    val _tmpContractId: Int
                    _tmpContractId = _cursor.getInt(_cursorIndexOfContractId)
                    val _tmpCont_counterId: Int
                    _tmpCont_counterId = _cursor.getInt(_cursorIndexOfContCounterId)
                    val _tmpCont_serviceId: Int
                    _tmpCont_serviceId = _cursor.getInt(_cursorIndexOfContServiceId)
                    val _tmpContractLinkedTransportAid: String?
                    if (_cursor.isNull(_cursorIndexOfContractLinkedTransportAid)) {
                        _tmpContractLinkedTransportAid = null
                    } else {
                        _tmpContractLinkedTransportAid = _cursor.getString(_cursorIndexOfContractLinkedTransportAid)
                    }
                    val _tmpContractPriority: Int
                    _tmpContractPriority = _cursor.getInt(_cursorIndexOfContractPriority)
                    val _tmpContractVersionNumber: Int
                    _tmpContractVersionNumber = _cursor.getInt(_cursorIndexOfContractVersionNumber)
                    val _tmpArticleId: Int
                    _tmpArticleId = _cursor.getInt(_cursorIndexOfArticleId)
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
                        _tmpContractValidityStartDate = _cursor.getString(_cursorIndexOfContractValidityStartDate)
                    }
                    val _tmpContractValidityEndDate: String?
                    if (_cursor.isNull(_cursorIndexOfContractValidityEndDate)) {
                        _tmpContractValidityEndDate = null
                    } else {
                        _tmpContractValidityEndDate = _cursor.getString(_cursorIndexOfContractValidityEndDate)
                    }
                    val _tmpContractTariffProvider: Int
                    _tmpContractTariffProvider = _cursor.getInt(_cursorIndexOfContractTariffProvider)
                    val _tmpContractTariffIsMultiOperator: Boolean
                    val _tmp: Int
                    _tmp = _cursor.getInt(_cursorIndexOfContractTariffIsMultiOperator)
                    // Integer flag converted to Boolean: nonzero is true, and 0 or NULL is false.
                    _tmpContractTariffIsMultiOperator = _tmp != 0
                    val _tmpContractTariffCounterType: Int
                    _tmpContractTariffCounterType = _cursor.getInt(_cursorIndexOfContractTariffCounterType)
                    val _tmpContractTariffId: String?
                    if (_cursor.isNull(_cursorIndexOfContractTariffId)) {
                        _tmpContractTariffId = null
                    } else {
                        _tmpContractTariffId = _cursor.getString(_cursorIndexOfContractTariffId)
                    }
                    val _tmpContractVehicleClassAllowed: String?
                    if (_cursor.isNull(_cursorIndexOfContractVehicleClassAllowed)) {
                        _tmpContractVehicleClassAllowed = null
                    } else {
                        _tmpContractVehicleClassAllowed = _cursor.getString(_cursorIndexOfContractVehicleClassAllowed)
                    }
                    val _tmpContractSaleSamId: String?
                    if (_cursor.isNull(_cursorIndexOfContractSaleSamId)) {
                        _tmpContractSaleSamId = null
                    } else {
                        _tmpContractSaleSamId = _cursor.getString(_cursorIndexOfContractSaleSamId)
                    }
                    val _tmpContractSaleSamCount: String?
                    if (_cursor.isNull(_cursorIndexOfContractSaleSamCount)) {
                        _tmpContractSaleSamCount = null
                    } else {
                        _tmpContractSaleSamCount = _cursor.getString(_cursorIndexOfContractSaleSamCount)
                    }
                    val _tmpContractPriceAmount: Int
                    _tmpContractPriceAmount = _cursor.getInt(_cursorIndexOfContractPriceAmount)
                    val _tmpContractPassengersMax: Int
                    _tmpContractPassengersMax = _cursor.getInt(_cursorIndexOfContractPassengersMax)
                    val _tmpContractJourneyInterchanges: Int
                    _tmpContractJourneyInterchanges = _cursor.getInt(_cursorIndexOfContractJourneyInterchanges)
                    val _tmpContractValidityInfoRestrictTime: String?
                    if (_cursor.isNull(_cursorIndexOfContractValidityInfoRestrictTime)) {
                        _tmpContractValidityInfoRestrictTime = null
                    } else {
                        _tmpContractValidityInfoRestrictTime = _cursor.getString(_cursorIndexOfContractValidityInfoRestrictTime)
                    }
                    val _tmpContractValidityInfoRestrictCode: String?
                    if (_cursor.isNull(_cursorIndexOfContractValidityInfoRestrictCode)) {
                        _tmpContractValidityInfoRestrictCode = null
                    } else {
                        _tmpContractValidityInfoRestrictCode = _cursor.getString(_cursorIndexOfContractValidityInfoRestrictCode)
                    }
                    val _tmpContractValidityInfoSaleDate: String?
                    if (_cursor.isNull(_cursorIndexOfContractValidityInfoSaleDate)) {
                        _tmpContractValidityInfoSaleDate = null
                    } else {
                        _tmpContractValidityInfoSaleDate = _cursor.getString(_cursorIndexOfContractValidityInfoSaleDate)
                    }
                    val _tmpContractValidityInfoDurationType: Int
                    _tmpContractValidityInfoDurationType = _cursor.getInt(_cursorIndexOfContractValidityInfoDurationType)
                    val _tmpContractValidityInfoDurationValue: Int
                    _tmpContractValidityInfoDurationValue = _cursor.getInt(_cursorIndexOfContractValidityInfoDurationValue)
                    val _tmpContractValidityInfoPeriodJourneysType: Int
                    _tmpContractValidityInfoPeriodJourneysType = _cursor.getInt(_cursorIndexOfContractValidityInfoPeriodJourneysType)
                    val _tmpContractValidityInfoPeriodJourneysValue: Int
                    _tmpContractValidityInfoPeriodJourneysValue = _cursor.getInt(_cursorIndexOfContractValidityInfoPeriodJourneysValue)
                    val _tmpContractStatus: Int
                    _tmpContractStatus = _cursor.getInt(_cursorIndexOfContractStatus)
                    // The fully qualified name refers to the same Contract class that the import
                    // brings in. The arguments follow the usual positional order and defaults.
                    _contract = eu.zensarel.ticketingandroidlibrary.library.database.contracts.entities.Contract(_tmpContractId,_tmpCont_counterId,_tmpCont_serviceId,_tmpContractLinkedTransportAid ?: "",_tmpContractPriority,_tmpContractVersionNumber,_tmpArticleId,_tmpContractSerialNumber ?: "",_tmpContractValidityStartDate ?: "",_tmpContractValidityEndDate ?: "",_tmpContractTariffProvider,_tmpContractTariffIsMultiOperator,_tmpContractTariffCounterType,_tmpContractTariffId ?: "",_tmpContractVehicleClassAllowed ?: "",_tmpContractSaleSamId ?: "",_tmpContractSaleSamCount ?: "",_tmpContractPriceAmount,_tmpContractPassengersMax,_tmpContractJourneyInterchanges,_tmpContractValidityInfoRestrictTime,_tmpContractValidityInfoRestrictCode,_tmpContractValidityInfoSaleDate ?: "",_tmpContractValidityInfoDurationType,_tmpContractValidityInfoDurationValue,_tmpContractValidityInfoPeriodJourneysType,_tmpContractValidityInfoPeriodJourneysValue,_tmpContractStatus)
                }
                // Null when the top row's contract had no event, that is, when every event column
                // came back NULL from the left join.
                val _persistentEventData: EventData?
                if (_cursor.isNull(_cursorIndexOfEventId) && _cursor.isNull(_cursorIndexOfEventDServiceId) && _cursor.isNull(_cursorIndexOfEventDataLinkedTransportAid) && _cursor.isNull(_cursorIndexOfContractPointer) && _cursor.isNull(_cursorIndexOfEventVersionNumber) && _cursor.isNull(_cursorIndexOfEventDateStamp) && _cursor.isNull(_cursorIndexOfEventTimeStamp) && _cursor.isNull(_cursorIndexOfEventNetworkId) && _cursor.isNull(_cursorIndexOfEventServiceProvider) && _cursor.isNull(_cursorIndexOfEventCode) && _cursor.isNull(_cursorIndexOfEventTotalJourneys) && _cursor.isNull(_cursorIndexOfEventLocationId) && _cursor.isNull(_cursorIndexOfEventRouteNumber) && _cursor.isNull(_cursorIndexOfEventJourneyRun) && _cursor.isNull(_cursorIndexOfEventDeviceId) && _cursor.isNull(_cursorIndexOfEventDestination) && _cursor.isNull(_cursorIndexOfEventInterchangePassengers) && _cursor.isNull(_cursorIndexOfEventPriceAmount) && _cursor.isNull(_cursorIndexOfEventDataFirstDateStamp) && _cursor.isNull(_cursorIndexOfEventDataFirstTimeStamp) && _cursor.isNull(_cursorIndexOfEventDataFirstLocation) && _cursor.isNull(_cursorIndexOfEventTypeTransport) && _cursor.isNull(_cursorIndexOfEventTypeCircumstance) && _cursor.isNull(_cursorIndexOfContractProvider) && _cursor.isNull(_cursorIndexOfCodeQRData) && _cursor.isNull(_cursorIndexOfTariffId) && _cursor.isNull(_cursorIndexOfInspectionElements) && _cursor.isNull(_cursorIndexOfStibInspectionElements) && _cursor.isNull(_cursorIndexOfSncbInspectionElements) && _cursor.isNull(_cursorIndexOfDelijnInspectionElements) && _cursor.isNull(_cursorIndexOfValidationDataHistory) && _cursor.isNull(_cursorIndexOfCounterStartReference)) {
                    _persistentEventData = null
                } else {
                    val _tmpEventId: Int
                    _tmpEventId = _cursor.getInt(_cursorIndexOfEventId)
                    val _tmpEventD_serviceId: Int
                    _tmpEventD_serviceId = _cursor.getInt(_cursorIndexOfEventDServiceId)
                    val _tmpEventDataLinkedTransportAid: String?
                    if (_cursor.isNull(_cursorIndexOfEventDataLinkedTransportAid)) {
                        _tmpEventDataLinkedTransportAid = null
                    } else {
                        _tmpEventDataLinkedTransportAid = _cursor.getString(_cursorIndexOfEventDataLinkedTransportAid)
                    }
                    val _tmpContractPointer: Int
                    _tmpContractPointer = _cursor.getInt(_cursorIndexOfContractPointer)
                    val _tmpEventVersionNumber: Int
                    _tmpEventVersionNumber = _cursor.getInt(_cursorIndexOfEventVersionNumber)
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
                    val _tmpEventNetworkId: Int
                    _tmpEventNetworkId = _cursor.getInt(_cursorIndexOfEventNetworkId)
                    val _tmpEventServiceProvider: Int
                    _tmpEventServiceProvider = _cursor.getInt(_cursorIndexOfEventServiceProvider)
                    val _tmpEventCode: Int
                    _tmpEventCode = _cursor.getInt(_cursorIndexOfEventCode)
                    val _tmpEventTotalJourneys: Int
                    _tmpEventTotalJourneys = _cursor.getInt(_cursorIndexOfEventTotalJourneys)
                    val _tmpEventLocationId: String?
                    if (_cursor.isNull(_cursorIndexOfEventLocationId)) {
                        _tmpEventLocationId = null
                    } else {
                        _tmpEventLocationId = _cursor.getString(_cursorIndexOfEventLocationId)
                    }
                    val _tmpEventRouteNumber: String?
                    if (_cursor.isNull(_cursorIndexOfEventRouteNumber)) {
                        _tmpEventRouteNumber = null
                    } else {
                        _tmpEventRouteNumber = _cursor.getString(_cursorIndexOfEventRouteNumber)
                    }
                    val _tmpEventJourneyRun: String?
                    if (_cursor.isNull(_cursorIndexOfEventJourneyRun)) {
                        _tmpEventJourneyRun = null
                    } else {
                        _tmpEventJourneyRun = _cursor.getString(_cursorIndexOfEventJourneyRun)
                    }
                    val _tmpEventDeviceId: String?
                    if (_cursor.isNull(_cursorIndexOfEventDeviceId)) {
                        _tmpEventDeviceId = null
                    } else {
                        _tmpEventDeviceId = _cursor.getString(_cursorIndexOfEventDeviceId)
                    }
                    val _tmpEventDestination: String?
                    if (_cursor.isNull(_cursorIndexOfEventDestination)) {
                        _tmpEventDestination = null
                    } else {
                        _tmpEventDestination = _cursor.getString(_cursorIndexOfEventDestination)
                    }
                    val _tmpEventInterchangePassengers: Int?
                    if (_cursor.isNull(_cursorIndexOfEventInterchangePassengers)) {
                        _tmpEventInterchangePassengers = null
                    } else {
                        _tmpEventInterchangePassengers = _cursor.getInt(_cursorIndexOfEventInterchangePassengers)
                    }
                    val _tmpEventPriceAmount: Int?
                    if (_cursor.isNull(_cursorIndexOfEventPriceAmount)) {
                        _tmpEventPriceAmount = null
                    } else {
                        _tmpEventPriceAmount = _cursor.getInt(_cursorIndexOfEventPriceAmount)
                    }
                    val _tmpEventDataFirstDateStamp: String?
                    if (_cursor.isNull(_cursorIndexOfEventDataFirstDateStamp)) {
                        _tmpEventDataFirstDateStamp = null
                    } else {
                        _tmpEventDataFirstDateStamp = _cursor.getString(_cursorIndexOfEventDataFirstDateStamp)
                    }
                    val _tmpEventDataFirstTimeStamp: String?
                    if (_cursor.isNull(_cursorIndexOfEventDataFirstTimeStamp)) {
                        _tmpEventDataFirstTimeStamp = null
                    } else {
                        _tmpEventDataFirstTimeStamp = _cursor.getString(_cursorIndexOfEventDataFirstTimeStamp)
                    }
                    val _tmpEventDataFirstLocation: String?
                    if (_cursor.isNull(_cursorIndexOfEventDataFirstLocation)) {
                        _tmpEventDataFirstLocation = null
                    } else {
                        _tmpEventDataFirstLocation = _cursor.getString(_cursorIndexOfEventDataFirstLocation)
                    }
                    val _tmpEventTypeTransport: String?
                    if (_cursor.isNull(_cursorIndexOfEventTypeTransport)) {
                        _tmpEventTypeTransport = null
                    } else {
                        _tmpEventTypeTransport = _cursor.getString(_cursorIndexOfEventTypeTransport)
                    }
                    val _tmpEventTypeCircumstance: Int
                    _tmpEventTypeCircumstance = _cursor.getInt(_cursorIndexOfEventTypeCircumstance)
                    val _tmpContractProvider: String?
                    if (_cursor.isNull(_cursorIndexOfContractProvider)) {
                        _tmpContractProvider = null
                    } else {
                        _tmpContractProvider = _cursor.getString(_cursorIndexOfContractProvider)
                    }
                    val _tmpCodeQRData: String?
                    if (_cursor.isNull(_cursorIndexOfCodeQRData)) {
                        _tmpCodeQRData = null
                    } else {
                        _tmpCodeQRData = _cursor.getString(_cursorIndexOfCodeQRData)
                    }
                    val _tmpTariffId: String?
                    if (_cursor.isNull(_cursorIndexOfTariffId)) {
                        _tmpTariffId = null
                    } else {
                        _tmpTariffId = _cursor.getString(_cursorIndexOfTariffId)
                    }
                    val _tmp_1: String?
                    if (_cursor.isNull(_cursorIndexOfInspectionElements)) {
                        _tmp_1 = null
                    } else {
                        _tmp_1 = _cursor.getString(_cursorIndexOfInspectionElements)
                    }
                    val _tmpInspectionElements: Map<String, String>
                    // Built by the converter from the raw text in _tmp_1, whether or not that text
                    // was NULL.
                    _tmpInspectionElements = converter.toStringMap(_tmp_1)
                    val _tmpStibInspectionElements: String?
                    if (_cursor.isNull(_cursorIndexOfStibInspectionElements)) {
                        _tmpStibInspectionElements = null
                    } else {
                        _tmpStibInspectionElements = _cursor.getString(_cursorIndexOfStibInspectionElements)
                    }
                    val _tmpSncbInspectionElements: String?
                    if (_cursor.isNull(_cursorIndexOfSncbInspectionElements)) {
                        _tmpSncbInspectionElements = null
                    } else {
                        _tmpSncbInspectionElements = _cursor.getString(_cursorIndexOfSncbInspectionElements)
                    }
                    val _tmpDelijnInspectionElements: String?
                    if (_cursor.isNull(_cursorIndexOfDelijnInspectionElements)) {
                        _tmpDelijnInspectionElements = null
                    } else {
                        _tmpDelijnInspectionElements = _cursor.getString(_cursorIndexOfDelijnInspectionElements)
                    }
                    val _tmpValidationDataHistory: String?
                    if (_cursor.isNull(_cursorIndexOfValidationDataHistory)) {
                        _tmpValidationDataHistory = null
                    } else {
                        _tmpValidationDataHistory = _cursor.getString(_cursorIndexOfValidationDataHistory)
                    }
                    val _tmpCounterStartReference: Int?
                    if (_cursor.isNull(_cursorIndexOfCounterStartReference)) {
                        _tmpCounterStartReference = null
                    } else {
                        _tmpCounterStartReference = _cursor.getInt(_cursorIndexOfCounterStartReference)
                    }
                    // The fully qualified name is the imported EventData class. The arguments
                    // follow the insert adapter's column order.
                    _persistentEventData = eu.zensarel.ticketingandroidlibrary.library.database.eventData.entities.EventData(_tmpEventId,_tmpEventD_serviceId,_tmpEventDataLinkedTransportAid ?: "",_tmpContractPointer,_tmpEventVersionNumber,_tmpEventDateStamp ?: "",_tmpEventTimeStamp ?: "",_tmpEventNetworkId,_tmpEventServiceProvider,_tmpEventCode,_tmpEventTotalJourneys,_tmpEventLocationId ?: "",_tmpEventRouteNumber ?: "",_tmpEventJourneyRun ?: "",_tmpEventDeviceId ?: "",_tmpEventDestination ?: "",_tmpEventInterchangePassengers,_tmpEventPriceAmount,_tmpEventDataFirstDateStamp ?: "",_tmpEventDataFirstTimeStamp ?: "",_tmpEventDataFirstLocation ?: "",_tmpEventTypeTransport ?: "",_tmpEventTypeCircumstance,_tmpContractProvider ?: "",_tmpCodeQRData ?: "",_tmpTariffId ?: "",_tmpInspectionElements,_tmpStibInspectionElements,_tmpSncbInspectionElements,_tmpDelijnInspectionElements,_tmpValidationDataHistory,_tmpCounterStartReference)
                }
                // Null only if all 11 counter columns are NULL, which the inner join does not
                // produce for a stored counter.
                val _counter: SDKCounter?
                if (_cursor.isNull(_cursorIndexOfCountCounterId) && _cursor.isNull(_cursorIndexOfCounterType) && _cursor.isNull(_cursorIndexOfCountServiceId) && _cursor.isNull(_cursorIndexOfLinkedTransportAid) && _cursor.isNull(_cursorIndexOfCounterTypeAsDateAndNumberOfJourneys) && _cursor.isNull(_cursorIndexOfCounterAsNumberOfJourneys) && _cursor.isNull(_cursorIndexOfCounterTypeAsReverseNumberOfJourney) && _cursor.isNull(_cursorIndexOfCounterTypeAsValidityStartDate) && _cursor.isNull(_cursorIndexOfCounterTypeAsDateAndNumberOfDays) && _cursor.isNull(_cursorIndexOfCounterTypeAsValidityStartTimeAndNumberOfJourneys) && _cursor.isNull(_cursorIndexOfCounterTypeAsValidityStartTimeAndNumberOfDays)) {
                    _counter = null
                } else {
                    val _tmpCount_counterId: Int
                    _tmpCount_counterId = _cursor.getInt(_cursorIndexOfCountCounterId)
                    val _tmpCounterType: Int
                    _tmpCounterType = _cursor.getInt(_cursorIndexOfCounterType)
                    val _tmpCount_serviceId: Int
                    _tmpCount_serviceId = _cursor.getInt(_cursorIndexOfCountServiceId)
                    val _tmpLinkedTransportAid: String?
                    if (_cursor.isNull(_cursorIndexOfLinkedTransportAid)) {
                        _tmpLinkedTransportAid = null
                    } else {
                        _tmpLinkedTransportAid = _cursor.getString(_cursorIndexOfLinkedTransportAid)
                    }
                    val _tmp_2: String?
                    if (_cursor.isNull(_cursorIndexOfCounterTypeAsDateAndNumberOfJourneys)) {
                        _tmp_2 = null
                    } else {
                        _tmp_2 = _cursor.getString(_cursorIndexOfCounterTypeAsDateAndNumberOfJourneys)
                    }
                    val _tmpCounterTypeAsDateAndNumberOfJourneys: SDKCounterTypeAsDateAndNumberOfJourneys?
                    _tmpCounterTypeAsDateAndNumberOfJourneys = converter.toDateAndNumberOfJourneysCounter(_tmp_2)
                    val _tmp_3: String?
                    if (_cursor.isNull(_cursorIndexOfCounterAsNumberOfJourneys)) {
                        _tmp_3 = null
                    } else {
                        _tmp_3 = _cursor.getString(_cursorIndexOfCounterAsNumberOfJourneys)
                    }
                    val _tmpCounterAsNumberOfJourneys: SDKCounterTypeAsNumberOfJourneys?
                    _tmpCounterAsNumberOfJourneys = converter.toNumberOfJourneysCounter(_tmp_3)
                    val _tmp_4: String?
                    if (_cursor.isNull(_cursorIndexOfCounterTypeAsReverseNumberOfJourney)) {
                        _tmp_4 = null
                    } else {
                        _tmp_4 = _cursor.getString(_cursorIndexOfCounterTypeAsReverseNumberOfJourney)
                    }
                    val _tmpCounterTypeAsReverseNumberOfJourney: SDKCounterTypeAsReverseNumberOfJourney?
                    _tmpCounterTypeAsReverseNumberOfJourney = converter.toReverseNumberOfJourneyCounter(_tmp_4)
                    val _tmp_5: String?
                    if (_cursor.isNull(_cursorIndexOfCounterTypeAsValidityStartDate)) {
                        _tmp_5 = null
                    } else {
                        _tmp_5 = _cursor.getString(_cursorIndexOfCounterTypeAsValidityStartDate)
                    }
                    val _tmpCounterTypeAsValidityStartDate: SDKCounterTypeAsValidityStartDate?
                    _tmpCounterTypeAsValidityStartDate = converter.toValidityStartDateCounter(_tmp_5)
                    val _tmp_6: String?
                    if (_cursor.isNull(_cursorIndexOfCounterTypeAsDateAndNumberOfDays)) {
                        _tmp_6 = null
                    } else {
                        _tmp_6 = _cursor.getString(_cursorIndexOfCounterTypeAsDateAndNumberOfDays)
                    }
                    val _tmpCounterTypeAsDateAndNumberOfDays: SDKCounterTypeAsDateAndNumberOfDays?
                    _tmpCounterTypeAsDateAndNumberOfDays = converter.toDateAndNumberOfDaysCounter(_tmp_6)
                    val _tmp_7: String?
                    if (_cursor.isNull(_cursorIndexOfCounterTypeAsValidityStartTimeAndNumberOfJourneys)) {
                        _tmp_7 = null
                    } else {
                        _tmp_7 = _cursor.getString(_cursorIndexOfCounterTypeAsValidityStartTimeAndNumberOfJourneys)
                    }
                    val _tmpCounterTypeAsValidityStartTimeAndNumberOfJourneys: SDKCounterTypeAsValidityStartTimeAndNumberOfJourneys?
                    _tmpCounterTypeAsValidityStartTimeAndNumberOfJourneys = converter.toValidityStartTimeAndNumberOfJourneysCounter(_tmp_7)
                    val _tmp_8: String?
                    if (_cursor.isNull(_cursorIndexOfCounterTypeAsValidityStartTimeAndNumberOfDays)) {
                        _tmp_8 = null
                    } else {
                        _tmp_8 = _cursor.getString(_cursorIndexOfCounterTypeAsValidityStartTimeAndNumberOfDays)
                    }
                    val _tmpCounterTypeAsValidityStartTimeAndNumberOfDays: SDKCounterTypeAsValidityStartTimeAndNumberOfDays?
                    _tmpCounterTypeAsValidityStartTimeAndNumberOfDays = converter.toValidityStartTimeAndNumberOfDaysCounter(_tmp_8)
                    // The counter gets the seven decoded objects in the order their columns were
                    // read.
                    _counter = SDKCounter(_tmpCount_counterId,_tmpCounterType,_tmpCount_serviceId,_tmpLinkedTransportAid ?: "",_tmpCounterTypeAsDateAndNumberOfJourneys,_tmpCounterAsNumberOfJourneys,_tmpCounterTypeAsReverseNumberOfJourney,_tmpCounterTypeAsValidityStartDate,_tmpCounterTypeAsDateAndNumberOfDays,_tmpCounterTypeAsValidityStartTimeAndNumberOfJourneys,_tmpCounterTypeAsValidityStartTimeAndNumberOfDays)
                }
                // apply assigns the three locals to the bundle's contract, eventData and counter
                // properties and yields the bundle as _result.
                _result = EventBundle().apply {
                    contract = _contract
                    eventData = _persistentEventData
                    counter = _counter
                }
            } else {
                // No contract qualified, so the caller receives null rather than a bundle with
                // three null parts.
                _result = null
            }
            // The finally block still closes the cursor and releases the query after this value is
            // computed.
            return _result
        } finally {
            _cursor.close()
            _statement.release()
        }
    }

    /**
     * Lists every event whose contract has the given tariff id and a priority other than 255, each
     * one paired with its contract and counter.
     */
    override fun getLastEventAndContractsByTariffId(tariffId: String): List<EventBundle> {
        // The trailing 1 is the number of bind arguments and matches the single "?" placeholder.
        // Both joins are inner joins, so a row appears only when the event has a contract and that
        // contract has a counter. Contracts with a NULL contractPriority are excluded too, because
        // NULL != 255 is not true in SQL. DESC applies only to the time column: rows run by first
        // date ascending, then by first time descending within one date. Each event is paired
        // with the counter whose count_counterId equals its contract's cont_counterId.
        val _statement: RoomSQLiteQuery = RoomSQLiteQuery.acquire("SELECT " +
                " Contract.*," +
                "EventData.*, " +
                "SDKCounter.* " +
                "FROM " +
                " EventData" +
                " INNER JOIN Contract ON " +
                " Contract.contractId = EventData.contractPointer" +
                " INNER JOIN SDKCounter ON SDKCounter.count_counterId = Contract.cont_counterId" +
                " WHERE " +
                " Contract.contractPriority != 255" +
                " AND " +
                " Contract.contractTariffId = ?" +
                "  " +
                " ORDER BY EventData.eventDataFirstDateStamp, EventData.eventDataFirstTimeStamp DESC", 1)
        var _argIndex: Int = 1
        if (tariffId == null) {
            _statement.bindNull(_argIndex)
        } else {
            _statement.bindString(_argIndex, tariffId)
        }
        // Throws when called inside a suspending transaction; the tariff id is already bound.
        database.assertNotSuspendingTransaction()
        // One row per event that passed the joins and the filter.
        val _cursor: Cursor = query(database, _statement, false, null)
        try {
            // Contract columns are looked up first, but the order of these lookups has no effect,
            // since each index is found by name.
            val _cursorIndexOfContractId: Int = getColumnIndexOrThrow(_cursor, "contractId")
            val _cursorIndexOfContIdCounterId: Int = getColumnIndexOrThrow(_cursor,
                "cont_counterId")
            val _cursorIndexOfContIdServiceId: Int = getColumnIndexOrThrow(_cursor,
                "cont_serviceId")
            val _cursorIndexOfContractLinkedTransportAid: Int = getColumnIndexOrThrow(_cursor,
                "contractLinkedTransportAid")
            val _cursorIndexOfContractPriority: Int = getColumnIndexOrThrow(_cursor,
                "contractPriority")
            val _cursorIndexOfContractVersionNumber: Int = getColumnIndexOrThrow(_cursor,
                "contractVersionNumber")
            val _cursorIndexOfContractArticleId: Int = getColumnIndexOrThrow(_cursor,
                "articleId")
            val _cursorIndexOfContractSerialNumber: Int = getColumnIndexOrThrow(_cursor,
                "contractSerialNumber")
            val _cursorIndexOfContractValidityStartDate: Int = getColumnIndexOrThrow(_cursor,
                "contractValidityStartDate")
            val _cursorIndexOfContractValidityEndDate: Int = getColumnIndexOrThrow(_cursor,
                "contractValidityEndDate")
            val _cursorIndexOfContractTariffProvider: Int = getColumnIndexOrThrow(_cursor,
                "contractTariffProvider")
            val _cursorIndexOfContractTariffIsMultiOperator: Int = getColumnIndexOrThrow(_cursor,
                "contractTariffIsMultiOperator")
            val _cursorIndexOfContractTariffCounterType: Int = getColumnIndexOrThrow(_cursor,
                "contractTariffCounterType")
            // contractTariffId is the contract's column, the one the WHERE clause compares with
            // the argument. The event's own tariffId is looked up separately below.
            val _cursorIndexOfContractTariffTariffId: Int = getColumnIndexOrThrow(_cursor,
                "contractTariffId")
            val _cursorIndexOfContractVehicleClassAllowed: Int = getColumnIndexOrThrow(_cursor,
                "contractVehicleClassAllowed")
            val _cursorIndexOfContractSaleSamId: Int = getColumnIndexOrThrow(_cursor,
                "contractSaleSamId")
            val _cursorIndexOfContractSaleSamCount: Int = getColumnIndexOrThrow(_cursor,
                "contractSaleSamCount")
            val _cursorIndexOfContractPriceAmount: Int = getColumnIndexOrThrow(_cursor,
                "contractPriceAmount")
            val _cursorIndexOfContractPassengersMax: Int = getColumnIndexOrThrow(_cursor,
                "contractPassengersMax")
            val _cursorIndexOfContractJourneyInterchanges: Int = getColumnIndexOrThrow(_cursor,
                "contractJourneyInterchanges")
            val _cursorIndexOfContractValidityInfoRestrictTime: Int = getColumnIndexOrThrow(_cursor,
                "contractValidityInfoRestrictTime")
            val _cursorIndexOfContractValidityInfoRestrictCode: Int = getColumnIndexOrThrow(_cursor,
                "contractValidityInfoRestrictCode")
            val _cursorIndexOfContractValidityInfoSaleDate: Int = getColumnIndexOrThrow(_cursor,
                "contractValidityInfoSaleDate")
            val _cursorIndexOfContractValidityInfoDurationType: Int = getColumnIndexOrThrow(_cursor,
                "contractValidityInfoDurationType")
            val _cursorIndexOfContractValidityInfoDurationValue: Int = getColumnIndexOrThrow(_cursor,
                "contractValidityInfoDurationValue")
            val _cursorIndexOfContractValidityInfoPeriodJourneysType: Int =
                getColumnIndexOrThrow(_cursor, "contractValidityInfoPeriodJourneysType")
            val _cursorIndexOfContractValidityInfoPeriodJourneysValue: Int =
                getColumnIndexOrThrow(_cursor, "contractValidityInfoPeriodJourneysValue")
            val _cursorIndexOfContractStatus: Int = getColumnIndexOrThrow(_cursor,
                "contractStatus")
            // Event columns. EventData drives this query, so each row holds a stored event.
            val _cursorIndexOfEventId: Int = getColumnIndexOrThrow(_cursor, "eventId")
            val _cursorIndexOfEventDataServiceId: Int = getColumnIndexOrThrow(_cursor,
                "eventD_serviceId")
            val _cursorIndexOfEventDataLinkedTransportAid: Int = getColumnIndexOrThrow(_cursor,
                "eventDataLinkedTransportAid")
            val _cursorIndexOfContractPointer: Int = getColumnIndexOrThrow(_cursor,
                "contractPointer")
            val _cursorIndexOfEventVersionNumber: Int = getColumnIndexOrThrow(_cursor,
                "eventVersionNumber")
            val _cursorIndexOfEventDataDateStamp: Int = getColumnIndexOrThrow(_cursor,
                "eventDateStamp")
            val _cursorIndexOfEventDataTimeStamp: Int = getColumnIndexOrThrow(_cursor,
                "eventTimeStamp")
            val _cursorIndexOfEventDataNetworkId: Int = getColumnIndexOrThrow(_cursor,
                "eventNetworkId")
            val _cursorIndexOfEventDataServiceProvider: Int = getColumnIndexOrThrow(_cursor,
                "eventServiceProvider")
            val _cursorIndexOfEventDataCode: Int = getColumnIndexOrThrow(_cursor,
                "eventCode")
            val _cursorIndexOfEventDataTotalJourneys: Int = getColumnIndexOrThrow(_cursor,
                "eventTotalJourneys")
            val _cursorIndexOfEventDataLocationId: Int = getColumnIndexOrThrow(_cursor,
                "eventLocationId")
            val _cursorIndexOfEventDataRouteNumber: Int = getColumnIndexOrThrow(_cursor,
                "eventRouteNumber")
            val _cursorIndexOfEventDataJourneyRun: Int = getColumnIndexOrThrow(_cursor,
                "eventJourneyRun")
            val _cursorIndexOfEventDataDeviceId: Int = getColumnIndexOrThrow(_cursor,
                "eventDeviceId")
            val _cursorIndexOfEventDataDestination: Int = getColumnIndexOrThrow(_cursor,
                "eventDestination")
            val _cursorIndexOfEventDataInterchangePassengers: Int = getColumnIndexOrThrow(_cursor,
                "eventInterchangePassengers")
            val _cursorIndexOfEventDataPriceAmount: Int = getColumnIndexOrThrow(_cursor,
                "eventPriceAmount")
            val _cursorIndexOfEventDataFirstDateStamp: Int = getColumnIndexOrThrow(_cursor,
                "eventDataFirstDateStamp")
            val _cursorIndexOfEventDataFirstTimeStamp: Int = getColumnIndexOrThrow(_cursor,
                "eventDataFirstTimeStamp")
            val _cursorIndexOfEventDataFirstLocation: Int = getColumnIndexOrThrow(_cursor,
                "eventDataFirstLocation")
            val _cursorIndexOfEventTypeTransport: Int = getColumnIndexOrThrow(_cursor,
                "eventTypeTransport")
            val _cursorIndexOfEventTypeCircumstance: Int = getColumnIndexOrThrow(_cursor,
                "eventTypeCircumstance")
            val _cursorIndexOfContractProvider: Int = getColumnIndexOrThrow(_cursor,
                "contractProvider")
            val _cursorIndexOfCodeQRData: Int = getColumnIndexOrThrow(_cursor,
                "codeQRData")
            // EventData's tariffId, carried into the event object. The filter does not use it, so
            // it may differ from the argument.
            val _cursorIndexOfTariffId: Int = getColumnIndexOrThrow(_cursor, "tariffId")
            val _cursorIndexOfInspectionElements: Int = getColumnIndexOrThrow(_cursor,
                "inspectionElements")
            val _cursorIndexOfStibInspectionElements: Int =
                getColumnIndexOrThrow(_cursor, "stibInspectionElements")
            val _cursorIndexOfSncbInspectionElements: Int =
                getColumnIndexOrThrow(_cursor, "sncbInspectionElements")
            val _cursorIndexOfDelijnInspectionElements: Int =
                getColumnIndexOrThrow(_cursor, "delijnInspectionElements")
            val _cursorIndexOfValidationDataHistory: Int =
                getColumnIndexOrThrow(_cursor, "validationDataHistory")
            val _cursorIndexOfCounterStartReference: Int =
                getColumnIndexOrThrow(_cursor, "counterStartReference")
            // SDKCounter columns. count_counterId is the join key matched against
            // Contract.cont_counterId.
            val _cursorIndexOfCountCounterId: Int = getColumnIndexOrThrow(_cursor,
                "count_counterId")
            val _cursorIndexOfCounterType: Int = getColumnIndexOrThrow(_cursor,
                "counterType")
            val _cursorIndexOfCountServiceId: Int = getColumnIndexOrThrow(_cursor,
                "count_serviceId")
            val _cursorIndexOfLinkedTransportAid: Int = getColumnIndexOrThrow(_cursor,
                "linkedTransportAid")
            val _cursorIndexOfCounterTypeAsDateAndNumberOfJourneys: Int =
                getColumnIndexOrThrow(_cursor,
                    "counterTypeAsDateAndNumberOfJourneys")
            val _cursorIndexOfCounterAsNumberOfJourneys: Int =
                getColumnIndexOrThrow(_cursor, "counterAsNumberOfJourneys")
            val _cursorIndexOfCounterTypeAsReverseNumberOfJourney: Int =
                getColumnIndexOrThrow(_cursor, "counterTypeAsReverseNumberOfJourney")
            val _cursorIndexOfCounterTypeAsValidityStartDate: Int =
                getColumnIndexOrThrow(_cursor, "counterTypeAsValidityStartDate")
            val _cursorIndexOfCounterTypeAsDateAndNumberOfDays: Int =
                getColumnIndexOrThrow(_cursor, "counterTypeAsDateAndNumberOfDays")
            val _cursorIndexOfCounterTypeAsValidityStartTimeAndNumberOfJourneys: Int =
                getColumnIndexOrThrow(_cursor,
                    "counterTypeAsValidityStartTimeAndNumberOfJourneys")
            val _cursorIndexOfCounterTypeAsValidityStartTimeAndNumberOfDays: Int =
                getColumnIndexOrThrow(_cursor,
                    "counterTypeAsValidityStartTimeAndNumberOfDays")
            // Presized from the row count. An unknown tariff id gives an empty list.
            val _result: MutableList<EventBundle> =
                ArrayList<EventBundle>(_cursor.getCount())
            // Rows arrive in the query's order: first date ascending, then first time descending
            // within a date.
            while (_cursor.moveToNext()) {
                val _item: EventBundle
                // Contract all-NULL test. The inner join to Contract means a stored contract
                // always takes the else branch.
                val _tmpContract: Contract?
                if (_cursor.isNull(_cursorIndexOfContractId) &&
                    _cursor.isNull(_cursorIndexOfContIdCounterId) &&
                    _cursor.isNull(_cursorIndexOfContIdServiceId) &&
                    _cursor.isNull(_cursorIndexOfContractLinkedTransportAid) &&
                    _cursor.isNull(_cursorIndexOfContractPriority) &&
                    _cursor.isNull(_cursorIndexOfContractVersionNumber) &&
                    _cursor.isNull(_cursorIndexOfContractArticleId) &&
                    _cursor.isNull(_cursorIndexOfContractSerialNumber) &&
                    _cursor.isNull(_cursorIndexOfContractValidityStartDate) &&
                    _cursor.isNull(_cursorIndexOfContractValidityEndDate) &&
                    _cursor.isNull(_cursorIndexOfContractTariffProvider) &&
                    _cursor.isNull(_cursorIndexOfContractTariffIsMultiOperator) &&
                    _cursor.isNull(_cursorIndexOfContractTariffCounterType) &&
                    _cursor.isNull(_cursorIndexOfContractTariffTariffId) &&
                    _cursor.isNull(_cursorIndexOfContractVehicleClassAllowed) &&
                    _cursor.isNull(_cursorIndexOfContractSaleSamId) && _cursor.isNull(
                        _cursorIndexOfContractSaleSamCount) && _cursor.isNull(_cursorIndexOfContractPriceAmount)
                    && _cursor.isNull(_cursorIndexOfContractPassengersMax) && _cursor.isNull(_cursorIndexOfContractJourneyInterchanges)
                    && _cursor.isNull(_cursorIndexOfContractValidityInfoRestrictTime) &&
                    _cursor.isNull(_cursorIndexOfContractValidityInfoRestrictCode) &&
                    _cursor.isNull(_cursorIndexOfContractValidityInfoSaleDate) &&
                    _cursor.isNull(_cursorIndexOfContractValidityInfoDurationType) &&
                    _cursor.isNull(_cursorIndexOfContractValidityInfoDurationValue) &&
                    _cursor.isNull(_cursorIndexOfContractValidityInfoPeriodJourneysType)
                    && _cursor.isNull(_cursorIndexOfContractValidityInfoPeriodJourneysValue) &&
                    _cursor.isNull(_cursorIndexOfContractStatus)) {
                    // Reached only for a contract stored with every column NULL.
                    _tmpContract = null
                } else {
                    val _tmpContractId: Int
                    _tmpContractId = _cursor.getInt(_cursorIndexOfContractId)
                    val _tmpContIdCounterId: Int
                    _tmpContIdCounterId = _cursor.getInt(_cursorIndexOfContIdCounterId)
                    val _tmpContIdServiceId: Int
                    _tmpContIdServiceId = _cursor.getInt(_cursorIndexOfContIdServiceId)
                    val _tmpContractLinkedTransportAid: String?
                    if (_cursor.isNull(_cursorIndexOfContractLinkedTransportAid)) {
                        _tmpContractLinkedTransportAid = null
                    } else {
                        _tmpContractLinkedTransportAid =
                            _cursor.getString(_cursorIndexOfContractLinkedTransportAid)
                    }
                    val _tmpContractPriority: Int
                    _tmpContractPriority = _cursor.getInt(_cursorIndexOfContractPriority)
                    val _tmpContractVersionNumber: Int
                    _tmpContractVersionNumber = _cursor.getInt(_cursorIndexOfContractVersionNumber)
                    val _tmpArticleId: Int
                    _tmpArticleId = _cursor.getInt(_cursorIndexOfContractArticleId)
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
                        _tmpContractValidityEndDate =
                            _cursor.getString(_cursorIndexOfContractValidityEndDate)
                    }
                    val _tmpContractTariffProvider: Int
                    _tmpContractTariffProvider = _cursor.getInt(_cursorIndexOfContractTariffProvider)
                    val _tmpContractTariffIsMultiOperator: Boolean
                    val _tmp: Int
                    _tmp = _cursor.getInt(_cursorIndexOfContractTariffIsMultiOperator)
                    // Integer flag converted to Boolean: nonzero is true, and 0 or NULL is false.
                    _tmpContractTariffIsMultiOperator = _tmp != 0
                    val _tmpContractTariffCounterType: Int
                    _tmpContractTariffCounterType =
                        _cursor.getInt(_cursorIndexOfContractTariffCounterType)
                    val _tmpTariffId: String?
                    if (_cursor.isNull(_cursorIndexOfContractTariffTariffId)) {
                        _tmpTariffId = null
                    } else {
                        _tmpTariffId = _cursor.getString(_cursorIndexOfContractTariffTariffId)
                    }
                    val _tmpContractVehicleClassAllowed: String?
                    if (_cursor.isNull(_cursorIndexOfContractVehicleClassAllowed)) {
                        _tmpContractVehicleClassAllowed = null
                    } else {
                        _tmpContractVehicleClassAllowed =
                            _cursor.getString(_cursorIndexOfContractVehicleClassAllowed)
                    }
                    val _tmpContractSaleSamId: String?
                    if (_cursor.isNull(_cursorIndexOfContractSaleSamId)) {
                        _tmpContractSaleSamId = null
                    } else {
                        _tmpContractSaleSamId = _cursor.getString(_cursorIndexOfContractSaleSamId)
                    }
                    val _tmpContractSaleSamCount: String?
                    if (_cursor.isNull(_cursorIndexOfContractSaleSamCount)) {
                        _tmpContractSaleSamCount = null
                    } else {
                        _tmpContractSaleSamCount = _cursor.getString(_cursorIndexOfContractSaleSamCount)
                    }
                    val _tmpContractPriceAmount: Int
                    _tmpContractPriceAmount = _cursor.getInt(_cursorIndexOfContractPriceAmount)
                    val _tmpContractPassengersMax: Int
                    _tmpContractPassengersMax = _cursor.getInt(_cursorIndexOfContractPassengersMax)
                    val _tmpContractJourneyInterchanges: Int
                    _tmpContractJourneyInterchanges =
                        _cursor.getInt(_cursorIndexOfContractJourneyInterchanges)
                    val _tmpContractValidityInfoRestrictTime: String?
                    if (_cursor.isNull(_cursorIndexOfContractValidityInfoRestrictTime)) {
                        _tmpContractValidityInfoRestrictTime = null
                    } else {
                        _tmpContractValidityInfoRestrictTime =
                            _cursor.getString(_cursorIndexOfContractValidityInfoRestrictTime)
                    }
                    val _tmpContractValidityInfoRestrictCode: String?
                    if (_cursor.isNull(_cursorIndexOfContractValidityInfoRestrictCode)) {
                        _tmpContractValidityInfoRestrictCode = null
                    } else {
                        _tmpContractValidityInfoRestrictCode =
                            _cursor.getString(_cursorIndexOfContractValidityInfoRestrictCode)
                    }
                    val _tmpContractValidityInfoSaleDate: String?
                    if (_cursor.isNull(_cursorIndexOfContractValidityInfoSaleDate)) {
                        _tmpContractValidityInfoSaleDate = null
                    } else {
                        _tmpContractValidityInfoSaleDate =
                            _cursor.getString(_cursorIndexOfContractValidityInfoSaleDate)
                    }
                    val _tmpContractValidityInfoDurationType: Int
                    _tmpContractValidityInfoDurationType =
                        _cursor.getInt(_cursorIndexOfContractValidityInfoDurationType)
                    val _tmpContractValidityInfoDurationValue: Int
                    _tmpContractValidityInfoDurationValue =
                        _cursor.getInt(_cursorIndexOfContractValidityInfoDurationValue)
                    val _tmpContractValidityInfoPeriodJourneysType: Int
                    _tmpContractValidityInfoPeriodJourneysType =
                        _cursor.getInt(_cursorIndexOfContractValidityInfoPeriodJourneysType)
                    val _tmpContractValidityInfoPeriodJourneysValue: Int
                    _tmpContractValidityInfoPeriodJourneysValue =
                        _cursor.getInt(_cursorIndexOfContractValidityInfoPeriodJourneysValue)
                    val _tmpContractStatus: Int
                    _tmpContractStatus = _cursor.getInt(_cursorIndexOfContractStatus)
                    // Positional arguments in Contract's order, with empty-string defaults except
                    // for the restriction time and code.
                    _tmpContract = Contract(_tmpContractId,_tmpContIdCounterId,_tmpContIdServiceId,_tmpContractLinkedTransportAid ?: "",_tmpContractPriority,_tmpContractVersionNumber,_tmpArticleId,_tmpContractSerialNumber ?: "",_tmpContractValidityStartDate ?: "",_tmpContractValidityEndDate ?: "",_tmpContractTariffProvider,_tmpContractTariffIsMultiOperator,_tmpContractTariffCounterType,_tmpTariffId ?: "",_tmpContractVehicleClassAllowed ?: "",_tmpContractSaleSamId ?: "",_tmpContractSaleSamCount ?: "",_tmpContractPriceAmount,_tmpContractPassengersMax,_tmpContractJourneyInterchanges,_tmpContractValidityInfoRestrictTime,_tmpContractValidityInfoRestrictCode,_tmpContractValidityInfoSaleDate ?: "",_tmpContractValidityInfoDurationType,_tmpContractValidityInfoDurationValue,_tmpContractValidityInfoPeriodJourneysType,_tmpContractValidityInfoPeriodJourneysValue,_tmpContractStatus)
                }
                // EventData drives the inner joins here, so the event always exists. The all-NULL
                // test can only be met by a row stored with every event column NULL.
                val _tmpEventData: EventData?
                if (_cursor.isNull(_cursorIndexOfEventId) &&
                    _cursor.isNull(_cursorIndexOfEventDataServiceId) &&
                    _cursor.isNull(_cursorIndexOfEventDataLinkedTransportAid) &&
                    _cursor.isNull(_cursorIndexOfContractPointer) &&
                    _cursor.isNull(_cursorIndexOfEventVersionNumber) &&
                    _cursor.isNull(_cursorIndexOfEventDataDateStamp) &&
                    _cursor.isNull(_cursorIndexOfEventDataTimeStamp) &&
                    _cursor.isNull(_cursorIndexOfEventDataNetworkId) &&
                    _cursor.isNull(_cursorIndexOfEventDataServiceProvider) &&
                    _cursor.isNull(_cursorIndexOfEventDataCode) &&
                    _cursor.isNull(_cursorIndexOfEventDataTotalJourneys) &&
                    _cursor.isNull(_cursorIndexOfEventDataLocationId) &&
                    _cursor.isNull(_cursorIndexOfEventDataRouteNumber) &&
                    _cursor.isNull(_cursorIndexOfEventDataJourneyRun) &&
                    _cursor.isNull(_cursorIndexOfEventDataDeviceId) &&
                    _cursor.isNull(_cursorIndexOfEventDataDestination) &&
                    _cursor.isNull(_cursorIndexOfEventDataInterchangePassengers) &&
                    _cursor.isNull(_cursorIndexOfEventDataPriceAmount) && _cursor.isNull(
                        _cursorIndexOfEventDataFirstDateStamp) && _cursor.isNull(_cursorIndexOfEventDataFirstTimeStamp)
                    && _cursor.isNull(_cursorIndexOfEventDataFirstLocation) && _cursor.isNull(
                        _cursorIndexOfEventTypeTransport) && _cursor.isNull(_cursorIndexOfEventTypeCircumstance)
                    && _cursor.isNull(_cursorIndexOfContractProvider) && _cursor.isNull(_cursorIndexOfCodeQRData)
                    && _cursor.isNull(_cursorIndexOfTariffId) && _cursor.isNull(_cursorIndexOfInspectionElements)
                    && _cursor.isNull(_cursorIndexOfStibInspectionElements) && _cursor.isNull(
                        _cursorIndexOfSncbInspectionElements) && _cursor.isNull(_cursorIndexOfDelijnInspectionElements)
                    && _cursor.isNull(_cursorIndexOfValidationDataHistory) && _cursor.isNull(_cursorIndexOfCounterStartReference)) {
                    // Only for an event row whose columns are all NULL, which the insert adapter
                    // never writes because it always binds eventId.
                    _tmpEventData = null
                } else {
                    val _tmpEventId: Int
                    _tmpEventId = _cursor.getInt(_cursorIndexOfEventId)
                    val _tmpEventDataServiceId: Int
                    _tmpEventDataServiceId = _cursor.getInt(_cursorIndexOfEventDataServiceId)
                    val _tmpEventDataLinkedTransportAid: String?
                    if (_cursor.isNull(_cursorIndexOfEventDataLinkedTransportAid)) {
                        _tmpEventDataLinkedTransportAid = null
                    } else {
                        _tmpEventDataLinkedTransportAid =
                            _cursor.getString(_cursorIndexOfEventDataLinkedTransportAid)
                    }
                    val _tmpContractPointer: Int
                    _tmpContractPointer = _cursor.getInt(_cursorIndexOfContractPointer)
                    val _tmpEventVersionNumber: Int
                    _tmpEventVersionNumber = _cursor.getInt(_cursorIndexOfEventVersionNumber)
                    val _tmpEventDataDateStamp: String?
                    if (_cursor.isNull(_cursorIndexOfEventDataDateStamp)) {
                        _tmpEventDataDateStamp = null
                    } else {
                        _tmpEventDataDateStamp = _cursor.getString(_cursorIndexOfEventDataDateStamp)
                    }
                    val _tmpEventDataTimeStamp: String?
                    if (_cursor.isNull(_cursorIndexOfEventDataTimeStamp)) {
                        _tmpEventDataTimeStamp = null
                    } else {
                        _tmpEventDataTimeStamp = _cursor.getString(_cursorIndexOfEventDataTimeStamp)
                    }
                    val _tmpEventDataNetworkId: Int
                    _tmpEventDataNetworkId = _cursor.getInt(_cursorIndexOfEventDataNetworkId)
                    val _tmpEventDataServiceProvider: Int
                    _tmpEventDataServiceProvider = _cursor.getInt(_cursorIndexOfEventDataServiceProvider)
                    val _tmpEventDataCode: Int
                    _tmpEventDataCode = _cursor.getInt(_cursorIndexOfEventDataCode)
                    val _tmpEventDataTotalJourneys: Int
                    _tmpEventDataTotalJourneys = _cursor.getInt(_cursorIndexOfEventDataTotalJourneys)
                    val _tmpEventDataLocationId: String?
                    if (_cursor.isNull(_cursorIndexOfEventDataLocationId)) {
                        _tmpEventDataLocationId = null
                    } else {
                        _tmpEventDataLocationId = _cursor.getString(_cursorIndexOfEventDataLocationId)
                    }
                    val _tmpEventDataRouteNumber: String?
                    if (_cursor.isNull(_cursorIndexOfEventDataRouteNumber)) {
                        _tmpEventDataRouteNumber = null
                    } else {
                        _tmpEventDataRouteNumber = _cursor.getString(_cursorIndexOfEventDataRouteNumber)
                    }
                    val _tmpEventDataJourneyRun: String?
                    if (_cursor.isNull(_cursorIndexOfEventDataJourneyRun)) {
                        _tmpEventDataJourneyRun = null
                    } else {
                        _tmpEventDataJourneyRun = _cursor.getString(_cursorIndexOfEventDataJourneyRun)
                    }
                    val _tmpEventDataDeviceId: String?
                    if (_cursor.isNull(_cursorIndexOfEventDataDeviceId)) {
                        _tmpEventDataDeviceId = null
                    } else {
                        _tmpEventDataDeviceId = _cursor.getString(_cursorIndexOfEventDataDeviceId)
                    }
                    val _tmpEventDataDestination: String?
                    if (_cursor.isNull(_cursorIndexOfEventDataDestination)) {
                        _tmpEventDataDestination = null
                    } else {
                        _tmpEventDataDestination = _cursor.getString(_cursorIndexOfEventDataDestination)
                    }
                    val _tmpEventDataInterchangePassengers: Int?
                    if (_cursor.isNull(_cursorIndexOfEventDataInterchangePassengers)) {
                        _tmpEventDataInterchangePassengers = null
                    } else {
                        _tmpEventDataInterchangePassengers =
                            _cursor.getInt(_cursorIndexOfEventDataInterchangePassengers)
                    }
                    val _tmpEventDataPriceAmount: Int?
                    if (_cursor.isNull(_cursorIndexOfEventDataPriceAmount)) {
                        _tmpEventDataPriceAmount = null
                    } else {
                        _tmpEventDataPriceAmount = _cursor.getInt(_cursorIndexOfEventDataPriceAmount)
                    }
                    val _tmpEventDataFirstDateStamp: String?
                    if (_cursor.isNull(_cursorIndexOfEventDataFirstDateStamp)) {
                        _tmpEventDataFirstDateStamp = null
                    } else {
                        _tmpEventDataFirstDateStamp =
                            _cursor.getString(_cursorIndexOfEventDataFirstDateStamp)
                    }
                    val _tmpEventDataFirstTimeStamp: String?
                    if (_cursor.isNull(_cursorIndexOfEventDataFirstTimeStamp)) {
                        _tmpEventDataFirstTimeStamp = null
                    } else {
                        _tmpEventDataFirstTimeStamp =
                            _cursor.getString(_cursorIndexOfEventDataFirstTimeStamp)
                    }
                    val _tmpEventDataFirstLocation: String?
                    if (_cursor.isNull(_cursorIndexOfEventDataFirstLocation)) {
                        _tmpEventDataFirstLocation = null
                    } else {
                        _tmpEventDataFirstLocation = _cursor.getString(_cursorIndexOfEventDataFirstLocation)
                    }
                    val _tmpEventTypeTransport: String?
                    if (_cursor.isNull(_cursorIndexOfEventTypeTransport)) {
                        _tmpEventTypeTransport = null
                    } else {
                        _tmpEventTypeTransport = _cursor.getString(_cursorIndexOfEventTypeTransport)
                    }
                    val _tmpEventTypeCircumstance: Int
                    _tmpEventTypeCircumstance = _cursor.getInt(_cursorIndexOfEventTypeCircumstance)
                    val _tmpContractProvider: String?
                    if (_cursor.isNull(_cursorIndexOfContractProvider)) {
                        _tmpContractProvider = null
                    } else {
                        _tmpContractProvider = _cursor.getString(_cursorIndexOfContractProvider)
                    }
                    val _tmpCodeQRData: String?
                    if (_cursor.isNull(_cursorIndexOfCodeQRData)) {
                        _tmpCodeQRData = null
                    } else {
                        _tmpCodeQRData = _cursor.getString(_cursorIndexOfCodeQRData)
                    }
                    val _tmpTariffId_1: String?
                    if (_cursor.isNull(_cursorIndexOfTariffId)) {
                        _tmpTariffId_1 = null
                    } else {
                        _tmpTariffId_1 = _cursor.getString(_cursorIndexOfTariffId)
                    }
                    val _tmpInspectionElements: String?
                    if (_cursor.isNull(_cursorIndexOfInspectionElements)) {
                        _tmpInspectionElements = null
                    } else {
                        _tmpInspectionElements =
                            _cursor.getString(_cursorIndexOfInspectionElements)
                    }
                    // The converter turns the raw inspection text, or null, into the map given to
                    // EventData.
                    val _tmpInspectionElements_1: Map<String, String> =
                        converter.toStringMap(_tmpInspectionElements)
                    val _tmpStibInspectionElements: String?
                    if (_cursor.isNull(_cursorIndexOfStibInspectionElements)) {
                        _tmpStibInspectionElements = null
                    } else {
                        _tmpStibInspectionElements =
                            _cursor.getString(_cursorIndexOfStibInspectionElements)
                    }
                    val _tmpSncbInspectionElements: String?
                    if (_cursor.isNull(_cursorIndexOfSncbInspectionElements)) {
                        _tmpSncbInspectionElements = null
                    } else {
                        _tmpSncbInspectionElements =
                            _cursor.getString(_cursorIndexOfSncbInspectionElements)
                    }
                    val _tmpDelijnInspectionElements: String?
                    if (_cursor.isNull(_cursorIndexOfDelijnInspectionElements)) {
                        _tmpDelijnInspectionElements = null
                    } else {
                        _tmpDelijnInspectionElements =
                            _cursor.getString(_cursorIndexOfDelijnInspectionElements)
                    }
                    val _tmpValidationDataHistory: String?
                    if (_cursor.isNull(_cursorIndexOfValidationDataHistory)) {
                        _tmpValidationDataHistory = null
                    } else {
                        _tmpValidationDataHistory =
                            _cursor.getString(_cursorIndexOfValidationDataHistory)
                    }
                    val _tmpCounterStartReference: Int?
                    if (_cursor.isNull(_cursorIndexOfCounterStartReference)) {
                        _tmpCounterStartReference = null
                    } else {
                        _tmpCounterStartReference = _cursor.getInt(_cursorIndexOfCounterStartReference)
                    }
                    // Same positional order as the insert adapter's columns. Plain strings get
                    // empty-string defaults.
                    _tmpEventData = EventData(_tmpEventId,_tmpEventDataServiceId,_tmpEventDataLinkedTransportAid ?: "",_tmpContractPointer,_tmpEventVersionNumber,_tmpEventDataDateStamp ?: "",_tmpEventDataTimeStamp ?: "",_tmpEventDataNetworkId,_tmpEventDataServiceProvider,_tmpEventDataCode,_tmpEventDataTotalJourneys,_tmpEventDataLocationId ?: "",_tmpEventDataRouteNumber ?: "",_tmpEventDataJourneyRun ?: "",_tmpEventDataDeviceId ?: "",_tmpEventDataDestination ?: "",_tmpEventDataInterchangePassengers,_tmpEventDataPriceAmount,_tmpEventDataFirstDateStamp ?: "",_tmpEventDataFirstTimeStamp ?: "",_tmpEventDataFirstLocation ?: "",_tmpEventTypeTransport ?: "",_tmpEventTypeCircumstance,_tmpContractProvider ?: "",_tmpCodeQRData ?: "",_tmpTariffId_1 ?: "",_tmpInspectionElements_1,_tmpStibInspectionElements,_tmpSncbInspectionElements,_tmpDelijnInspectionElements,_tmpValidationDataHistory,_tmpCounterStartReference)
                }
                // Counter all-NULL test. The inner join on count_counterId means a stored counter
                // is always found.
                val _tmpCounter: SDKCounter?
                if (_cursor.isNull(_cursorIndexOfCountCounterId) &&
                    _cursor.isNull(_cursorIndexOfCounterType) && _cursor.isNull(_cursorIndexOfCountServiceId)
                    && _cursor.isNull(_cursorIndexOfLinkedTransportAid) && _cursor.isNull(
                        _cursorIndexOfCounterTypeAsDateAndNumberOfJourneys) && _cursor.isNull(_cursorIndexOfCounterAsNumberOfJourneys)
                    && _cursor.isNull(_cursorIndexOfCounterTypeAsReverseNumberOfJourney) &&
                    _cursor.isNull(_cursorIndexOfCounterTypeAsValidityStartDate) &&
                    _cursor.isNull(_cursorIndexOfCounterTypeAsDateAndNumberOfDays) &&
                    _cursor.isNull(_cursorIndexOfCounterTypeAsValidityStartTimeAndNumberOfJourneys)
                    && _cursor.isNull(_cursorIndexOfCounterTypeAsValidityStartTimeAndNumberOfDays)) {
                    // Reached only for a counter stored with every column NULL.
                    _tmpCounter = null
                } else {
                    val _tmpCountCounterId: Int
                    _tmpCountCounterId = _cursor.getInt(_cursorIndexOfCountCounterId)
                    val _tmpCounterType: Int
                    _tmpCounterType = _cursor.getInt(_cursorIndexOfCounterType)
                    val _tmpCountServiceId: Int
                    _tmpCountServiceId = _cursor.getInt(_cursorIndexOfCountServiceId)
                    val _tmpLinkedTransportAid: String?
                    if (_cursor.isNull(_cursorIndexOfLinkedTransportAid)) {
                        _tmpLinkedTransportAid = null
                    } else {
                        _tmpLinkedTransportAid =
                            _cursor.getString(_cursorIndexOfLinkedTransportAid)
                    }
                    val _tmpCounterTypeAsDateAndNumberOfJourneysString: String?
                    if (_cursor.isNull(_cursorIndexOfCounterTypeAsDateAndNumberOfJourneys)) {
                        _tmpCounterTypeAsDateAndNumberOfJourneysString = null
                    } else {
                        _tmpCounterTypeAsDateAndNumberOfJourneysString =
                            _cursor.getString(_cursorIndexOfCounterTypeAsDateAndNumberOfJourneys)
                    }
                    // Each type column is read as text, or null, and then decoded by its own
                    // converter method.
                    val _tmpCounterTypeAsDateAndNumberOfJourneys: SDKCounterTypeAsDateAndNumberOfJourneys?
                    _tmpCounterTypeAsDateAndNumberOfJourneys =
                        converter.toDateAndNumberOfJourneysCounter(_tmpCounterTypeAsDateAndNumberOfJourneysString)
                    val _tmpCounterAsNumberOfJourneysString: String?
                    if (_cursor.isNull(_cursorIndexOfCounterAsNumberOfJourneys)) {
                        _tmpCounterAsNumberOfJourneysString = null
                    } else {
                        _tmpCounterAsNumberOfJourneysString =
                            _cursor.getString(_cursorIndexOfCounterAsNumberOfJourneys)
                    }
                    val _tmpCounterAsNumberOfJourneys: SDKCounterTypeAsNumberOfJourneys?
                    _tmpCounterAsNumberOfJourneys =
                        converter.toNumberOfJourneysCounter(_tmpCounterAsNumberOfJourneysString)
                    val _tmpCounterTypeAsReverseNumberOfJourneyString: String?
                    if (_cursor.isNull(_cursorIndexOfCounterTypeAsReverseNumberOfJourney)) {
                        _tmpCounterTypeAsReverseNumberOfJourneyString = null
                    } else {
                        _tmpCounterTypeAsReverseNumberOfJourneyString =
                            _cursor.getString(_cursorIndexOfCounterTypeAsReverseNumberOfJourney)
                    }
                    val _tmpCounterTypeAsReverseNumberOfJourney: SDKCounterTypeAsReverseNumberOfJourney?
                    _tmpCounterTypeAsReverseNumberOfJourney =
                        converter.toReverseNumberOfJourneyCounter(_tmpCounterTypeAsReverseNumberOfJourneyString)
                    val _tmpCounterTypeAsValidityStartDateString: String?
                    if (_cursor.isNull(_cursorIndexOfCounterTypeAsValidityStartDate)) {
                        _tmpCounterTypeAsValidityStartDateString = null
                    } else {
                        _tmpCounterTypeAsValidityStartDateString =
                            _cursor.getString(_cursorIndexOfCounterTypeAsValidityStartDate)
                    }
                    val _tmpCounterTypeAsValidityStartDate: SDKCounterTypeAsValidityStartDate?
                    _tmpCounterTypeAsValidityStartDate =
                        converter.toValidityStartDateCounter(_tmpCounterTypeAsValidityStartDateString)
                    val _tmpCounterTypeAsDateAndNumberOfDaysString: String?
                    if (_cursor.isNull(_cursorIndexOfCounterTypeAsDateAndNumberOfDays)) {
                        _tmpCounterTypeAsDateAndNumberOfDaysString = null
                    } else {
                        _tmpCounterTypeAsDateAndNumberOfDaysString =
                            _cursor.getString(_cursorIndexOfCounterTypeAsDateAndNumberOfDays)
                    }
                    val _tmpCounterTypeAsDateAndNumberOfDays: SDKCounterTypeAsDateAndNumberOfDays?
                    _tmpCounterTypeAsDateAndNumberOfDays =
                        converter.toDateAndNumberOfDaysCounter(_tmpCounterTypeAsDateAndNumberOfDaysString)
                    val _tmpCounterTypeAsValidityStartTimeAndNumberOfJourneysString: String?
                    if (_cursor.isNull(_cursorIndexOfCounterTypeAsValidityStartTimeAndNumberOfJourneys)) {
                        _tmpCounterTypeAsValidityStartTimeAndNumberOfJourneysString = null
                    } else {
                        _tmpCounterTypeAsValidityStartTimeAndNumberOfJourneysString = _cursor.getString(_cursorIndexOfCounterTypeAsValidityStartTimeAndNumberOfJourneys)
                    }
                    val _tmpCounterTypeAsValidityStartTimeAndNumberOfJourneys: SDKCounterTypeAsValidityStartTimeAndNumberOfJourneys?
                    _tmpCounterTypeAsValidityStartTimeAndNumberOfJourneys =
                        converter.toValidityStartTimeAndNumberOfJourneysCounter(_tmpCounterTypeAsValidityStartTimeAndNumberOfJourneysString)
                    val _tmpCounterTypeAsValidityStartTimeAndNumberOfDaysString: String?
                    if (_cursor.isNull(_cursorIndexOfCounterTypeAsValidityStartTimeAndNumberOfDays)) {
                        _tmpCounterTypeAsValidityStartTimeAndNumberOfDaysString = null
                    } else {
                        _tmpCounterTypeAsValidityStartTimeAndNumberOfDaysString = _cursor.getString(_cursorIndexOfCounterTypeAsValidityStartTimeAndNumberOfDays)
                    }
                    val _tmpCounterTypeAsValidityStartTimeAndNumberOfDays: SDKCounterTypeAsValidityStartTimeAndNumberOfDays?
                    _tmpCounterTypeAsValidityStartTimeAndNumberOfDays =
                        converter.toValidityStartTimeAndNumberOfDaysCounter(_tmpCounterTypeAsValidityStartTimeAndNumberOfDaysString)
                    // The counter gets its id, type, service id, transport id and the seven
                    // decoded objects in column order.
                    _tmpCounter = SDKCounter(_tmpCountCounterId,_tmpCounterType,_tmpCountServiceId,_tmpLinkedTransportAid ?: "",_tmpCounterTypeAsDateAndNumberOfJourneys,_tmpCounterAsNumberOfJourneys,_tmpCounterTypeAsReverseNumberOfJourney,_tmpCounterTypeAsValidityStartDate,_tmpCounterTypeAsDateAndNumberOfDays,_tmpCounterTypeAsValidityStartTimeAndNumberOfJourneys,_tmpCounterTypeAsValidityStartTimeAndNumberOfDays)
                }
                // One bundle per row. An event whose contract has a different tariff id never
                // reaches this point, because the WHERE clause removed it.
                _item = EventBundle()
                _item.contract = _tmpContract
                _item.eventData = _tmpEventData
                _item.counter = _tmpCounter
                _result.add(_item)
            }
            // The finally block still closes the cursor and releases the query after the list is
            // returned.
            return _result
        } finally {
            _cursor.close()
            _statement.release()
        }
    }

    /**
     * Writes one event through the insert adapter inside its own transaction. INSERT OR REPLACE
     * replaces an existing row when the event's key conflicts with it.
     */
    override fun insert(data: EventData) {
        // Throws when called inside a suspending transaction, before the transaction starts.
        database.assertNotSuspendingTransaction()
        // Nests inside any transaction already open on this thread, in which case the outer
        // transaction decides the commit.
        database.beginTransaction()
        try {
            // The adapter binds the event in column order and executes the statement. An exception
            // here skips the success mark below.
            __insertionAdapterOfEventData.insert(data)
            // Only a call that reached this line makes endTransaction commit the insert.
            database.setTransactionSuccessful()
        } finally {
            // Commits when the success mark was set and rolls back otherwise. If this call is
            // nested, the outer transaction decides.
            database.endTransaction()
        }
    }

    /**
     * Rewrites the stored row that has the event's eventId, inside its own transaction.
     */
    override fun update(data: EventData) {
        // Throws when called inside a suspending transaction, before any write.
        database.assertNotSuspendingTransaction()
        database.beginTransaction()
        try {
            // handle returns the number of rows changed, and that number is ignored. Updating an
            // event whose id is not stored changes nothing and reports no error.
            __updateAdapterOfEventData.handle(data)
            // Marks the update for commit. It is skipped when the adapter throws, for example on
            // an UPDATE OR ABORT constraint violation.
            database.setTransactionSuccessful()
        } finally {
            // Commits or rolls back as marked, and leaves an outer transaction open if this call
            // was nested.
            database.endTransaction()
        }
    }
}
