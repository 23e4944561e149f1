/*
 * Request body for a remote user action: the header, an action step, the remote customer id and
 * the card information, each under a hyphenated JSON key.
 */
package eu.zensarel.ticketingandroidlibrary.library.api.user.domain.entities

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import eu.zensarel.ticketingandroidlibrary.library.entities.swagger.CardInformation
import eu.zensarel.ticketingandroidlibrary.library.entities.swagger.Header

class RemoteUserActionREQ (

    @Expose
    @SerializedName("header")
    val header: Header? = null,

    @Expose
    @SerializedName("action")
    val action: String? = null,

    @Expose
    @SerializedName("remote-customer-id")
    val remoteCustomerId: String? = null,

    @Expose
    @SerializedName("card-information")
    val cardInformation: CardInformation? = null

)
