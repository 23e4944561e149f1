/*
 * Wraps the transaction-status DAO so callers can look up a status by transaction id and save one
 * without creating duplicate rows. A save first reads the stored row for that transaction id, then
 * either updates that row in place or inserts a new one.
 */
package eu.zensarel.ticketingandroidlibrary.library.database.transaction.implementation

import eu.zensarel.ticketingandroidlibrary.library.database.transaction.entities.TransactionStatusDbEntity
import eu.zensarel.ticketingandroidlibrary.library.database.transaction.respositoryinterface.TransactionStatusRepositoryInterface

class RoomTransactionStatusRepository(
    private val transactionStatusRepositoryInterface: TransactionStatusRepositoryInterface
) {

    /**
     * Returns null when no row has this transaction id.
     */
    fun getTransactionStatusForTransactionId(transactionId: String) : TransactionStatusDbEntity? {
        return transactionStatusRepositoryInterface.geTransactionStatusByTransationId(transactionId)
    }

    /**
     * Copies the stored row's id when one exists, so the update replaces that row instead of
     * adding a second one.
     */
    fun insertOrUpdateTransationStatusFor(transactionStatus: TransactionStatusDbEntity) {
        transactionStatusRepositoryInterface.geTransactionStatusByTransationId(transactionStatus.transactionId)?.let {
            // Overwrites the id on the caller's own object, so after the call it carries the
            // stored row's id.
            transactionStatus.id = it.id
            transactionStatusRepositoryInterface.update(transactionStatus)
        }?: run {
            transactionStatusRepositoryInterface.insert(transactionStatus)
        }
    }
}
