/*
 * Bundles an optional tariff array with a transaction id and an authorization number.
 */
package eu.zensarel.ticketingandroidlibrary.library.entities.shared

data class BasketInformation(
        val tariffs: Array<Tariff>? = null,
        val transactionId: String? = null,
        val authorizationNumber: String? = null
) {
    /**
     * Arrays have identity-based equals, hashCode and toString, so all three members use the
     * content variants to print, compare and hash the Tariff elements.
     */
    override fun toString(): String {
        return "BasketInformation(tariffs=${tariffs.contentToString()}, transactionId=$transactionId, authorizationNumber=$authorizationNumber)"
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is BasketInformation) return false

        if (!tariffs.contentEquals(other.tariffs)) return false
        if (transactionId != other.transactionId) return false
        if (authorizationNumber != other.authorizationNumber) return false

        return true
    }

    override fun hashCode(): Int {
        // A null array or string contributes 0, so an instance with all defaults hashes to 0.
        var result = tariffs?.contentHashCode() ?: 0
        result = 31 * result + (transactionId?.hashCode() ?: 0)
        result = 31 * result + (authorizationNumber?.hashCode() ?: 0)
        return result
    }
}
