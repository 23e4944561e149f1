package eu.zensarel.ticketingandroidlibrary.library.database.transaction.entities

/**
 * The transactionState stored for a transaction and sent with its status.
 */
enum class TransactionStateEnum(var code: Int) {
    SUCCESS(1),
    FAILURE(2)
}
