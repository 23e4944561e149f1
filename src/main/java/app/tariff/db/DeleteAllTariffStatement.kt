/*
 * Supplies a reusable compiled statement that empties the SDKTariff table in one pass.
 */
package app.tariff.db

import androidx.room.RoomDatabase
import androidx.room.SharedSQLiteStatement

class DeleteAllTariffStatement(database: RoomDatabase) : SharedSQLiteStatement(database) {
    override fun createQuery(): String = "DELETE FROM SDKTariff"
}
