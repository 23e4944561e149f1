/*
 * Request body for fetching add-on keys from the server, carrying a header and a remote customer
 * reference under hyphenated JSON names.
 */
package eu.zensarel.ticketingandroidlibrary.addons.common.apicalls.domain.entities

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

import eu.zensarel.ticketingandroidlibrary.library.entities.swagger.Header

/**
 * Both fields may be null, and the reference is a var, so it can be filled in after construction.
 */
data class GetAddOnKeysFromServerRequest(
    @Expose
    @SerializedName("header")
    val header: Header? = null,

    @Expose
    @SerializedName("remote-customer-reference")
    var remoteCustomerReference: String? = null
)
