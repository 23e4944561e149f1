/*
 * Response to clearing the basket: only the returned data, with no basket information, left null
 * when the key is absent.
 */
package eu.zensarel.ticketingandroidlibrary.library.api.sales.entities

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

import eu.zensarel.ticketingandroidlibrary.library.entities.swagger.ReturnedData

class ClearBasketRESP (
    @SerializedName("returned-data")
    @Expose
    val returnedData : ReturnedData? = null
)
