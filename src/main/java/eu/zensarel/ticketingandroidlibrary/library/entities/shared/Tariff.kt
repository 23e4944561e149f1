/*
 * Describes one tariff as a mutable record whose nullable fields start with non-null defaults, so
 * a no-argument instance is usable; only multiTraveler and contractTariffProvider can never be
 * null.
 */
package eu.zensarel.ticketingandroidlibrary.library.entities.shared

/**
 * The generated equals and hashCode use the articles array's identity, not its contents.
 */
data class Tariff(
    var id: Int? = 0,
    var name: String? = "",
    var tariffId: String? = "",
    var tariffIdIsMultiOperator: Boolean? = true,
    var tariffDescription: String? = "",
    var tariffPaperId: Int? = 0,
    var alert: String? = "",
    var duration: Int? = 0,
    var displayPriority: Int? = 0,
    var available: Boolean? = true,
    var rebuildable: Boolean? = true,
    var certificate: Boolean? = false,
    var type: Int? = 0,
    var typeLabel: String? = "",
    var authorizedLines: String? = "",
    var forbiddenLines: String? = "",
    var connectionDuration: Int? = 0,
    var travelDuration: Int? = 0,
    var usageDuration: Int? = 0,
    var articles: Array<Article>? = emptyArray(),

    var multiTraveler: Boolean = false,
    var contractTariffProvider: Int = 0
)
