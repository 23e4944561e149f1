/*
 * Room-style data access for adjacent zones, where each row holds a zone id and its related zone
 * ids. Writes go through a reused insert adapter and a shared delete statement, each wrapped in
 * its own transaction. Reads acquire a pooled query, walk a cursor and decode the related ids with
 * integerConverter. Because writes encode with Gson and reads decode with DatabaseConverters, both
 * must agree on the JSON format.
 */
package gartera

import android.database.Cursor
import androidx.room.EntityInsertionAdapter
import androidx.room.RoomDatabase
import androidx.room.RoomSQLiteQuery
import androidx.room.SharedSQLiteStatement
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.query
import androidx.sqlite.db.SupportSQLiteStatement
import app.container.DatabaseConverters
import com.google.gson.Gson
import eu.zensarel.ticketingandroidlibrary.zones.domain.repositoryinterface.AdjacentZoneRepositoryInterface
import eu.zensarel.ticketingandroidlibrary.zones.entities.AdjacentZone

// The related zone ids are stored as a JSON array in the `zoneRelateds` column.
class AdjacentZoneDao(val database: RoomDatabase) : AdjacentZoneRepositoryInterface {

    val integerConverter = DatabaseConverters()

    val insertionAdapter: EntityInsertionAdapter<AdjacentZone> =
        object : EntityInsertionAdapter<AdjacentZone>(database) {
            // Binds the id as parameter 1 and the JSON-encoded related ids as parameter 2,
            // matching the column order in createQuery.
            override fun bind(statement: SupportSQLiteStatement, zone: AdjacentZone) {
                val id = zone.id
                if (id == null) {
                    statement.bindNull(1)
                } else {
                    statement.bindLong(1, id.toLong())
                }
                val json: String? = Gson().toJson(zone.zoneRelateds)
                if (json == null) {
                    statement.bindNull(2)
                } else {
                    statement.bindString(2, json)
                }
            }

            override fun createQuery(): String {
                // OR REPLACE means inserting a zone whose id already exists overwrites that row
                // instead of failing.
                return "INSERT OR REPLACE INTO `AdjacentZone` (`id`,`zoneRelateds`) VALUES (?,?)"
            }
        }

    val deleteAllStatement: SharedSQLiteStatement = object : SharedSQLiteStatement(database) {
        override fun createQuery(): String {
            return "DELETE FROM AdjacentZone"
        }
    }

    /**
     * Returns null when no row has this id, and reads only the first row.
     */
    override fun getAdjacentZoneFor(id: Int): AdjacentZone? {
        val query = RoomSQLiteQuery.acquire("SELECT * FROM AdjacentZone WHERE id = ?", 1)
        query.bindLong(1, id.toLong())
        // Room's guard that throws if this blocking call runs inside a suspending transaction.
        database.assertNotSuspendingTransaction()
        var zone: AdjacentZone? = null
        // The two extra arguments ask for no cursor copy and no cancellation signal.
        val cursor: Cursor = query(database, query, false, null)
        try {
            val idIndex = getColumnIndexOrThrow(cursor, "id")
            val zoneRelatedsIndex = getColumnIndexOrThrow(cursor, "zoneRelateds")
            if (cursor.moveToFirst()) {
                val zoneId = if (cursor.isNull(idIndex)) null else cursor.getInt(idIndex)
                val json = if (cursor.isNull(zoneRelatedsIndex)) null else cursor.getString(zoneRelatedsIndex)
                zone = AdjacentZone(zoneId, integerConverter.toIntegerArray(json))
            }
        } finally {
            cursor.close()
            // Runs in finally so the pooled query goes back to Room's pool even when reading a
            // column throws.
            query.release()
        }
        return zone
    }


    override fun getAllGarteRa(): List<AdjacentZone> {
        val query = RoomSQLiteQuery.acquire("SELECT * FROM AdjacentZone", 0)
        database.assertNotSuspendingTransaction()
        val cursor: Cursor = query(database, query, false, null)
        val zones: ArrayList<AdjacentZone>
        try {
            val idIndex = getColumnIndexOrThrow(cursor, "id")
            val zoneRelatedsIndex = getColumnIndexOrThrow(cursor, "zoneRelateds")
            // Presized to the row count so the list does not grow while it fills.
            zones = ArrayList(cursor.count)
            while (cursor.moveToNext()) {
                val zoneId = if (cursor.isNull(idIndex)) null else cursor.getInt(idIndex)
                val json = if (cursor.isNull(zoneRelatedsIndex)) null else cursor.getString(zoneRelatedsIndex)
                zones.add(AdjacentZone(zoneId, integerConverter.toIntegerArray(json)))
            }
        } finally {
            cursor.close()
            query.release()
        }
        return zones
    }


    /**
     * All zones go in one transaction. If any insert throws, setTransactionSuccessful is skipped
     * and endTransaction rolls every row back.
     */
    override fun insertAll(zones: Array<out AdjacentZone>) {
        database.assertNotSuspendingTransaction()
        database.beginTransaction()
        try {
            insertionAdapter.insert(zones)
            database.setTransactionSuccessful()
        } finally {
            database.endTransaction()
        }
    }


    override fun deleteAll() {
        database.assertNotSuspendingTransaction()
        // The shared statement is acquired before the transaction and released in finally after it
        // ends, so it is returned for reuse even when the delete fails.
        val statement = deleteAllStatement.acquire()
        database.beginTransaction()
        try {
            statement.executeUpdateDelete()
            database.setTransactionSuccessful()
        } finally {
            database.endTransaction()
            deleteAllStatement.release(statement)
        }
    }

}
