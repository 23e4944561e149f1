/*
 * Request body for removing a tariff from the basket, with the same shape as the add request: a
 * header and one basket element.
 */
package eu.zensarel.ticketingandroidlibrary.library.api.sales.entities

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

import eu.zensarel.ticketingandroidlibrary.library.entities.swagger.Header

class DeleteTariffBasketREQ (
    @SerializedName("header")
    @Expose
    val header : Header? = null,

    @SerializedName("basket-element")
    @Expose
    val basketElement : BasketElement? = null
)
