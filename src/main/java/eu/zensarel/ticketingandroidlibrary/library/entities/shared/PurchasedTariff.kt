/*
 * Records one purchase: its tariffs, transaction and authorization identifiers, amount and payment
 * method.
 */
package eu.zensarel.ticketingandroidlibrary.library.entities.shared

import java.util.Date

/**
 * The generated equals compares the tariffs array by reference, not by contents.
 */
data class PurchasedTariff(
    var purchaseDate: Date = Date(),
    var tariffs: Array<Tariff> = emptyArray(),
    var transactionId: String = "",
    var authorizationNumber: String = "",
    var amount: Int? = null,
    var paymentMethod: Int = 0
)
