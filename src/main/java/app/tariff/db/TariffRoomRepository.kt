/*
 * Stores SDKTariff entities in a Room-backed SQLite table and reads them back for
 * TariffRepositoryInterface. Writes go through two entity adapters that bind 24 fields to
 * positional placeholders in column order. Nullable Booleans become 1, 0 or NULL, and the article
 * list is stored as Gson JSON text. Reads walk a cursor, find columns by name and rebuild each
 * entity, passing the stored article text to the shared converter. Every method runs on the
 * calling thread and takes a pooled query or shared statement that it gives back in a finally
 * block. Writes run inside a transaction that commits only when the adapter call returns normally.
 */
package app.tariff.db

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
import eu.zensarel.ticketingandroidlibrary.article.entities.SDKArticle
import eu.zensarel.ticketingandroidlibrary.tariff.domain.repositoryinterface.TariffRepositoryInterface
import eu.zensarel.ticketingandroidlibrary.tariff.entities.SDKTariff

/**
 * Blocking implementation over the given RoomDatabase. Each of its six methods first calls
 * assertNotSuspendingTransaction, so none of them may be called from inside a coroutine-based Room
 * transaction.
 */
class TariffRoomRepository(
    private val database: RoomDatabase,
) : TariffRepositoryInterface {

    /**
     * Used only on the read path, to turn the stored articles text back into a list. Writes
     * serialise with Gson directly, so the converter and Gson must agree on the JSON shape, or
     * articles written here will not read back.
     */
    private val __articleConverter = DatabaseConverters()

    /**
     * With INSERT OR REPLACE, a tariff that clashes with an existing row on a primary-key or
     * unique constraint does not fail. The old row is deleted and this one is written in its
     * place.
     */
    private val __insertAdapterOfSDKTariff: EntityInsertionAdapter<SDKTariff> = object : EntityInsertionAdapter<SDKTariff>(database) {
        // Placeholder n must hold the nth listed column, and bind below relies on that order.
        // Adding or reordering a column means changing this SQL and every bind index together.
        override fun createQuery(): String = "INSERT OR REPLACE INTO `SDKTariff` (`id`,`name`,`tariffPaperId`,`tariffId`,`tariffIdIsMultiOperator`,`tariffDescription`,`alert`,`duration`,`displayPriority`,`available`,`rebuildable`,`certificate`,`type`,`typeLabel`,`authorizedLines`,`forbiddenLines`,`connectionDuration`,`travelDuration`,`usageDuration`,`articles`,`multiTraveler`,`contractTariffProvider`,`authorizedZones`,`forbiddenZones`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)"

        // Called for each insert with the compiled statement. Every field goes to a fixed index,
        // and absent values are bound as SQL NULL, so they stay distinct from 0 or false when read
        // back.
        override fun bind(statement: SupportSQLiteStatement, entity: SDKTariff) {
            if (entity.id == null) {
                statement.bindNull(1)
            } else {
                // SQLite bindings take only Long, so the Int id is widened with toLong; the stored
                // value is the same number.
                statement.bindLong(1, entity.id!!.toLong())
            }
            if (entity.name == null) {
                statement.bindNull(2)
            } else {
                statement.bindString(2, entity.name!!)
            }
            if (entity.tariffPaperId == null) {
                statement.bindNull(3)
            } else {
                statement.bindLong(3, entity.tariffPaperId!!.toLong())
            }
            // tariffId is the key that the update statement matches on and that getTariff filters
            // by. Its text must be stored exactly as callers will later pass it.
            if (entity.tariffId == null) {
                statement.bindNull(4)
            } else {
                statement.bindString(4, entity.tariffId)
            }
            // A nullable Boolean is stored as a three-state integer: true becomes 1, false becomes
            // 0, and null is bound as NULL. The readers turn any nonzero value back into true.
            val _tmpTariffIdIsMultiOperator: Int? = entity.tariffIdIsMultiOperator?.let { if (it) 1 else 0 }
            if (_tmpTariffIdIsMultiOperator == null) {
                statement.bindNull(5)
            } else {
                statement.bindLong(5, _tmpTariffIdIsMultiOperator.toLong())
            }
            if (entity.tariffDescription == null) {
                statement.bindNull(6)
            } else {
                statement.bindString(6, entity.tariffDescription!!)
            }
            if (entity.alert == null) {
                statement.bindNull(7)
            } else {
                statement.bindString(7, entity.alert!!)
            }
            if (entity.duration == null) {
                statement.bindNull(8)
            } else {
                statement.bindLong(8, entity.duration!!.toLong())
            }
            if (entity.displayPriority == null) {
                statement.bindNull(9)
            } else {
                statement.bindLong(9, entity.displayPriority!!.toLong())
            }
            // available, rebuildable and certificate use the same three-state mapping. A tariff
            // saved with available = null reads back as null, not false.
            val _tmpAvailable: Int? = entity.available?.let { if (it) 1 else 0 }
            if (_tmpAvailable == null) {
                statement.bindNull(10)
            } else {
                statement.bindLong(10, _tmpAvailable.toLong())
            }
            val _tmpRebuildable: Int? = entity.rebuildable?.let { if (it) 1 else 0 }
            if (_tmpRebuildable == null) {
                statement.bindNull(11)
            } else {
                statement.bindLong(11, _tmpRebuildable.toLong())
            }
            val _tmpCertificate: Int? = entity.certificate?.let { if (it) 1 else 0 }
            if (_tmpCertificate == null) {
                statement.bindNull(12)
            } else {
                statement.bindLong(12, _tmpCertificate.toLong())
            }
            // type is stored as a number and typeLabel as separate text. Neither is derived from
            // the other here, so both must be set by the caller.
            if (entity.type == null) {
                statement.bindNull(13)
            } else {
                statement.bindLong(13, entity.type!!.toLong())
            }
            if (entity.typeLabel == null) {
                statement.bindNull(14)
            } else {
                statement.bindString(14, entity.typeLabel!!)
            }
            // The line and zone restriction fields are stored as opaque text. This class never
            // parses them, so their format is whatever the entity carries.
            if (entity.authorizedLines == null) {
                statement.bindNull(15)
            } else {
                statement.bindString(15, entity.authorizedLines!!)
            }
            if (entity.forbiddenLines == null) {
                statement.bindNull(16)
            } else {
                statement.bindString(16, entity.forbiddenLines!!)
            }
            // The three durations are stored as integers with nulls preserved. No unit conversion
            // happens here.
            if (entity.connectionDuration == null) {
                statement.bindNull(17)
            } else {
                statement.bindLong(17, entity.connectionDuration!!.toLong())
            }
            if (entity.travelDuration == null) {
                statement.bindNull(18)
            } else {
                statement.bindLong(18, entity.travelDuration!!.toLong())
            }
            if (entity.usageDuration == null) {
                statement.bindNull(19)
            } else {
                statement.bindLong(19, entity.usageDuration!!.toLong())
            }

            // A new Gson instance serialises the whole article list on every bind. The JSON text
            // in column 20 is the only place the list is kept, so it is always rewritten in full
            // rather than merged.
            val articleList = Gson().toJson(entity.articles)
            if(articleList == null) {
                statement.bindNull(20)
            } else {
                statement.bindString(20, articleList)
            }

            // multiTraveler is a non-null Boolean, so it gets 1 or 0 and never NULL. Both read
            // paths take it without a null check and depend on this.
            val multiTravelerEntityValue = if (entity.multiTraveler) 1 else 0
            statement.bindLong(21, multiTravelerEntityValue.toLong())
            // contractTariffProvider is non-null and bound as given. getTariff filters on this
            // column, so the stored value must match what lookups will pass.
            statement.bindLong(22, entity.contractTariffProvider.toLong())
            if (entity.authorizedZones == null) {
                statement.bindNull(23)
            } else {
                statement.bindString(23, entity.authorizedZones!!)
            }
            if (entity.forbiddenZones == null) {
                statement.bindNull(24)
            } else {
                statement.bindString(24, entity.forbiddenZones!!)
            }
        }
    }

    /**
     * Rewrites every column of each row whose tariffId equals the entity's tariffId. Rows are
     * matched on tariffId alone, so the statement targets every row with that tariffId, whatever
     * their contractTariffProvider. With OR ABORT, a constraint clash stops the statement, undoes
     * its own changes and raises an exception.
     */
    private val __updateAdapterOfSDKTariff: EntityDeletionOrUpdateAdapter<SDKTariff> = object : EntityDeletionOrUpdateAdapter<SDKTariff>(database) {
        override fun createQuery(): String = "UPDATE OR ABORT `SDKTariff` SET `id` = ?,`name` = ?,`tariffPaperId` = ?,`tariffId` = ?,`tariffIdIsMultiOperator` = ?,`tariffDescription` = ?,`alert` = ?,`duration` = ?,`displayPriority` = ?,`available` = ?,`rebuildable` = ?,`certificate` = ?,`type` = ?,`typeLabel` = ?,`authorizedLines` = ?,`forbiddenLines` = ?,`connectionDuration` = ?,`travelDuration` = ?,`usageDuration` = ?,`articles` = ?,`multiTraveler` = ?,`contractTariffProvider` = ?,`authorizedZones` = ?,`forbiddenZones` = ? WHERE `tariffId` = ?"

        // Binds the same 24 SET values in the same order as the insert adapter, then the WHERE key
        // at 25. The two bind bodies must be kept in step whenever a column changes.
        override fun bind(statement: SupportSQLiteStatement, entity: SDKTariff) {
            if (entity.id == null) {
                statement.bindNull(1)
            } else {
                statement.bindLong(1, entity.id!!.toLong())
            }
            if (entity.name == null) {
                statement.bindNull(2)
            } else {
                statement.bindString(2, entity.name!!)
            }
            if (entity.tariffPaperId == null) {
                statement.bindNull(3)
            } else {
                statement.bindLong(3, entity.tariffPaperId!!.toLong())
            }
            if (entity.tariffId == null) {
                statement.bindNull(4)
            } else {
                statement.bindString(4, entity.tariffId)
            }
            val _tmpTariffIdIsMultiOperator: Int? = entity.tariffIdIsMultiOperator?.let { if (it) 1 else 0 }
            if (_tmpTariffIdIsMultiOperator == null) {
                statement.bindNull(5)
            } else {
                statement.bindLong(5, _tmpTariffIdIsMultiOperator.toLong())
            }
            if (entity.tariffDescription == null) {
                statement.bindNull(6)
            } else {
                statement.bindString(6, entity.tariffDescription!!)
            }
            if (entity.alert == null) {
                statement.bindNull(7)
            } else {
                statement.bindString(7, entity.alert!!)
            }
            if (entity.duration == null) {
                statement.bindNull(8)
            } else {
                statement.bindLong(8, entity.duration!!.toLong())
            }
            if (entity.displayPriority == null) {
                statement.bindNull(9)
            } else {
                statement.bindLong(9, entity.displayPriority!!.toLong())
            }
            val _tmpAvailable: Int? = entity.available?.let { if (it) 1 else 0 }
            if (_tmpAvailable == null) {
                statement.bindNull(10)
            } else {
                statement.bindLong(10, _tmpAvailable.toLong())
            }
            val _tmpRebuildable: Int? = entity.rebuildable?.let { if (it) 1 else 0 }
            if (_tmpRebuildable == null) {
                statement.bindNull(11)
            } else {
                statement.bindLong(11, _tmpRebuildable.toLong())
            }
            val _tmpCertificate: Int? = entity.certificate?.let { if (it) 1 else 0 }
            if (_tmpCertificate == null) {
                statement.bindNull(12)
            } else {
                statement.bindLong(12, _tmpCertificate.toLong())
            }
            if (entity.type == null) {
                statement.bindNull(13)
            } else {
                statement.bindLong(13, entity.type!!.toLong())
            }
            if (entity.typeLabel == null) {
                statement.bindNull(14)
            } else {
                statement.bindString(14, entity.typeLabel!!)
            }
            if (entity.authorizedLines == null) {
                statement.bindNull(15)
            } else {
                statement.bindString(15, entity.authorizedLines!!)
            }
            if (entity.forbiddenLines == null) {
                statement.bindNull(16)
            } else {
                statement.bindString(16, entity.forbiddenLines!!)
            }
            if (entity.connectionDuration == null) {
                statement.bindNull(17)
            } else {
                statement.bindLong(17, entity.connectionDuration!!.toLong())
            }
            if (entity.travelDuration == null) {
                statement.bindNull(18)
            } else {
                statement.bindLong(18, entity.travelDuration!!.toLong())
            }
            if (entity.usageDuration == null) {
                statement.bindNull(19)
            } else {
                statement.bindLong(19, entity.usageDuration!!.toLong())
            }

            // Article JSON is written whole on update too, so an update with an empty or missing
            // list replaces whatever articles were stored before.
            val articleList = Gson().toJson(entity.articles)
            if(articleList == null) {
                statement.bindNull(20)
            } else {
                statement.bindString(20, articleList)
            }
            // multiTraveler is written as 1 or 0 here as well, keeping the non-null guarantee that
            // the readers rely on.
            val multiTravelerEntityValue = if (entity.multiTraveler) 1 else 0
            statement.bindLong(21, multiTravelerEntityValue.toLong())
            // The provider value is overwritten from the entity. An update can therefore move a
            // row to another provider, after which getTariff finds it only under the new value.
            statement.bindLong(22, entity.contractTariffProvider.toLong())
            if (entity.authorizedZones == null) {
                statement.bindNull(23)
            } else {
                statement.bindString(23, entity.authorizedZones!!)
            }
            if (entity.forbiddenZones == null) {
                statement.bindNull(24)
            } else {
                statement.bindString(24, entity.forbiddenZones!!)
            }
            // Position 25 is the WHERE value, taken from the same field as the SET value at 4, so
            // an update never changes a row's tariffId. A null tariffId binds NULL here, which
            // matches no row, so nothing is updated.
            if (entity.tariffId == null) {
                statement.bindNull(25)
            } else {
                statement.bindString(25, entity.tariffId)
            }
        }
    }

    /**
     * Created once with the repository and shared by every deleteAll call. Each acquire must be
     * paired with a release so the statement can be handed out again.
     */
    private val __deleteAllTariffStatement: DeleteAllTariffStatement = DeleteAllTariffStatement(database)

    /**
     * COUNT(tariffId) skips NULLs. A row stored with a NULL tariffId is not counted, although
     * getAllTariff still returns it.
     */
    override fun getCount(): Int {
        val _sql: String = "SELECT COUNT(tariffId) FROM  SDKTariff"
        // Pooled query object with no bind arguments; it is released in finally so the pool can
        // reuse it.
        val _statement: RoomSQLiteQuery = RoomSQLiteQuery.acquire(_sql, 0)
        database.assertNotSuspendingTransaction()
        // false means the cursor is not copied into memory, so it must be closed before returning;
        // null means no cancellation signal is used.
        val _cursor: Cursor = query(database, _statement, false, null)
        try {
            val _result: Int
            // An aggregate without GROUP BY yields one row even on an empty table, giving 0. The
            // else branch also gives 0 if no row arrives.
            if (_cursor.moveToFirst()) {
                _result = _cursor.getInt(0)
            } else {
                _result = 0
            }
            return _result
        } finally {
            // The cursor is closed before the query goes back to the pool. Both steps run even if
            // reading the count throws.
            _cursor.close()
            _statement.release()
        }
    }

    /**
     * Clears the table inside a transaction. If executeUpdateDelete throws,
     * setTransactionSuccessful is skipped and endTransaction rolls back, so the table is either
     * fully emptied or left as it was.
     */
    override fun deleteAll() {
        database.assertNotSuspendingTransaction()
        // Acquired before the transaction and released after it ends, in finally, so the shared
        // statement is returned even when the delete fails.
        val _stmt: SupportSQLiteStatement = __deleteAllTariffStatement.acquire()
        database.beginTransaction()
        try {
            // The number of deleted rows that this call returns is not used.
            _stmt.executeUpdateDelete()
            database.setTransactionSuccessful()
        } finally {
            database.endTransaction()
            __deleteAllTariffStatement.release(_stmt)
        }
    }

    /**
     * Loads the whole table into memory. There is no ORDER BY, so row order is whatever SQLite
     * yields, and an empty table gives an empty list, never null.
     */
    override fun getAllTariff(): List<SDKTariff> {
        val _sql: String = "SELECT * FROM SDKTariff"
        val _statement: RoomSQLiteQuery = RoomSQLiteQuery.acquire(_sql, 0)
        database.assertNotSuspendingTransaction()
        val _cursor: Cursor = query(database, _statement, false, null)
        try {

            // Column positions are looked up once by name before the loop. getColumnIndexOrThrow
            // throws if any of the 24 names is missing from the result, so a schema change must
            // keep these names.
            val _cursorIndexOfId: Int = getColumnIndexOrThrow(_cursor, "id")
            val _cursorIndexOfName: Int = getColumnIndexOrThrow(_cursor, "name")
            val _cursorIndexOfTariffPaperId: Int = getColumnIndexOrThrow(_cursor, "tariffPaperId")
            val _cursorIndexOfTariffId: Int = getColumnIndexOrThrow(_cursor, "tariffId")
            val _cursorIndexOfTariffIdIsMultiOperator: Int = getColumnIndexOrThrow(_cursor, "tariffIdIsMultiOperator")
            val _cursorIndexOfTariffDescription: Int = getColumnIndexOrThrow(_cursor, "tariffDescription")
            val _cursorIndexOfAlert: Int = getColumnIndexOrThrow(_cursor, "alert")
            val _cursorIndexOfDuration: Int = getColumnIndexOrThrow(_cursor, "duration")
            val _cursorIndexOfDisplayPriority: Int = getColumnIndexOrThrow(_cursor, "displayPriority")
            val _cursorIndexOfAvailable: Int = getColumnIndexOrThrow(_cursor, "available")
            val _cursorIndexOfRebuildable: Int = getColumnIndexOrThrow(_cursor, "rebuildable")
            val _cursorIndexOfCertificate: Int = getColumnIndexOrThrow(_cursor, "certificate")
            val _cursorIndexOfType: Int = getColumnIndexOrThrow(_cursor, "type")
            val _cursorIndexOfTypeLabel: Int = getColumnIndexOrThrow(_cursor, "typeLabel")
            val _cursorIndexOfAuthorizedLines: Int = getColumnIndexOrThrow(_cursor, "authorizedLines")
            val _cursorIndexOfForbiddenLines: Int = getColumnIndexOrThrow(_cursor, "forbiddenLines")
            val _cursorIndexOfConnectionDuration: Int = getColumnIndexOrThrow(_cursor, "connectionDuration")
            val _cursorIndexOfTravelDuration: Int = getColumnIndexOrThrow(_cursor, "travelDuration")
            val _cursorIndexOfUsageDuration: Int = getColumnIndexOrThrow(_cursor, "usageDuration")
            val _cursorIndexOfArticles: Int = getColumnIndexOrThrow(_cursor, "articles")
            val _cursorIndexOfMultiTraveler: Int = getColumnIndexOrThrow(_cursor, "multiTraveler")
            val _cursorIndexOfContractTariffProvider: Int = getColumnIndexOrThrow(_cursor, "contractTariffProvider")
            val _cursorIndexOfAuthorizedZones: Int = getColumnIndexOrThrow(_cursor, "authorizedZones")
            val _cursorIndexOfForbiddenZones: Int = getColumnIndexOrThrow(_cursor, "forbiddenZones")

            // Sized to the cursor's row count so the list does not regrow. The cursor starts
            // before the first row, so moveToNext visits each row exactly once.
            val _result: MutableList<SDKTariff> = ArrayList<SDKTariff>(_cursor.count)
            while (_cursor.moveToNext()) {
                // Each nullable column is checked with isNull first, because getInt returns a
                // primitive and cannot report NULL by itself.
                val _tmpId: Int?
                if (_cursor.isNull(_cursorIndexOfId)) {
                    _tmpId = null
                } else {
                    _tmpId = _cursor.getInt(_cursorIndexOfId)
                }
                val _tmpName: String?
                if (_cursor.isNull(_cursorIndexOfName)) {
                    _tmpName = null
                } else {
                    _tmpName = _cursor.getString(_cursorIndexOfName)
                }
                val _tmpTariffPaperId: Int?
                if (_cursor.isNull(_cursorIndexOfTariffPaperId)) {
                    _tmpTariffPaperId = null
                } else {
                    _tmpTariffPaperId = _cursor.getInt(_cursorIndexOfTariffPaperId)
                }
                val _tmpTariffId: String?
                if (_cursor.isNull(_cursorIndexOfTariffId)) {
                    _tmpTariffId = null
                } else {
                    _tmpTariffId = _cursor.getString(_cursorIndexOfTariffId)
                }
                val _tmpTariffIdIsMultiOperator: Boolean?
                val _tmp: Int?
                if (_cursor.isNull(_cursorIndexOfTariffIdIsMultiOperator)) {
                    _tmp = null
                } else {
                    _tmp = _cursor.getInt(_cursorIndexOfTariffIdIsMultiOperator)
                }
                // Any nonzero stored integer counts as true: a stored 2 reads as true, 0 as false,
                // and NULL stays null. The same decoding applies to available, rebuildable and
                // certificate below.
                _tmpTariffIdIsMultiOperator = _tmp?.let { it != 0 }
                val _tmpTariffDescription: String?
                if (_cursor.isNull(_cursorIndexOfTariffDescription)) {
                    _tmpTariffDescription = null
                } else {
                    _tmpTariffDescription = _cursor.getString(_cursorIndexOfTariffDescription)
                }
                val _tmpAlert: String?
                if (_cursor.isNull(_cursorIndexOfAlert)) {
                    _tmpAlert = null
                } else {
                    _tmpAlert = _cursor.getString(_cursorIndexOfAlert)
                }
                val _tmpDuration: Int?
                if (_cursor.isNull(_cursorIndexOfDuration)) {
                    _tmpDuration = null
                } else {
                    _tmpDuration = _cursor.getInt(_cursorIndexOfDuration)
                }
                val _tmpDisplayPriority: Int?
                if (_cursor.isNull(_cursorIndexOfDisplayPriority)) {
                    _tmpDisplayPriority = null
                } else {
                    _tmpDisplayPriority = _cursor.getInt(_cursorIndexOfDisplayPriority)
                }
                val _tmpAvailable: Boolean?
                val _tmp_1: Int?
                if (_cursor.isNull(_cursorIndexOfAvailable)) {
                    _tmp_1 = null
                } else {
                    _tmp_1 = _cursor.getInt(_cursorIndexOfAvailable)
                }
                _tmpAvailable = _tmp_1?.let { it != 0 }
                val _tmpRebuildable: Boolean?
                val _tmp_2: Int?
                if (_cursor.isNull(_cursorIndexOfRebuildable)) {
                    _tmp_2 = null
                } else {
                    _tmp_2 = _cursor.getInt(_cursorIndexOfRebuildable)
                }
                _tmpRebuildable = _tmp_2?.let { it != 0 }
                val _tmpCertificate: Boolean?
                val _tmp_3: Int?
                if (_cursor.isNull(_cursorIndexOfCertificate)) {
                    _tmp_3 = null
                } else {
                    _tmp_3 = _cursor.getInt(_cursorIndexOfCertificate)
                }
                _tmpCertificate = _tmp_3?.let { it != 0 }
                val _tmpType: Int?
                if (_cursor.isNull(_cursorIndexOfType)) {
                    _tmpType = null
                } else {
                    _tmpType = _cursor.getInt(_cursorIndexOfType)
                }
                val _tmpTypeLabel: String?
                if (_cursor.isNull(_cursorIndexOfTypeLabel)) {
                    _tmpTypeLabel = null
                } else {
                    _tmpTypeLabel = _cursor.getString(_cursorIndexOfTypeLabel)
                }
                val _tmpAuthorizedLines: String?
                if (_cursor.isNull(_cursorIndexOfAuthorizedLines)) {
                    _tmpAuthorizedLines = null
                } else {
                    _tmpAuthorizedLines = _cursor.getString(_cursorIndexOfAuthorizedLines)
                }
                val _tmpForbiddenLines: String?
                if (_cursor.isNull(_cursorIndexOfForbiddenLines)) {
                    _tmpForbiddenLines = null
                } else {
                    _tmpForbiddenLines = _cursor.getString(_cursorIndexOfForbiddenLines)
                }
                val _tmpConnectionDuration: Int?
                if (_cursor.isNull(_cursorIndexOfConnectionDuration)) {
                    _tmpConnectionDuration = null
                } else {
                    _tmpConnectionDuration = _cursor.getInt(_cursorIndexOfConnectionDuration)
                }
                val _tmpTravelDuration: Int?
                if (_cursor.isNull(_cursorIndexOfTravelDuration)) {
                    _tmpTravelDuration = null
                } else {
                    _tmpTravelDuration = _cursor.getInt(_cursorIndexOfTravelDuration)
                }
                val _tmpUsageDuration: Int?
                if (_cursor.isNull(_cursorIndexOfUsageDuration)) {
                    _tmpUsageDuration = null
                } else {
                    _tmpUsageDuration = _cursor.getInt(_cursorIndexOfUsageDuration)
                }

                // The raw article text, or null, is handed to the shared converter. What comes
                // back for null or malformed text is decided by DatabaseConverters, not here.
                val articleString = if (_cursor.isNull(_cursorIndexOfArticles)) null else _cursor.getString(_cursorIndexOfArticles)

                val articles: List<SDKArticle>? = __articleConverter.toArticleList(articleString)

                val _tmpMultiTraveler: Boolean
                val _tmp_4: Int
                // Read without an isNull check, relying on the write paths always binding 1 or 0.
                // contractTariffProvider on the next line relies on the same guarantee.
                _tmp_4 = _cursor.getInt(_cursorIndexOfMultiTraveler)
                _tmpMultiTraveler = _tmp_4 != 0
                val contractTariffProvider = _cursor.getInt(_cursorIndexOfContractTariffProvider)
                val _tmpAuthorizedZones: String?
                if (_cursor.isNull(_cursorIndexOfAuthorizedZones)) {
                    _tmpAuthorizedZones = null
                } else {
                    _tmpAuthorizedZones = _cursor.getString(_cursorIndexOfAuthorizedZones)
                }
                val _tmpForbiddenZones: String?
                if (_cursor.isNull(_cursorIndexOfForbiddenZones)) {
                    _tmpForbiddenZones = null
                } else {
                    _tmpForbiddenZones = _cursor.getString(_cursorIndexOfForbiddenZones)
                }
                // A NULL tariffId comes back as an empty string. The entity then differs from the
                // stored row: passing it to getTariff or update will not reach that row, since the
                // stored NULL equals nothing in SQL.
                _result.add(
                    SDKTariff(
                        _tmpId,
                        _tmpName,
                        _tmpTariffPaperId,
                        _tmpTariffId ?: "",
                        _tmpTariffIdIsMultiOperator,
                        _tmpTariffDescription,
                        _tmpAlert,
                        _tmpDuration,
                        _tmpDisplayPriority,
                        _tmpAvailable,
                        _tmpRebuildable,
                        _tmpCertificate,
                        _tmpType,
                        _tmpTypeLabel,
                        _tmpAuthorizedLines,
                        _tmpForbiddenLines,
                        _tmpConnectionDuration,
                        _tmpTravelDuration,
                        _tmpUsageDuration,
                        articles,
                        _tmpMultiTraveler,
                        contractTariffProvider,
                        _tmpAuthorizedZones,
                        _tmpForbiddenZones,
                    ),
                )
            }
            // Every row has been read by now. The list holds one entity per row in cursor order.
            return _result
        } finally {
            // Cleanup runs even when a column lookup or the article converter throws partway
            // through the rows.
            _cursor.close()
            _statement.release()
        }
    }

    /**
     * Finds a tariff by tariffId and contractTariffProvider together. If several rows match, only
     * the first one the cursor yields is returned; no match gives null.
     */
    override fun getTariff(tariffId: String?, contractTariffProvider: Int): SDKTariff? {
        val _sql: String = "SELECT * FROM SDKTariff where tariffId == ? AND contractTariffProvider == ?"
        val _statement: RoomSQLiteQuery = RoomSQLiteQuery.acquire(_sql, 2)
        // A null tariffId binds SQL NULL, and "tariffId == NULL" is never true in SQL.
        // getTariff(null, p) therefore returns null whatever is stored.
        if (tariffId == null) {
            _statement.bindNull(1)
        } else {
            _statement.bindString(1, tariffId)
        }
        // The provider is bound as an integer at position 2, matching the second placeholder, so a
        // tariffId stored under another provider is not returned.
        _statement.bindLong(2, contractTariffProvider.toLong())
        database.assertNotSuspendingTransaction()
        val _cursor: Cursor = query(database, _statement, false, null)
        try {
            val _cursorIndexOfId: Int = getColumnIndexOrThrow(_cursor, "id")
            val _cursorIndexOfName: Int = getColumnIndexOrThrow(_cursor, "name")
            val _cursorIndexOfTariffPaperId: Int = getColumnIndexOrThrow(_cursor, "tariffPaperId")
            val _cursorIndexOfTariffId: Int = getColumnIndexOrThrow(_cursor, "tariffId")
            val _cursorIndexOfTariffIdIsMultiOperator: Int = getColumnIndexOrThrow(_cursor, "tariffIdIsMultiOperator")
            val _cursorIndexOfTariffDescription: Int = getColumnIndexOrThrow(_cursor, "tariffDescription")
            val _cursorIndexOfAlert: Int = getColumnIndexOrThrow(_cursor, "alert")
            val _cursorIndexOfDuration: Int = getColumnIndexOrThrow(_cursor, "duration")
            val _cursorIndexOfDisplayPriority: Int = getColumnIndexOrThrow(_cursor, "displayPriority")
            val _cursorIndexOfAvailable: Int = getColumnIndexOrThrow(_cursor, "available")
            val _cursorIndexOfRebuildable: Int = getColumnIndexOrThrow(_cursor, "rebuildable")
            val _cursorIndexOfCertificate: Int = getColumnIndexOrThrow(_cursor, "certificate")
            val _cursorIndexOfType: Int = getColumnIndexOrThrow(_cursor, "type")
            val _cursorIndexOfTypeLabel: Int = getColumnIndexOrThrow(_cursor, "typeLabel")
            val _cursorIndexOfAuthorizedLines: Int = getColumnIndexOrThrow(_cursor, "authorizedLines")
            val _cursorIndexOfForbiddenLines: Int = getColumnIndexOrThrow(_cursor, "forbiddenLines")
            val _cursorIndexOfConnectionDuration: Int = getColumnIndexOrThrow(_cursor, "connectionDuration")
            val _cursorIndexOfTravelDuration: Int = getColumnIndexOrThrow(_cursor, "travelDuration")
            val _cursorIndexOfUsageDuration: Int = getColumnIndexOrThrow(_cursor, "usageDuration")
            val _cursorIndexOfArticles: Int = getColumnIndexOrThrow(_cursor, "articles")
            val _cursorIndexOfMultiTraveler: Int = getColumnIndexOrThrow(_cursor, "multiTraveler")
            val _cursorIndexOfContractTariffProvider: Int = getColumnIndexOrThrow(_cursor, "contractTariffProvider")
            val _cursorIndexOfAuthorizedZones: Int = getColumnIndexOrThrow(_cursor, "authorizedZones")
            val _cursorIndexOfForbiddenZones: Int = getColumnIndexOrThrow(_cursor, "forbiddenZones")

            // Only moveToFirst is used, so any further matching rows are ignored without warning.
            val _result: SDKTariff?
            if (_cursor.moveToFirst()) {
                val _tmpId: Int?
                if (_cursor.isNull(_cursorIndexOfId)) {
                    _tmpId = null
                } else {
                    _tmpId = _cursor.getInt(_cursorIndexOfId)
                }
                val _tmpName: String?
                if (_cursor.isNull(_cursorIndexOfName)) {
                    _tmpName = null
                } else {
                    _tmpName = _cursor.getString(_cursorIndexOfName)
                }
                val _tmpTariffPaperId: Int?
                if (_cursor.isNull(_cursorIndexOfTariffPaperId)) {
                    _tmpTariffPaperId = null
                } else {
                    _tmpTariffPaperId = _cursor.getInt(_cursorIndexOfTariffPaperId)
                }
                val _tmpTariffId: String?
                if (_cursor.isNull(_cursorIndexOfTariffId)) {
                    _tmpTariffId = null
                } else {
                    _tmpTariffId = _cursor.getString(_cursorIndexOfTariffId)
                }
                val _tmpTariffIdIsMultiOperator: Boolean?
                val _tmp: Int?
                if (_cursor.isNull(_cursorIndexOfTariffIdIsMultiOperator)) {
                    _tmp = null
                } else {
                    _tmp = _cursor.getInt(_cursorIndexOfTariffIdIsMultiOperator)
                }
                _tmpTariffIdIsMultiOperator = _tmp?.let { it != 0 }
                val _tmpTariffDescription: String?
                if (_cursor.isNull(_cursorIndexOfTariffDescription)) {
                    _tmpTariffDescription = null
                } else {
                    _tmpTariffDescription = _cursor.getString(_cursorIndexOfTariffDescription)
                }
                val _tmpAlert: String?
                if (_cursor.isNull(_cursorIndexOfAlert)) {
                    _tmpAlert = null
                } else {
                    _tmpAlert = _cursor.getString(_cursorIndexOfAlert)
                }
                val _tmpDuration: Int?
                if (_cursor.isNull(_cursorIndexOfDuration)) {
                    _tmpDuration = null
                } else {
                    _tmpDuration = _cursor.getInt(_cursorIndexOfDuration)
                }
                val _tmpDisplayPriority: Int?
                if (_cursor.isNull(_cursorIndexOfDisplayPriority)) {
                    _tmpDisplayPriority = null
                } else {
                    _tmpDisplayPriority = _cursor.getInt(_cursorIndexOfDisplayPriority)
                }
                val _tmpAvailable: Boolean?
                val _tmp_1: Int?
                if (_cursor.isNull(_cursorIndexOfAvailable)) {
                    _tmp_1 = null
                } else {
                    _tmp_1 = _cursor.getInt(_cursorIndexOfAvailable)
                }
                _tmpAvailable = _tmp_1?.let { it != 0 }
                val _tmpRebuildable: Boolean?
                val _tmp_2: Int?
                if (_cursor.isNull(_cursorIndexOfRebuildable)) {
                    _tmp_2 = null
                } else {
                    _tmp_2 = _cursor.getInt(_cursorIndexOfRebuildable)
                }
                _tmpRebuildable = _tmp_2?.let { it != 0 }
                val _tmpCertificate: Boolean?
                val _tmp_3: Int?
                if (_cursor.isNull(_cursorIndexOfCertificate)) {
                    _tmp_3 = null
                } else {
                    _tmp_3 = _cursor.getInt(_cursorIndexOfCertificate)
                }
                _tmpCertificate = _tmp_3?.let { it != 0 }
                val _tmpType: Int?
                if (_cursor.isNull(_cursorIndexOfType)) {
                    _tmpType = null
                } else {
                    _tmpType = _cursor.getInt(_cursorIndexOfType)
                }
                val _tmpTypeLabel: String?
                if (_cursor.isNull(_cursorIndexOfTypeLabel)) {
                    _tmpTypeLabel = null
                } else {
                    _tmpTypeLabel = _cursor.getString(_cursorIndexOfTypeLabel)
                }
                val _tmpAuthorizedLines: String?
                if (_cursor.isNull(_cursorIndexOfAuthorizedLines)) {
                    _tmpAuthorizedLines = null
                } else {
                    _tmpAuthorizedLines = _cursor.getString(_cursorIndexOfAuthorizedLines)
                }
                val _tmpForbiddenLines: String?
                if (_cursor.isNull(_cursorIndexOfForbiddenLines)) {
                    _tmpForbiddenLines = null
                } else {
                    _tmpForbiddenLines = _cursor.getString(_cursorIndexOfForbiddenLines)
                }
                val _tmpConnectionDuration: Int?
                if (_cursor.isNull(_cursorIndexOfConnectionDuration)) {
                    _tmpConnectionDuration = null
                } else {
                    _tmpConnectionDuration = _cursor.getInt(_cursorIndexOfConnectionDuration)
                }
                val _tmpTravelDuration: Int?
                if (_cursor.isNull(_cursorIndexOfTravelDuration)) {
                    _tmpTravelDuration = null
                } else {
                    _tmpTravelDuration = _cursor.getInt(_cursorIndexOfTravelDuration)
                }
                val _tmpUsageDuration: Int?
                if (_cursor.isNull(_cursorIndexOfUsageDuration)) {
                    _tmpUsageDuration = null
                } else {
                    _tmpUsageDuration = _cursor.getInt(_cursorIndexOfUsageDuration)
                }
                // Article text is decoded by the same converter as in getAllTariff, so both read
                // paths return equal lists for the same row.
                val articleString = if (_cursor.isNull(_cursorIndexOfArticles)) null else _cursor.getString(_cursorIndexOfArticles)

                val articles: List<SDKArticle>? = __articleConverter.toArticleList(articleString)

                val _tmpMultiTraveler: Boolean
                val _tmp_4: Int
                _tmp_4 = _cursor.getInt(_cursorIndexOfMultiTraveler)
                _tmpMultiTraveler = _tmp_4 != 0
                // Named apart from the contractTariffProvider parameter to avoid shadowing it. The
                // value read equals that parameter, because the WHERE clause filters on it.
                val foundContractTariffProvider = _cursor.getInt(_cursorIndexOfContractTariffProvider)
                val _tmpAuthorizedZones: String?
                if (_cursor.isNull(_cursorIndexOfAuthorizedZones)) {
                    _tmpAuthorizedZones = null
                } else {
                    _tmpAuthorizedZones = _cursor.getString(_cursorIndexOfAuthorizedZones)
                }
                val _tmpForbiddenZones: String?
                if (_cursor.isNull(_cursorIndexOfForbiddenZones)) {
                    _tmpForbiddenZones = null
                } else {
                    _tmpForbiddenZones = _cursor.getString(_cursorIndexOfForbiddenZones)
                }
                // Built with the same argument order as in getAllTariff, including the
                // empty-string fallback for a NULL tariffId, so both read paths return equal
                // entities for the same row.
                _result = SDKTariff(
                    _tmpId,
                    _tmpName,
                    _tmpTariffPaperId,
                    _tmpTariffId ?: "",
                    _tmpTariffIdIsMultiOperator,
                    _tmpTariffDescription,
                    _tmpAlert,
                    _tmpDuration,
                    _tmpDisplayPriority,
                    _tmpAvailable,
                    _tmpRebuildable,
                    _tmpCertificate,
                    _tmpType, _tmpTypeLabel,
                    _tmpAuthorizedLines,
                    _tmpForbiddenLines,
                    _tmpConnectionDuration, _tmpTravelDuration,
                    _tmpUsageDuration,
                    articles,
                    _tmpMultiTraveler,
                    foundContractTariffProvider,
                    _tmpAuthorizedZones,
                    _tmpForbiddenZones,
                )
            } else {
                // No row matched both the tariffId and the provider.
                _result = null
            }

            return _result
        } finally {
            _cursor.close()
            _statement.release()
        }
    }

    /**
     * Runs the INSERT OR REPLACE in its own transaction. If the adapter throws, the transaction
     * ends without being marked successful and nothing is written.
     */
    override fun insert(tariff: SDKTariff) {
        database.assertNotSuspendingTransaction()
        database.beginTransaction()
        try {
            __insertAdapterOfSDKTariff.insert(tariff)
            database.setTransactionSuccessful()
        } finally {
            // Commits if setTransactionSuccessful was reached and rolls back otherwise; it runs in
            // finally, so the transaction is always closed.
            database.endTransaction()
        }
    }

    /**
     * Applies the update adapter in its own transaction. handle returns how many rows changed, but
     * that count is dropped, so an entity whose tariffId is not stored does nothing and is not
     * inserted.
     */
    override fun update(tariff: SDKTariff) {
        database.assertNotSuspendingTransaction()
        database.beginTransaction()
        try {
            // If OR ABORT stops the statement, the exception leaves here before
            // setTransactionSuccessful, and endTransaction rolls the transaction back.
            __updateAdapterOfSDKTariff.handle(tariff)
            database.setTransactionSuccessful()
        } finally {
            database.endTransaction()
        }
    }
}
