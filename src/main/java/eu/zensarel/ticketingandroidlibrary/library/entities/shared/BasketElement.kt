/*
 * Describes one basket line by article code, tariff provider and quantity, compared and hashed
 * over exactly those three fields.
 */
package eu.zensarel.ticketingandroidlibrary.library.entities.shared

data class BasketElement (
        val articleCode: String = "0",
        var contractTariffProvider: Int = 0 ,
        val quantity: Int = 0
){
    override fun toString(): String {
        return "BasketElement(articleCode=$articleCode, contractTariffProvider=$contractTariffProvider, quantity=$quantity)"
    }

    override fun hashCode(): Int {
        // For the defaults, "0".hashCode() is 48, giving 48 * 31 = 1488, then 1488 * 31 = 46128,
        // since provider and quantity each add 0.
        var result = articleCode.hashCode()
        result = 31 * result + contractTariffProvider
        result = 31 * result + quantity
        return result
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is BasketElement) return false

        if (articleCode != other.articleCode) return false
        if (contractTariffProvider != other.contractTariffProvider) return false
        if (quantity != other.quantity) return false

        return true
    }

}
