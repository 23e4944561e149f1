/*
 * Gson-mapped request that reports an order status change for a tariff, carrying status and
 * payment method codes, a transaction id, a reason and an authorization number.
 */
package eu.zensarel.ticketingandroidlibrary.library.api.sales.entities

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import eu.zensarel.ticketingandroidlibrary.library.entities.swagger.Header

/**
 * Every field is nullable with a null default, so callers set only what applies. The status and
 * paymentMethod codes are sent as plain integers.
 */
class UpdateStatusOrderREQ(

    @SerializedName("header")
    @Expose
    val header: Header? = null,

    @SerializedName("tariff-id")
    @Expose
    val tariffId: String? = null,

    @SerializedName("status")
    @Expose
    val status: Int? = null,

    @SerializedName("payment-method")
    @Expose
    val paymentMethod: Int? = null,

    @SerializedName("transaction-id")
    @Expose
    val transactionId: String? = null,

    @SerializedName("reason")
    @Expose
    val reason: String? = null,

    @SerializedName("authorization-number")
    @Expose
    val authorizationNumber: String? = null
)
