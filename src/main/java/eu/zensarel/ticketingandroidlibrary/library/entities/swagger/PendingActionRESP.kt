/*
 * Response body carrying returned data, an action code and transaction ids. Each value comes from
 * the hyphenated key named on it, with null or empty defaults.
 */
package eu.zensarel.ticketingandroidlibrary.library.entities.swagger

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class PendingActionRESP(
    @Expose
    @SerializedName("returned-data")
    val returnedData: ReturnedData? = null,

    @Expose
    @SerializedName("action")
    val action: Int? = null,

    @Expose
    @SerializedName("transaction-id-list")
    val transactionIdList: Array<String> = arrayOf()
)
