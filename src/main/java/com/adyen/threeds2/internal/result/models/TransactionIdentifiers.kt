package com.adyen.threeds2.internal.result.models

/**
 * The three identifiers of a transaction that every challenge message carries.
 */
class TransactionIdentifiers @JvmOverloads constructor(
    val threeDSServerTransactionId: String? = null,
    val acsTransactionId: String? = null,
    val sdkTransactionId: String? = null,
) {
    fun copy(): TransactionIdentifiers =
        TransactionIdentifiers(threeDSServerTransactionId, acsTransactionId, sdkTransactionId)
}
