/*
 * Request body for clearing the basket, carrying only the header and no basket element.
 */
package eu.zensarel.ticketingandroidlibrary.library.api.sales.entities

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

import eu.zensarel.ticketingandroidlibrary.library.entities.swagger.Header

class ClearBasketREQ (
    @SerializedName("header")
    @Expose
    val header : Header? = null
)
