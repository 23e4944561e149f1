/*
 * Response to adding a tariff: the returned data and the basket information, each left null when
 * its key is missing from the JSON.
 */
package eu.zensarel.ticketingandroidlibrary.library.api.sales.entities

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

import eu.zensarel.ticketingandroidlibrary.library.entities.swagger.ReturnedData

class AddTariffBasketRESP (
    @SerializedName("returned-data")
    @Expose
    val returnedData : ReturnedData? = null,

    @SerializedName("basket-information")
    @Expose
    val basketInformation : BasketInformation? = null
)
