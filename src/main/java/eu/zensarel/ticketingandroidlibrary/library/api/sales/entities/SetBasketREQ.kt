/*
 * Gson-mapped request that submits basket elements with a header and card information;
 * SetBasketRESP models the matching reply.
 */
package eu.zensarel.ticketingandroidlibrary.library.api.sales.entities

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import eu.zensarel.ticketingandroidlibrary.library.entities.swagger.CardInformation
import eu.zensarel.ticketingandroidlibrary.library.entities.swagger.Header

/**
 * Unlike the array defaults in the response classes, basketElementList defaults to null. Gson's
 * default settings leave null fields out of the JSON.
 */
class SetBasketREQ(
    @SerializedName("header")
    @Expose
    val header: Header? = null,

    @SerializedName("basket-element-list")
    @Expose
    val basketElementList: Array<BasketElement>? = null,

    @SerializedName("card-information")
    @Expose
    val cardInformation: CardInformation? = null,
)
