/*
 * Response of a remote user action: the returned-data block and the card information, both
 * nullable, so either may be null when its key is missing.
 */
package eu.zensarel.ticketingandroidlibrary.library.api.user.domain.entities

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import eu.zensarel.ticketingandroidlibrary.library.entities.swagger.CardInformation
import eu.zensarel.ticketingandroidlibrary.library.entities.swagger.ReturnedData

class RemoteUserActionRESP (

    @Expose
    @SerializedName("returned-data")
    val returnedData: ReturnedData? = null,

    @Expose
    @SerializedName("card-information")
    val cardInformation: CardInformation? = null

)
