/*
 * Request body for reading the basket, made of the header alone.
 */
package eu.zensarel.ticketingandroidlibrary.library.api.sales.entities

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

import eu.zensarel.ticketingandroidlibrary.library.entities.swagger.Header

class GetBasketInformationREQ (
    @SerializedName("header")
    @Expose
    val header : Header? = null
)
