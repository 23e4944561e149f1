/*
 * Room generates the implementation of this purchased_history DAO. The wrapper repository uses
 * only insert and the per-service query; deleteAll clears the rows of every service at once.
 */
package eu.zensarel.ticketingandroidlibrary.library.database.purchasedhistory.repositoryinterface

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import eu.zensarel.ticketingandroidlibrary.library.database.purchasedhistory.entities.PurchasedHistory

@Dao
interface PurchasedHistoryRepositoryInterface {

    /**
     * A row that conflicts with an existing key is skipped without error rather than overwriting
     * the stored row.
     */
    @Insert(onConflict = OnConflictStrategy.IGNORE)
    fun insert(purchasedHistory: PurchasedHistory)

    @Query("DELETE FROM purchased_history")
    fun deleteAll()

    @Query("Select * from purchased_history Where serviceId = :serviceId")
    fun getAllByServiceId(serviceId: Int): Array<PurchasedHistory>

}
