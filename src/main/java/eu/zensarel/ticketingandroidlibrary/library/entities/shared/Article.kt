/*
 * Carries one tariff article: identifiers, code and name, validity dates as strings, price,
 * currency and VAT figures, ticket count and a quantity defaulting to 0. Every field except
 * quantity is nullable, and equality, hashing and string form cover all twelve fields.
 */
package eu.zensarel.ticketingandroidlibrary.library.entities.shared

data class Article(
        var articleId: Int? = null,
        var tariffId: Int? = null,
        var articleCode: String? = null,
        var articleName: String? = null,
        var startValidityDate: String? = null,
        var endValidityDate: String? = null,
        var price: Int? = null,
        var currency: String? = null,
        var vatAmount: Int? = null,
        var vatPercentage: Int? = null,
        var nbOfTicket: Int? = null,
        var quantity: Int = 0
) {
    override fun toString(): String {
        return "Article(articleId=$articleId, tariffId=$tariffId, articleCode=$articleCode, articleName=$articleName, startValidityDate=$startValidityDate, endValidityDate=$endValidityDate, price=$price, currency=$currency, vatAmount=$vatAmount, vatPercentage=$vatPercentage, nbOfTicket=$nbOfTicket, quantity=$quantity)"
    }


   override fun hashCode(): Int {
       // Kotlin's hashCode on a nullable value yields 0 for null, so an Article with all defaults
       // hashes to 0, since every step is 31 * 0 + 0.
       var result = articleId.hashCode()
       result = 31 * result + tariffId.hashCode()
       result = 31 * result + articleCode.hashCode()
       result = 31 * result + articleName.hashCode()
       result = 31 * result + startValidityDate.hashCode()
       result = 31 * result + endValidityDate.hashCode()
       result = 31 * result + price.hashCode()
       result = 31 * result + currency.hashCode()
       result = 31 * result + vatAmount.hashCode()
       result = 31 * result + vatPercentage.hashCode()
       result = 31 * result + nbOfTicket.hashCode()
       // quantity is non-null, so its Int value is added directly; a quantity of 5 on an otherwise
       // default Article gives 31 * 0 + 5 = 5.
       result = 31 * result + quantity
       return result
   }

   override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is Article) return false

        // Nullable fields compare with ==, so null matches null and two default Articles are
        // equal, consistent with their shared hash of 0.
        if (articleId != other.articleId) return false
        if (tariffId != other.tariffId) return false
        if (articleCode != other.articleCode) return false
        if (articleName != other.articleName) return false
        if (startValidityDate != other.startValidityDate) return false
        if (endValidityDate != other.endValidityDate) return false
        if (price != other.price) return false
        if (currency != other.currency) return false
        if (vatAmount != other.vatAmount) return false
        if (vatPercentage != other.vatPercentage) return false
        if (nbOfTicket != other.nbOfTicket) return false
        if (quantity != other.quantity) return false

        return true
    }
}
