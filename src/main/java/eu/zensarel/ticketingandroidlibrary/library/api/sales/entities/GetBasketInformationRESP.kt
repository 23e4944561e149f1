/*
 * Response with the basket's state: the returned data plus the basket information, both nullable
 * and left null when the server omits them.
 */
package eu.zensarel.ticketingandroidlibrary.library.api.sales.entities

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

import eu.zensarel.ticketingandroidlibrary.library.entities.swagger.ReturnedData

class GetBasketInformationRESP (
    @SerializedName("returned-data")
    @Expose
    val returnedData : ReturnedData? = null,

    @SerializedName("basket-information")
    @Expose
    val basketInformation : BasketInformation? = null
)
