/*
 * Room entity for one purchase record in purchased_history_table, keyed by transactionId. tariffs
 * is an array of SDKTariff, which Room can store in one column only through a type converter.
 */
package eu.zensarel.ticketingandroidlibrary.library.database.purchasedhistory.entities

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey
import eu.zensarel.ticketingandroidlibrary.tariff.entities.SDKTariff

/**
 * Every field has a default, so Kotlin also generates a no-argument constructor.
 */
@Entity(tableName = "purchased_history_table")
data class PurchasedHistory(
    @PrimaryKey
    @ColumnInfo(name = "transactionId")
    var transactionId: String = "",

    @ColumnInfo(name = "serviceId")
    var serviceId: Int = 0,

    @ColumnInfo(name = "purchaseDate")
    var purchaseDate: String = "",

    @ColumnInfo(name = "tariffs")
    var tariffs: Array<SDKTariff> = arrayOf(),

    @ColumnInfo(name = "authorizationNumber")
    var authorizationNumber: String = "",

    @ColumnInfo(name = "amount")
    var amount: Int = 0,

    @ColumnInfo(name = "paymentMethod")
    var paymentMethod: Int = 0

) {

}
