/*
 * Stores SDKCounter records in a Room-managed SQLite table named SDKCounter, with the SQL and
 * binding code written out by hand. Writes go through two entity adapters. Their bind methods turn
 * each nested counter object into Gson JSON text at a fixed placeholder position. Reads select
 * rows, find columns by name and rebuild the nested objects through DatabaseConverters. Every
 * public method calls Room's assertNotSuspendingTransaction before it runs a query, and each
 * pooled query or shared statement acquired here is released in a finally block. Inserts, updates
 * and the bulk delete each run inside their own transaction.
 */
package counters.data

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
import eu.zensarel.ticketingandroidlibrary.counters.entities.SDKCounter
import eu.zensarel.ticketingandroidlibrary.counters.entities.SDKCounterTypeAsDateAndNumberOfDays
import eu.zensarel.ticketingandroidlibrary.counters.entities.SDKCounterTypeAsDateAndNumberOfJourneys
import eu.zensarel.ticketingandroidlibrary.counters.entities.SDKCounterTypeAsNumberOfJourneys
import eu.zensarel.ticketingandroidlibrary.counters.entities.SDKCounterTypeAsReverseNumberOfJourney
import eu.zensarel.ticketingandroidlibrary.counters.entities.SDKCounterTypeAsValidityStartDate
import eu.zensarel.ticketingandroidlibrary.counters.entities.SDKCounterTypeAsValidityStartTimeAndNumberOfDays
import eu.zensarel.ticketingandroidlibrary.counters.entities.SDKCounterTypeAsValidityStartTimeAndNumberOfJourneys
import eu.zensarel.ticketingandroidlibrary.counters.repositoryinterface.CountersRepositoryInterface

/**
 * Takes the RoomDatabase that owns the SDKCounter table. The two adapters and the shared delete
 * statement below are created against this same instance, so every read and write here uses its
 * transaction state.
 */
class CountersRepositoryImpl(val database: RoomDatabase) :
    CountersRepositoryInterface {

    /**
     * Used only on the read path, to turn stored JSON text back into the nested counter types. The
     * write path serializes with Gson directly, so the JSON shape Gson produces and the shape
     * these converters parse must agree for a round trip to work.
     */
    val converter: DatabaseConverters = DatabaseConverters()

    /**
     * Writes a whole SDKCounter as one row. Room compiles createQuery into a reusable statement
     * and calls bind for each entity before executing it.
     */
    val insertAdapter = object : EntityInsertionAdapter<SDKCounter>(database) {
        override fun createQuery(): String {
            // INSERT OR REPLACE makes SQLite delete any existing row that clashes with the new one
            // on a unique constraint and then insert this row, so such a clash overwrites the old
            // row instead of failing. The eleven columns listed here fix the meaning of
            // placeholders 1 to 11 used in bind.
            return "INSERT OR REPLACE INTO `SDKCounter` (`count_counterId`,`counterType`,`count_serviceId`,`linkedTransportAid`,`" +
                    "counterTypeAsDateAndNumberOfJourneys`,`counterAsNumberOfJourneys`,`" +
                    "counterTypeAsReverseNumberOfJourney`,`counterTypeAsValidityStartDate`," +
                    "`counterTypeAsDateAndNumberOfDays`,`" +
                    "counterTypeAsValidityStartTimeAndNumberOfJourneys`,`" +
                    "counterTypeAsValidityStartTimeAndNumberOfDays`) VALUES (?,?,?,?,?,?,?,?,?,?,?)"
        }

        // Bind positions must follow the column list in createQuery exactly. Positions 5 to 11 all
        // receive text, so a JSON value bound at the wrong index would be stored in the wrong
        // column without any type error.
        override fun bind(statement: SupportSQLiteStatement, counter: SDKCounter) {
            // The Int fields are widened with toLong because integers are bound as 64-bit values.
            // For example, counterId 42 is bound as 42L in position 1.
            statement.bindLong(1, counter.counterId.toLong())
            statement.bindLong(2, counter.counterType.toLong())
            statement.bindLong(3, counter.serviceId.toLong())
            // A null linkedTransportAid is written as SQL NULL rather than as text.
            when (counter.linkedTransportAid) {
                null -> statement.bindNull(4)
                else -> statement.bindString(4, counter.linkedTransportAid)
            }
            // Each nested counter object is serialized to JSON text with its own Gson instance and
            // stored in the column that matches its position.
            val counterTypeAsDateAndNumberOfJourneysJson: String? =
                Gson().toJson(counter.counterTypeAsDateAndNumberOfJourneys)
            when (counterTypeAsDateAndNumberOfJourneysJson) {
                null -> statement.bindNull(5)
                else -> statement.bindString(5, counterTypeAsDateAndNumberOfJourneysJson)
            }
            val counterAsNumberOfJourneysJson: String? =
                Gson().toJson(counter.counterAsNumberOfJourneys)
            when (counterAsNumberOfJourneysJson) {
                null -> statement.bindNull(6)
                else -> statement.bindString(6, counterAsNumberOfJourneysJson)
            }
            val counterTypeAsReverseNumberOfJourneyJson: String? =
                Gson().toJson(counter.counterTypeAsReverseNumberOfJourney)
            when (counterTypeAsReverseNumberOfJourneyJson) {
                null -> statement.bindNull(7)
                else -> statement.bindString(7, counterTypeAsReverseNumberOfJourneyJson)
            }
            val counterTypeAsValidityStartDateJson: String? =
                Gson().toJson(counter.counterTypeAsValidityStartDate)
            when (counterTypeAsValidityStartDateJson) {
                null -> statement.bindNull(8)
                else -> statement.bindString(8, counterTypeAsValidityStartDateJson)
            }
            val counterTypeAsDateAndNumberOfDaysJson: String? =
                Gson().toJson(counter.counterTypeAsDateAndNumberOfDays)
            when (counterTypeAsDateAndNumberOfDaysJson) {
                null -> statement.bindNull(9)
                else -> statement.bindString(9, counterTypeAsDateAndNumberOfDaysJson)
            }

            // Positions 10 and 11 hold the two validity-start-time counters, in the same order as
            // the last two columns named in createQuery.
            val counterTypeAsValidityStartTimeAndNumberOfJourneysJson: String? =
                Gson().toJson(counter.counterTypeAsValidityStartTimeAndNumberOfJourneys)
            when (counterTypeAsValidityStartTimeAndNumberOfJourneysJson) {
                null -> statement.bindNull(10)
                else -> statement.bindString(
                    10,
                    counterTypeAsValidityStartTimeAndNumberOfJourneysJson
                )
            }
            val counterTypeAsValidityStartTimeAndNumberOfDaysJson: String? =
                Gson().toJson(counter.counterTypeAsValidityStartTimeAndNumberOfDays)
            when (counterTypeAsValidityStartTimeAndNumberOfDaysJson) {
                null -> statement.bindNull(11)
                else -> statement.bindString(11, counterTypeAsValidityStartTimeAndNumberOfDaysJson)
            }
        }
    }

    /**
     * Rewrites every column of a stored row found by counter id. Unlike the insert adapter it
     * never creates a row, so updating a counter that is not yet stored changes nothing.
     */
    val updateAdapter = object : EntityDeletionOrUpdateAdapter<SDKCounter>(database) {
        override fun createQuery(): String {
            // UPDATE OR ABORT stops the statement and undoes its changes if a constraint fails.
            // Twelve placeholders are used: 1 to 11 take the new column values in the same order
            // as the insert, and 12 selects the row in the WHERE clause.
            return "UPDATE OR ABORT `SDKCounter` SET `count_counterId` = ?,`counterType` = ?,`count_serviceId` = ?,`linkedTransportAid` = ?,`counterTypeAsDateAndNumberOfJourneys` = ?,`counterAsNumberOfJourneys` = ?,`counterTypeAsReverseNumberOfJourney` = ?,`counterTypeAsValidityStartDate` = ?,`counterTypeAsDateAndNumberOfDays` = ?,`counterTypeAsValidityStartTimeAndNumberOfJourneys` = ?,`counterTypeAsValidityStartTimeAndNumberOfDays` = ? WHERE `count_counterId` = ?"
        }

        // Mirrors the insert binding for positions 1 to 11. Any column added to one adapter needs
        // the same change in the other adapter and in both read methods.
        override fun bind(statement: SupportSQLiteStatement, counter: SDKCounter) {
            statement.bindLong(1, counter.counterId.toLong())
            statement.bindLong(2, counter.counterType.toLong())
            statement.bindLong(3, counter.serviceId.toLong())
            when (counter.linkedTransportAid) {
                null -> statement.bindNull(4)
                else -> statement.bindString(4, counter.linkedTransportAid)
            }
            val counterTypeAsDateAndNumberOfJourneysJson: String? =
                Gson().toJson(counter.counterTypeAsDateAndNumberOfJourneys)
            when (counterTypeAsDateAndNumberOfJourneysJson) {
                null -> statement.bindNull(5)
                else -> statement.bindString(5, counterTypeAsDateAndNumberOfJourneysJson)
            }
            val counterAsNumberOfJourneysJson: String? =
                Gson().toJson(counter.counterAsNumberOfJourneys)
            when (counterAsNumberOfJourneysJson) {
                null -> statement.bindNull(6)
                else -> statement.bindString(6, counterAsNumberOfJourneysJson)
            }
            val counterTypeAsReverseNumberOfJourneyJson: String? =
                Gson().toJson(counter.counterTypeAsReverseNumberOfJourney)
            when (counterTypeAsReverseNumberOfJourneyJson) {
                null -> statement.bindNull(7)
                else -> statement.bindString(7, counterTypeAsReverseNumberOfJourneyJson)
            }
            val counterTypeAsValidityStartDateJson: String? =
                Gson().toJson(counter.counterTypeAsValidityStartDate)
            when (counterTypeAsValidityStartDateJson) {
                null -> statement.bindNull(8)
                else -> statement.bindString(8, counterTypeAsValidityStartDateJson)
            }
            val counterTypeAsDateAndNumberOfDaysJson: String? =
                Gson().toJson(counter.counterTypeAsDateAndNumberOfDays)
            when (counterTypeAsDateAndNumberOfDaysJson) {
                null -> statement.bindNull(9)
                else -> statement.bindString(9, counterTypeAsDateAndNumberOfDaysJson)
            }
            val counterTypeAsValidityStartTimeAndNumberOfJourneysJson: String? =
                Gson().toJson(counter.counterTypeAsValidityStartTimeAndNumberOfJourneys)
            when (counterTypeAsValidityStartTimeAndNumberOfJourneysJson) {
                null -> statement.bindNull(10)
                else -> statement.bindString(
                    10,
                    counterTypeAsValidityStartTimeAndNumberOfJourneysJson
                )
            }
            val counterTypeAsValidityStartTimeAndNumberOfDaysJson: String? =
                Gson().toJson(counter.counterTypeAsValidityStartTimeAndNumberOfDays)
            when (counterTypeAsValidityStartTimeAndNumberOfDaysJson) {
                null -> statement.bindNull(11)
                else -> statement.bindString(11, counterTypeAsValidityStartTimeAndNumberOfDaysJson)
            }
            // The WHERE key is bound from the same counterId as position 1, so an update can
            // change every field except the id. A counter with id 7 sets count_counterId to 7 on
            // the row whose id is already 7.
            statement.bindLong(12, counter.counterId.toLong())
        }
    }

    /**
     * Compiles DELETE FROM SDKCounter once and hands the same compiled statement out again when it
     * is not in use. Because of this sharing, deleteAll must release it after each use.
     */
    val deleteAllStatement: DeleteAllCountersStatement = DeleteAllCountersStatement(
        database
    )


    /**
     * Removes every stored counter in one transaction. The order of steps below makes a failure
     * roll the delete back while still returning the statement to the shared pool.
     */
    override fun deleteAll() {
        // Room's check that this blocking call is not being made from a suspending Room
        // transaction context. It throws before any statement is acquired.
        database.assertNotSuspendingTransaction()
        // Acquired before the transaction starts, so the finally block below always has a
        // statement to release.
        val acquire: SupportSQLiteStatement = deleteAllStatement.acquire()
        database.beginTransaction()
        try {
            acquire.executeUpdateDelete()
            // Reached only if executeUpdateDelete did not throw. Without this mark, endTransaction
            // would roll the delete back.
            database.setTransactionSuccessful()
        } finally {
            database.endTransaction()
            // Released after endTransaction, so the shared statement goes back to the pool even
            // when the delete fails and stays usable by later calls.
            deleteAllStatement.release(acquire)
        }
    }


    /**
     * Reads every row in whatever order SQLite returns them and builds one SDKCounter per row. An
     * empty table yields an empty list, not null.
     */
    override fun getAllCounters(): List<SDKCounter> {
        // Taken from Room's query pool with 0 arguments because the SQL has no placeholders. It
        // must be released in the finally block below.
        val acquire: RoomSQLiteQuery =
            RoomSQLiteQuery.acquire("SELECT * FROM SDKCounter", 0)
        database.assertNotSuspendingTransaction()
        // Runs the query on the calling thread. The false argument asks for no cursor copy, and
        // null passes no cancellation signal.
        val query: Cursor = query(database, acquire, false, null)
        try {
            // Columns are found by name rather than by position, so their order in SELECT * does
            // not matter. A missing column makes the lookup throw, which ends the read before any
            // row is built.
            val columnIndexOrThrow: Int =
                getColumnIndexOrThrow(query, "count_counterId")
            val columnIndexOrThrow2: Int = getColumnIndexOrThrow(query, "counterType")
            val columnIndexOrThrow3: Int = getColumnIndexOrThrow(query, "count_serviceId")
            val columnIndexOrThrow4: Int =
                getColumnIndexOrThrow(query, "linkedTransportAid")
            val columnIndexOrThrow5: Int =
                getColumnIndexOrThrow(
                    query,
                    "counterTypeAsDateAndNumberOfJourneys"
                )
            val columnIndexOrThrow6: Int =
                getColumnIndexOrThrow(query, "counterAsNumberOfJourneys")
            val columnIndexOrThrow7: Int =
                getColumnIndexOrThrow(
                    query,
                    "counterTypeAsReverseNumberOfJourney"
                )
            val columnIndexOrThrow8: Int =
                getColumnIndexOrThrow(
                    query,
                    "counterTypeAsValidityStartDate"
                )
            val columnIndexOrThrow9: Int =
                getColumnIndexOrThrow(
                    query,
                    "counterTypeAsDateAndNumberOfDays"
                )
            val columnIndexOrThrow10: Int =
                getColumnIndexOrThrow(
                    query,
                    "counterTypeAsValidityStartTimeAndNumberOfJourneys"
                )
            val columnIndexOrThrow11: Int =
                getColumnIndexOrThrow(
                    query,
                    "counterTypeAsValidityStartTimeAndNumberOfDays"
                )
            // Presized to the cursor's row count so the list does not have to grow while it is
            // filled.
            val arrayList: ArrayList<SDKCounter> = ArrayList(query.count)
            // The cursor starts before the first row, so each pass reads exactly one row and the
            // loop ends after the last one.
            while (query.moveToNext()) {
                val id: Int = query.getInt(columnIndexOrThrow)
                val counterType: Int = query.getInt(columnIndexOrThrow2)
                val serviceId: Int = query.getInt(columnIndexOrThrow3)
                val linkedTransportAid: String? =
                    if (query.isNull(columnIndexOrThrow4)) null else query.getString(
                        columnIndexOrThrow4
                    )
                // Each JSON column is read as nullable text and passed to the matching
                // DatabaseConverters method, whose result is kept nullable for the SDKCounter
                // constructor.
                val date: String? =
                    if (query.isNull(columnIndexOrThrow5)) null else query.getString(
                        columnIndexOrThrow5
                    )
                val dateAndNumberOfJourneysCounter: SDKCounterTypeAsDateAndNumberOfJourneys? =
                    converter.toDateAndNumberOfJourneysCounter(date)
                val journeys: String? =
                    if (query.isNull(columnIndexOrThrow6)) null else query.getString(
                        columnIndexOrThrow6
                    )
                val numberOfJourneysCounter: SDKCounterTypeAsNumberOfJourneys? =
                    converter.toNumberOfJourneysCounter(journeys)
                val reverseJourneys: String? =
                    if (query.isNull(columnIndexOrThrow7)) null else query.getString(
                        columnIndexOrThrow7
                    )
                val reverseNumberOfJourneyCounter: SDKCounterTypeAsReverseNumberOfJourney? =
                    converter.toReverseNumberOfJourneyCounter(reverseJourneys)
                val validityStart: String? =
                    if (query.isNull(columnIndexOrThrow8)) null else query.getString(
                        columnIndexOrThrow8
                    )
                val validityStartDateCounter: SDKCounterTypeAsValidityStartDate? =
                    converter.toValidityStartDateCounter(validityStart)
                val daysDate: String? =
                    if (query.isNull(columnIndexOrThrow9)) null else query.getString(
                        columnIndexOrThrow9
                    )
                val dateAndNumberOfDaysCounter: SDKCounterTypeAsDateAndNumberOfDays? =
                    converter.toDateAndNumberOfDaysCounter(daysDate)
                val validityStartJourneys: String? =
                    if (query.isNull(columnIndexOrThrow10)) null else query.getString(
                        columnIndexOrThrow10
                    )
                val validityStartTimeAndNumberOfJourneysCounter: SDKCounterTypeAsValidityStartTimeAndNumberOfJourneys? =
                    converter.toValidityStartTimeAndNumberOfJourneysCounter(
                        validityStartJourneys
                    )
                val validityStartDays: String? =
                    if (query.isNull(columnIndexOrThrow11)) null else query.getString(
                        columnIndexOrThrow11
                    )
                val validityStartTimeAndNumberOfDaysCounter: SDKCounterTypeAsValidityStartTimeAndNumberOfDays? =
                    converter.toValidityStartTimeAndNumberOfDaysCounter(
                        validityStartDays
                    )
                // A NULL linkedTransportAid is passed to SDKCounter as an empty string, so callers
                // get empty text rather than null for a counter stored without one. Arguments are
                // positional and follow the same order as the columns used when writing.
                arrayList.add(
                    SDKCounter(
                        id,
                        counterType,
                        serviceId,
                        linkedTransportAid ?: "",
                        dateAndNumberOfJourneysCounter,
                        numberOfJourneysCounter,
                        reverseNumberOfJourneyCounter,
                        validityStartDateCounter,
                        dateAndNumberOfDaysCounter,
                        validityStartTimeAndNumberOfJourneysCounter,
                        validityStartTimeAndNumberOfDaysCounter
                    )
                )
            }
            return arrayList
        } finally {
            // Closing the cursor and releasing the pooled query here also runs when a column
            // lookup or a conversion throws. In that case the partly built list is discarded.
            query.close()
            acquire.release()
        }
    }

    /**
     * Returns how many rows have a non-null count_counterId, because COUNT over a column skips
     * NULL values.
     */
    override fun getCount(): Int {
        var i = 0
        val acquire: RoomSQLiteQuery =
            RoomSQLiteQuery.acquire("SELECT COUNT(count_counterId) FROM  SDKCounter", 0)
        database.assertNotSuspendingTransaction()
        val query: Cursor = query(database, acquire, false, null)
        try {
            // An aggregate query returns one row even for an empty table, where COUNT gives 0. If
            // no row came back at all, i keeps its initial 0.
            if (query.moveToFirst()) {
                i = query.getInt(0)
            }
            return i
        } finally {
            query.close()
            acquire.release()
        }
    }

    /**
     * Looks up one counter by id and returns null when no row matches. If several rows matched,
     * only the first one the cursor returns would be used.
     */
    override fun getCounterFor(counterId: String?): SDKCounter? {
        val acquire: RoomSQLiteQuery =
            RoomSQLiteQuery.acquire("SELECT * FROM SDKCounter where count_counterId == ?", 1)
        // A null id binds SQL NULL. A comparison with NULL is never true, so the query then finds
        // no row and the method returns null.
        if (counterId == null) {
            acquire.bindNull(1)
        } else {
            acquire.bindString(1, counterId)
        }
        database.assertNotSuspendingTransaction()
        val query: Cursor = query(database, acquire, false, null)
        try {
            val columnIndexOrThrow: Int =
                getColumnIndexOrThrow(query, "count_counterId")
            val columnIndexOrThrow2: Int = getColumnIndexOrThrow(query, "counterType")
            val columnIndexOrThrow3: Int = getColumnIndexOrThrow(query, "count_serviceId")
            val columnIndexOrThrow4: Int =
                getColumnIndexOrThrow(query, "linkedTransportAid")
            val columnIndexOrThrow5: Int =
                getColumnIndexOrThrow(
                    query,
                    "counterTypeAsDateAndNumberOfJourneys"
                )
            val columnIndexOrThrow6: Int =
                getColumnIndexOrThrow(query, "counterAsNumberOfJourneys")
            val columnIndexOrThrow7: Int =
                getColumnIndexOrThrow(
                    query,
                    "counterTypeAsReverseNumberOfJourney"
                )
            val columnIndexOrThrow8: Int =
                getColumnIndexOrThrow(
                    query,
                    "counterTypeAsValidityStartDate"
                )
            val columnIndexOrThrow9: Int =
                getColumnIndexOrThrow(
                    query,
                    "counterTypeAsDateAndNumberOfDays"
                )
            val columnIndexOrThrow10: Int =
                getColumnIndexOrThrow(
                    query,
                    "counterTypeAsValidityStartTimeAndNumberOfJourneys"
                )
            val columnIndexOrThrow11: Int =
                getColumnIndexOrThrow(
                    query,
                    "counterTypeAsValidityStartTimeAndNumberOfDays"
                )
            var counter: SDKCounter? = null
            // moveToFirst returns false on an empty result, which leaves counter null.
            if (query.moveToFirst()) {
                val id: Int = query.getInt(columnIndexOrThrow)
                val counterType: Int = query.getInt(columnIndexOrThrow2)
                val serviceId: Int = query.getInt(columnIndexOrThrow3)
                val linkedTransportAid: String? =
                    if (query.isNull(columnIndexOrThrow4)) null else query.getString(
                        columnIndexOrThrow4
                    )
                val date: String? =
                    if (query.isNull(columnIndexOrThrow5)) null else query.getString(
                        columnIndexOrThrow5
                    )
                val dateAndNumberOfJourneysCounter: SDKCounterTypeAsDateAndNumberOfJourneys? =
                    converter.toDateAndNumberOfJourneysCounter(date)
                val journeys: String? =
                    if (query.isNull(columnIndexOrThrow6)) null else query.getString(
                        columnIndexOrThrow6
                    )
                val numberOfJourneysCounter: SDKCounterTypeAsNumberOfJourneys? =
                    converter.toNumberOfJourneysCounter(journeys)
                val reverseJourneys: String? =
                    if (query.isNull(columnIndexOrThrow7)) null else query.getString(
                        columnIndexOrThrow7
                    )
                val reverseNumberOfJourneyCounter: SDKCounterTypeAsReverseNumberOfJourney? =
                    converter.toReverseNumberOfJourneyCounter(reverseJourneys)
                val validityStart: String? =
                    if (query.isNull(columnIndexOrThrow8)) null else query.getString(
                        columnIndexOrThrow8
                    )
                val validityStartDateCounter: SDKCounterTypeAsValidityStartDate? =
                    converter.toValidityStartDateCounter(validityStart)
                val daysDate: String? =
                    if (query.isNull(columnIndexOrThrow9)) null else query.getString(
                        columnIndexOrThrow9
                    )
                val dateAndNumberOfDaysCounter: SDKCounterTypeAsDateAndNumberOfDays? =
                    converter.toDateAndNumberOfDaysCounter(daysDate)
                val validityStartJourneys: String? =
                    if (query.isNull(columnIndexOrThrow10)) null else query.getString(
                        columnIndexOrThrow10
                    )
                val validityStartTimeAndNumberOfJourneysCounter: SDKCounterTypeAsValidityStartTimeAndNumberOfJourneys? =
                    converter.toValidityStartTimeAndNumberOfJourneysCounter(
                        validityStartJourneys
                    )
                val validityStartDays: String? =
                    if (query.isNull(columnIndexOrThrow11)) null else query.getString(
                        columnIndexOrThrow11
                    )
                val validityStartTimeAndNumberOfDaysCounter: SDKCounterTypeAsValidityStartTimeAndNumberOfDays? =
                    converter.toValidityStartTimeAndNumberOfDaysCounter(
                        validityStartDays
                    )
                // Built the same way as in getAllCounters, including the empty-string fallback for
                // a NULL linkedTransportAid.
                counter = SDKCounter(
                    id,
                    counterType,
                    serviceId,
                    linkedTransportAid ?: "",
                    dateAndNumberOfJourneysCounter,
                    numberOfJourneysCounter,
                    reverseNumberOfJourneyCounter,
                    validityStartDateCounter,
                    dateAndNumberOfDaysCounter,
                    validityStartTimeAndNumberOfJourneysCounter,
                    validityStartTimeAndNumberOfDaysCounter
                )
            }
            return counter
        } finally {
            query.close()
            acquire.release()
        }
    }

    /**
     * Runs the single-row insert in its own transaction, so the REPLACE delete-and-insert either
     * fully happens or is rolled back. Room's adapter acquires, binds, executes and releases its
     * statement internally.
     */
    override fun insert(counter: SDKCounter) {
        database.assertNotSuspendingTransaction()
        database.beginTransaction()
        try {
            insertAdapter.insert(counter)
            // Marks success only after the insert returns. An exception skips this line, so
            // endTransaction rolls back.
            database.setTransactionSuccessful()
        } finally {
            database.endTransaction()
        }
    }

    /**
     * Uses the same transaction shape as insert. handle returns how many rows changed, but that
     * count is discarded, so the caller is not told when no row matched.
     */
    override fun update(counter: SDKCounter) {
        database.assertNotSuspendingTransaction()
        database.beginTransaction()
        try {
            updateAdapter.handle(counter)
            database.setTransactionSuccessful()
        } finally {
            database.endTransaction()
        }
    }
}
