/*
 * Execution code and message returned by a call, compared by value as a data class; the defaults
 * are zero and empty.
 */
package eu.zensarel.ticketingandroidlibrary.library.entities.swagger

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class ReturnedData(
    @Expose
    @SerializedName("execution-code")
    var executionCode: Int? = 0,

    @Expose
    @SerializedName("execution-message")
    val executionMessage: String? = ""
)
