/*
 * Gson-mapped response to a transaction status upload that carries only the ReturnedData status
 * block.
 */
package eu.zensarel.ticketingandroidlibrary.library.api.sales.entities

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import eu.zensarel.ticketingandroidlibrary.library.entities.swagger.ReturnedData

/**
 * A body without "returned-data" leaves returnedData null.
 */
class SendTransactionStatusRESP(
    @SerializedName("returned-data")
    @Expose
    val returnedData: ReturnedData? = null
)
