/*
 * Passes purchase-history reads and writes straight through to the injected Room DAO. It adds no
 * logic or error handling, so any database exception reaches the caller.
 */
package eu.zensarel.ticketingandroidlibrary.library.database.purchasedhistory.implementation

import eu.zensarel.ticketingandroidlibrary.library.database.purchasedhistory.entities.PurchasedHistory
import eu.zensarel.ticketingandroidlibrary.library.database.purchasedhistory.repositoryinterface.PurchasedHistoryRepositoryInterface

class RoomPurchasedHistoryRepository (private val purchasedHistoryRepositoryInterface: PurchasedHistoryRepositoryInterface) {

    fun getAllPurchasedHistory(serviceId: Int): Array<PurchasedHistory> {
        // Returns an empty array when no stored row has this serviceId.
        return purchasedHistoryRepositoryInterface.getAllByServiceId(serviceId)
    }

    fun insertPurchasedHistory(purchasedHistory: PurchasedHistory){
            // The DAO ignores conflicts, so a row that clashes with an existing key is silently
            // not stored.
            purchasedHistoryRepositoryInterface.insert(purchasedHistory)
    }
}
