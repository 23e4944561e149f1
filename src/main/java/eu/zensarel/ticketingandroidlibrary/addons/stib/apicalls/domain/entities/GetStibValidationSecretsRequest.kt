package eu.zensarel.ticketingandroidlibrary.addons.stib.apicalls.domain.entities

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

import eu.zensarel.ticketingandroidlibrary.library.entities.swagger.Header

/**
 * Represents the request sent to the backend
 * to retrieve the validation secrets.
 */
data class GetStibValidationSecretsRequest (
    @SerializedName("header")
    @Expose
    val header: Header? = null,

    @SerializedName("remote-customer-reference" )
    @Expose
    var remoteCustomerReference : String? = null,
)
