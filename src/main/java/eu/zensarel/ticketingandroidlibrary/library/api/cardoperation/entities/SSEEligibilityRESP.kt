/*
 * Response of the eligibility check: returned data and the customer id string, each null when its
 * key is missing.
 */
package eu.zensarel.ticketingandroidlibrary.library.api.cardoperation.entities

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import eu.zensarel.ticketingandroidlibrary.library.entities.swagger.ReturnedData

class SSEEligibilityRESP(
    @SerializedName("returned-data")
    @Expose
    val returnedData: ReturnedData? = null,

    @SerializedName("customer-id")
    @Expose
    val customerId: String? = null
)
