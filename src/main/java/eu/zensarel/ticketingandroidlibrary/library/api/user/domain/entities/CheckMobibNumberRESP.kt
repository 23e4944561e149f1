/*
 * Response of the Mobib number check; the JSON key remote-customer-id lands in mobibNumber, and
 * every field is nullable, so callers must handle absent values.
 */
package eu.zensarel.ticketingandroidlibrary.library.api.user.domain.entities

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import eu.zensarel.ticketingandroidlibrary.library.entities.swagger.ReturnedData

class CheckMobibNumberRESP (

    @Expose
    @SerializedName("returned-data")
    val returnedData: ReturnedData? = null,

    @Expose
    @SerializedName("remote-customer-id")
    val mobibNumber: String? = null,

    @Expose
    @SerializedName("check-result")
    val checkResult: Int? = null

)
