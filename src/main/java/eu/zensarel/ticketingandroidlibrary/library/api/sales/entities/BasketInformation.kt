/*
 * Basket contents from the server. transactionId has no annotations, so Gson maps it under its own
 * name, or skips it if Gson is set to require @Expose.
 */
package eu.zensarel.ticketingandroidlibrary.library.api.sales.entities

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

import eu.zensarel.ticketingandroidlibrary.tariff.entities.SDKTariff

class BasketInformation (
    @SerializedName("tariffs")
    @Expose
    var tariffs: Array<SDKTariff>? = null,

    var transactionId: String? = null
)
