/*
 * Response of card update, with the same shape as the invalidation response: returned data plus a
 * replaceable transport application list, which stays null when the response omits it.
 */
package eu.zensarel.ticketingandroidlibrary.library.api.cardoperation.entities

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import eu.zensarel.ticketingandroidlibrary.library.entities.swagger.ReturnedData
import eu.zensarel.ticketingandroidlibrary.library.entities.swagger.TransportApplicationElement

class UpdateCardRESP(
    @SerializedName("returned-data")
    @Expose
    val returnedData: ReturnedData? = null,

    @SerializedName("transport-application-list")
    @Expose
    var applicationTransportList: Array<TransportApplicationElement>? = null
)
