/*
 * Response of card invalidation: the returned data plus the transport application list. The list
 * is a var, so it can be replaced after parsing, and it stays null when the response omits it.
 */
package eu.zensarel.ticketingandroidlibrary.library.api.cardoperation.entities

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import eu.zensarel.ticketingandroidlibrary.library.entities.swagger.ReturnedData
import eu.zensarel.ticketingandroidlibrary.library.entities.swagger.TransportApplicationElement

class InvalidateCardRESP(
    @SerializedName("returned-data")
    @Expose
    val returnedData: ReturnedData? = null,

    @SerializedName("transport-application-list")
    @Expose
    var applicationTransportList: Array<TransportApplicationElement>? = null
)
