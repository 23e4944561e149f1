/*
 * Gson-mapped reply to a basket submission, pairing the ReturnedData status with the resulting
 * BasketInformation.
 */
package eu.zensarel.ticketingandroidlibrary.library.api.sales.entities

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import eu.zensarel.ticketingandroidlibrary.library.entities.swagger.ReturnedData

/**
 * Either field stays null when its key is missing from the body.
 */
class SetBasketRESP(

    @SerializedName("returned-data")
    @Expose
    val returnedData: ReturnedData? = null,

    @SerializedName("basket-information")
    @Expose
    val basketInformation: BasketInformation? = null,
)
