/*
 * Implements the purchased-history repository directly on a Room database. insert writes one
 * entity through an insertion adapter, and deleteAll clears the table through a reusable shared
 * statement. Both run inside a transaction that is committed only if the write finishes.
 * getAllByServiceId reads matching rows back through a cursor. The tariffs array is stored as JSON
 * text with Gson and parsed back on read.
 */
package app.purchase.history

import androidx.room.EntityInsertionAdapter
import androidx.room.RoomDatabase
import androidx.room.RoomSQLiteQuery
import androidx.room.SharedSQLiteStatement
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.query
import androidx.sqlite.db.SupportSQLiteStatement
import app.container.DatabaseConverters
import com.google.gson.Gson
import eu.zensarel.ticketingandroidlibrary.library.database.purchasedhistory.entities.PurchasedHistory
import eu.zensarel.ticketingandroidlibrary.library.database.purchasedhistory.repositoryinterface.PurchasedHistoryRepositoryInterface
import eu.zensarel.ticketingandroidlibrary.tariff.entities.SDKTariff

class PurchasedHistoryRoomRepository(
    private val database: RoomDatabase
) : PurchasedHistoryRepositoryInterface {

    /**
     * Shared statement used by deleteAll: Room hands out its compiled statement through acquire
     * and takes it back through release.
     */
    class PurchasedHistoryDeleteStatement(database: RoomDatabase) : SharedSQLiteStatement(database) {

        override fun createQuery(): String = "DELETE FROM PurchasedHistory"

    }

    private val tariffJsonConverter: DatabaseConverters = DatabaseConverters()

    /**
     * Binds the seven entity fields to the placeholders in the column order of the query. Because
     * of INSERT OR REPLACE, a row that conflicts on a key is replaced instead of failing.
     */
    private val __insertionAdapterOfPurchasedHistory: EntityInsertionAdapter<PurchasedHistory> = object : EntityInsertionAdapter<PurchasedHistory>(database) {

        override fun createQuery(): String = "INSERT OR REPLACE INTO `PurchasedHistory` (`transactionId`,`serviceId`,`purchaseDate`,`tariffs`,`authorizationNumber`,`amount`,`paymentMethod`) VALUES (?,?,?,?,?,?,?)"

        override fun bind(statement: SupportSQLiteStatement, item: PurchasedHistory) {
            // Null strings are bound as SQL NULL. On reading, getAllByServiceId turns such NULLs
            // into empty strings.
            if (item.transactionId == null) {
                statement.bindNull(1)
            } else {
                statement.bindString(1, item.transactionId)
            }
            statement.bindLong(2, item.serviceId.toLong())
            if (item.purchaseDate == null) {
                statement.bindNull(3)
            } else {
                statement.bindString(3, item.purchaseDate)
            }
            // The tariffs array is stored as JSON text in column 4. getAllByServiceId parses it
            // back into an SDKTariff array.
            val tmp: String? = Gson().toJson(item.tariffs)
            if (tmp == null) {
                statement.bindNull(4)
            } else {
                statement.bindString(4, tmp)
            }
            if (item.authorizationNumber == null) {
                statement.bindNull(5)
            } else {
                statement.bindString(5, item.authorizationNumber)
            }
            statement.bindLong(6, item.amount.toLong())
            statement.bindLong(7, item.paymentMethod.toLong())
        }
    }

    private val __preparedStmtOfDeleteAll: PurchasedHistoryDeleteStatement = PurchasedHistoryDeleteStatement(database)

    /**
     * If the insert throws, setTransactionSuccessful is skipped, so endTransaction in the finally
     * block rolls the write back.
     */
    override fun insert(payment: PurchasedHistory) {
        // Room check that this blocking call is not made from inside a suspending transaction.
        database.assertNotSuspendingTransaction()
        database.beginTransaction()
        try {
            __insertionAdapterOfPurchasedHistory.insert(payment)
            database.setTransactionSuccessful()
        } finally {
            database.endTransaction()
        }
    }

    override fun deleteAll() {
        database.assertNotSuspendingTransaction()
        // The statement is acquired before the transaction starts. It is released after
        // endTransaction in the finally block, so it returns for reuse even when the delete
        // throws.
        val stmt: SupportSQLiteStatement = __preparedStmtOfDeleteAll.acquire()
        database.beginTransaction()
        try {
            stmt.executeUpdateDelete()
            database.setTransactionSuccessful()
        } finally {
            database.endTransaction()
            __preparedStmtOfDeleteAll.release(stmt)
        }
    }

    override fun getAllByServiceId(serviceId: Int): Array<PurchasedHistory> {
        val sql: String = "SELECT * FROM PurchasedHistory WHERE serviceId = ?"

        // Pooled query with one argument slot, filled with the service id and returned to the pool
        // in the finally block.
        val statement: RoomSQLiteQuery = RoomSQLiteQuery.acquire(sql, 1)
        var argIndex: Int = 1
        statement.bindLong(argIndex, serviceId.toLong())
        database.assertNotSuspendingTransaction()
        val cursor = query(database, statement, false, null)
        try {
            // Column positions are looked up once by name; a missing column throws before any row
            // is read.
            val _cursorIndexOfTransactionId: Int = getColumnIndexOrThrow(cursor, "transactionId")
            val _cursorIndexOfServiceId: Int = getColumnIndexOrThrow(cursor, "serviceId")
            val _cursorIndexOfPurchaseDate: Int = getColumnIndexOrThrow(cursor, "purchaseDate")
            val _cursorIndexOfTariffs: Int = getColumnIndexOrThrow(cursor, "tariffs")
            val _cursorIndexOfAuthorizationNumber: Int = getColumnIndexOrThrow(cursor, "authorizationNumber")
            val _cursorIndexOfAmount: Int = getColumnIndexOrThrow(cursor, "amount")
            val _cursorIndexOfPaymentMethod: Int = getColumnIndexOrThrow(cursor, "paymentMethod")
            // The array is sized from the cursor's row count and filled in cursor order, so the
            // cast on return relies on every slot having been filled.
            val _result: Array<PurchasedHistory?> = arrayOfNulls<PurchasedHistory>(cursor.count)
            var _index: Int = 0
            while (cursor.moveToNext()) {
                // NULL text columns become empty strings. A NULL tariffs column, or JSON that
                // parses to null, throws through the non-null assertions.
                val _item=PurchasedHistory(
                    (if (cursor.isNull(_cursorIndexOfTransactionId)) null else cursor.getString(_cursorIndexOfTransactionId)) ?: "",
                    cursor.getInt(_cursorIndexOfServiceId),
                    (if (cursor.isNull(_cursorIndexOfPurchaseDate)) null else cursor.getString(_cursorIndexOfPurchaseDate)) ?: "",
                    Gson().fromJson<Array<SDKTariff>>((if (cursor.isNull(_cursorIndexOfTariffs)) null else cursor.getString(_cursorIndexOfTariffs))!!, Array<SDKTariff>::class.java)!!,
                    (if (cursor.isNull(_cursorIndexOfAuthorizationNumber)) null else cursor.getString(_cursorIndexOfAuthorizationNumber)) ?: "",
                    cursor.getInt(_cursorIndexOfAmount),
                    cursor.getInt(_cursorIndexOfPaymentMethod)
                )

                _result[_index] = _item
                _index ++
            }

            return _result as Array<PurchasedHistory>
        } finally {
            // The cursor is closed and the query released even when reading a row throws.
            cursor.close()
            statement.release()
        }
    }

}
