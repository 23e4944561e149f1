/*
 * Request body for loading a tariff, pairing the header with the payment and transaction details
 * and the card information.
 */
package eu.zensarel.ticketingandroidlibrary.library.api.sales.entities

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

import eu.zensarel.ticketingandroidlibrary.library.entities.swagger.CardInformation
import eu.zensarel.ticketingandroidlibrary.library.entities.swagger.Header

/**
 * Every field is nullable and defaults to null; Gson omits null fields unless it is built with
 * serializeNulls, so unset values do not reach the server.
 */
class LoadTariffREQ (
    @SerializedName("header")
    @Expose
    val header : Header? = null,

    @SerializedName("tariff-id")
    @Expose
    val tariffId : String? = null,

    @SerializedName("authorization-number")
    @Expose
    val authorizationNumber : String? = null,

    @SerializedName("payment-method")
    @Expose
    val paymentMethod : Int? = null,

    @SerializedName("transaction-id")
    @Expose
    val transactionId : String? = null,

    @SerializedName("card-information")
    @Expose
    val cardInformation : CardInformation? = null
)
