/*
 * Defines the Room row for table transaction_status. Each row holds one integer state per
 * transaction id, and Gson writes the two exposed fields under hyphenated names.
 */
package eu.zensarel.ticketingandroidlibrary.library.database.transaction.entities

import androidx.room.Entity
import androidx.room.PrimaryKey

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

import java.util.UUID

@Entity(tableName = "transaction_status")
data class TransactionStatusDbEntity(

    @PrimaryKey()
    var id: String = UUID.randomUUID().toString(),

    @Expose @SerializedName("transaction-id")
    var transactionId: String = "",

    @Expose @SerializedName("transaction-state")
    var transactionState: Int = 0

    )
