/*
 * Request body for adding a tariff to the basket: the shared header plus one basket element, each
 * written under its hyphenated JSON key.
 */
package eu.zensarel.ticketingandroidlibrary.library.api.sales.entities

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

import eu.zensarel.ticketingandroidlibrary.library.entities.swagger.Header

class AddTariffBasketREQ (
    @SerializedName("header")
    @Expose
    val header : Header? = null,

    @SerializedName("basket-element")
    @Expose
    val basketElement : BasketElement? = null
)
