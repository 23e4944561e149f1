/*
 * Gson-mapped reply to an order status update: a status block, transaction and authorization
 * identifiers, and basket information.
 */
package eu.zensarel.ticketingandroidlibrary.library.api.sales.entities

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import eu.zensarel.ticketingandroidlibrary.library.entities.swagger.ReturnedData

/**
 * transactionId and authorizationNumber use the same JSON keys as in UpdateStatusOrderREQ, and any
 * of the four fields stays null when absent.
 */
class UpdateStatusOrderRESP(
    @SerializedName("returned-data")
    @Expose
    val returnedData: ReturnedData? = null,

    @SerializedName("transaction-id")
    @Expose
    val transactionId: String? = null,

    @SerializedName("authorization-number")
    @Expose
    val authorizationNumber: String? = null,

    @SerializedName("basket-information")
    @Expose
    val basketInformation: BasketInformation? = null
)
