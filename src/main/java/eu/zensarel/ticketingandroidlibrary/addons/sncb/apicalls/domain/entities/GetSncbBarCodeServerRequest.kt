/*
 * Defines the JSON body of a barcode request, and Gson writes each property under its hyphenated
 * name. Only secretKeySymmetric has no default, so every construction must supply it. Omitted
 * fields stay null, and Gson's default settings leave null fields out of the JSON. @Expose on
 * every field keeps them all when Gson excludes unexposed fields.
 */
package eu.zensarel.ticketingandroidlibrary.addons.sncb.apicalls.domain.entities

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

import eu.zensarel.ticketingandroidlibrary.library.entities.swagger.Header

data class GetSncbBarCodeServerRequest(
    @Expose
    @SerializedName("header")
    val header: Header? = null,
    @Expose
    @SerializedName("remote-customer-reference")
    val remoteCustomerReference: String? = null,
    @Expose
    @SerializedName("secret-key-symmetric")
    val secretKeySymmetric: String,
    @Expose
    @SerializedName("product-code")
    val productCode: String? = null,
    @Expose
    @SerializedName("first-name")
    val firstName: String? = null,
    @Expose
    @SerializedName("last-name")
    val lastName: String? = null,
    @Expose
    @SerializedName("contract-serial-number")
    val contractSerialNumber: String? = null,
    @Expose
    @SerializedName("passenger-total")
    val passengerTotal: Int? = null,
    @Expose
    @SerializedName("expected-price")
    val expectedPrice: Double? = null,
    @Expose
    @SerializedName("travel-first-date-and-time-stamp")
    val travelFirstDateAndTimeStamp: String? = null
)
