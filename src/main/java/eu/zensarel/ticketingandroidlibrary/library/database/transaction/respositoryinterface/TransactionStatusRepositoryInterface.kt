/*
 * Room DAO for table transaction_status. It finds a row by transaction id, and it inserts or
 * updates whole rows matched on their primary key.
 */
package eu.zensarel.ticketingandroidlibrary.library.database.transaction.respositoryinterface

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update

import eu.zensarel.ticketingandroidlibrary.library.database.transaction.entities.TransactionStatusDbEntity

@Dao
interface TransactionStatusRepositoryInterface {

    @Query("SELECT * FROM transaction_status WHERE transactionId = :transactionId")
    fun geTransactionStatusByTransationId(transactionId: String) : TransactionStatusDbEntity?

    @Insert(onConflict = OnConflictStrategy.IGNORE)
    fun insert(transactionStatusDbEntity: TransactionStatusDbEntity)

    /**
     * Matches on primary key id, so the entity must carry the stored row's id for any row to
     * change.
     */
    @Update
    fun update(transactionStatusDbEntity: TransactionStatusDbEntity)

}
