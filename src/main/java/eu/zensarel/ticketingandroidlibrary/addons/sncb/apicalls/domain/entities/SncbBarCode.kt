/*
 * Holds one barcode record decoded by Gson from JSON whose hyphenated keys, such as
 * "departure-station-id", map to the camel-case properties below. Equality and hashing are written
 * out by hand over the same eleven strings, so two records match only when every string matches.
 */
package eu.zensarel.ticketingandroidlibrary.addons.sncb.apicalls.domain.entities

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * Because every constructor parameter has a default, Kotlin also generates a no-argument
 * constructor on the JVM.
 */
data class SncbBarCode(
    @Expose
    @SerializedName("barcode")
    var barCode: String = "",

    @Expose
    @SerializedName("departure-station-id")
    var departureStationId: String = "",

    @Expose
    @SerializedName("departure-station-name")
    var departureStationName: String = "",

    @Expose
    @SerializedName("destination-station-id")
    var destinationStationId: String = "",

    @Expose
    @SerializedName("destination-station-name")
    var destinationStationName: String = "",

    @Expose
    @SerializedName("long-sms-code")
    var longSmsCode: String = "",

    @Expose
    @SerializedName("product-id")
    var productId: String = "",

    @Expose
    @SerializedName("product-name")
    var productName: String = "",

    @Expose
    @SerializedName("short-sms-code")
    var shortSmsCode: String = "",

    @Expose
    @SerializedName("ticket-number")
    var ticketNumber: String = "",

    @Expose
    @SerializedName("travel-date")
    var travelDate: String = ""
) {
    /**
     * Folds field hashes in declaration order, multiplying the running value by 31 before each
     * addition; for example, fields hashing to 1 and 2 give 31*1+2 = 33, and integer overflow
     * wraps silently.
     */
    override fun hashCode(): Int {
        var result = barCode.hashCode()
        result = 31 * result + departureStationId.hashCode()
        result = 31 * result + departureStationName.hashCode()
        result = 31 * result + destinationStationId.hashCode()
        result = 31 * result + destinationStationName.hashCode()
        result = 31 * result + longSmsCode.hashCode()
        result = 31 * result + productId.hashCode()
        result = 31 * result + productName.hashCode()
        result = 31 * result + shortSmsCode.hashCode()
        result = 31 * result + ticketNumber.hashCode()
        result = 31 * result + travelDate.hashCode()
        return result
    }

    /**
     * Identity returns true first, null or any non-SncbBarCode returns false, and the field checks
     * cover exactly the fields hashCode uses, so equal records hash alike.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is SncbBarCode) return false

        if (barCode != other.barCode) return false
        if (departureStationId != other.departureStationId) return false
        if (departureStationName != other.departureStationName) return false
        if (destinationStationId != other.destinationStationId) return false
        if (destinationStationName != other.destinationStationName) return false
        if (longSmsCode != other.longSmsCode) return false
        if (productId != other.productId) return false
        if (productName != other.productName) return false
        if (shortSmsCode != other.shortSmsCode) return false
        if (ticketNumber != other.ticketNumber) return false
        if (travelDate != other.travelDate) return false

        return true
    }
}
