/*
 * Request body for loading pushed contracts, with a header and card information. It has the same
 * JSON shape as the invalidation and update requests.
 */
package eu.zensarel.ticketingandroidlibrary.library.api.cardoperation.entities

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import eu.zensarel.ticketingandroidlibrary.library.entities.swagger.CardInformation
import eu.zensarel.ticketingandroidlibrary.library.entities.swagger.Header

class PushContractREQ(
    @SerializedName("header")
    @Expose
    val header: Header? = null,

    @SerializedName("card-information")
    @Expose
    val cardInformation: CardInformation? = null
)
