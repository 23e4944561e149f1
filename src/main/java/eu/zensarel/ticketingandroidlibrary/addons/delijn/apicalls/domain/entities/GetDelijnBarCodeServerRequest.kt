/*
 * Describes the body sent to ask the server for barcodes: a shared Header plus customer, product,
 * traveller and contract details. Gson writes each field under the hyphenated key in its
 * @SerializedName.
 */
package eu.zensarel.ticketingandroidlibrary.addons.delijn.apicalls.domain.entities

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import eu.zensarel.ticketingandroidlibrary.library.entities.swagger.Header

data class GetDelijnBarCodeServerRequest(

    @get:JvmName("getHeader")
    @Expose @SerializedName("header")
    val header: Header? = null,

    @get:JvmName("getRemoteCustomerReference")
    @Expose @SerializedName("remote-customer-reference")
    val remoteCustomerReference: String? = null,

    @get:JvmName("getSecretKeySymetric")
    @Expose @SerializedName("secret-key-symmetric")
    val secretKeySymetric: String? = null,

    @get:JvmName("getProductCode")
    @Expose @SerializedName("product-code")
    val productCode: String? = null,

    @get:JvmName("getFirstName")
    @Expose @SerializedName("first-name")
    val firstName: String? = null,

    @get:JvmName("getLastName")
    @Expose @SerializedName("last-name")
    val lastName: String? = null,

    @get:JvmName("getContractSerialNumber")
    @Expose @SerializedName("contract-serial-number")
    val contractSerialNumber: String? = null,

    @get:JvmName("getPassengerTotal")
    @Expose @SerializedName("passenger-total")
    val passengerTotal: Int? = null,

    @get:JvmName("getTravelFirstDateAndTimeStamp")
    @Expose @SerializedName("travel-first-date-and-time-stamp")
    val travelFirstDateAndTimeStamp: String? = null)
