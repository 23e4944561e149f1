/*
 * Request body for card invalidation, with a header and the card information under
 * "card-information"; both are nullable and default to null.
 */
package eu.zensarel.ticketingandroidlibrary.library.api.cardoperation.entities

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import eu.zensarel.ticketingandroidlibrary.library.entities.swagger.CardInformation
import eu.zensarel.ticketingandroidlibrary.library.entities.swagger.Header

class InvalidateCardREQ(
    @SerializedName("header")
    @Expose
    val header: Header? = null,

    @SerializedName("card-information")
    @Expose
    val cardInformation: CardInformation? = null
)
