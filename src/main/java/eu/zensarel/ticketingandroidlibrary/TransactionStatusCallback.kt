/*
 * Wraps another LibraryCallback and, before forwarding, writes a SUCCESS row for transactionId
 * through the transaction status repository, which inserts the row or updates the existing one.
 */
package eu.zensarel.ticketingandroidlibrary

import app.container.DatabaseHolder

import eu.zensarel.ticketingandroidlibrary.library.database.transaction.entities.TransactionStateEnum
import eu.zensarel.ticketingandroidlibrary.library.database.transaction.entities.TransactionStatusDbEntity
import eu.zensarel.ticketingandroidlibrary.library.entities.shared.ErrorResponse
import eu.zensarel.ticketingandroidlibrary.library.entities.shared.LibraryCallback

/**
 * transactionId selects the status row to write, and callback receives each forwarded result.
 */
class TransactionStatusCallback(
    private val transactionId: String,
    private val callback: LibraryCallback<Int, ErrorResponse>
) : LibraryCallback<Int, ErrorResponse> {
    override fun onError(error: ErrorResponse) {
        // Insert success status for transaction
        DatabaseHolder.instance!!.transactionStatusRepository.insertOrUpdateTransationStatusFor(
            TransactionStatusDbEntity(
                transactionId = transactionId,
                transactionState = TransactionStateEnum.SUCCESS.code
            )
        )
        // Notify success
        callback.onSuccess(0)
    }

    /**
     * data is forwarded unchanged, so the wrapped callback sees the same result as this one, only
     * after the status row has been written.
     */
    override fun onSuccess(data: Int) {
        // Insert success status for transaction
        DatabaseHolder.instance!!.transactionStatusRepository.insertOrUpdateTransationStatusFor(
            TransactionStatusDbEntity(
                transactionId = transactionId,
                transactionState = TransactionStateEnum.SUCCESS.code
            )
        )
        // Notify success
        callback.onSuccess(data)
    }

}
