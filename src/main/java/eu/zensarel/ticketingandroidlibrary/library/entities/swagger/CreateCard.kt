/*
 * Wraps a token with the card information sent when creating a card; both parts default to null.
 */
package eu.zensarel.ticketingandroidlibrary.library.entities.swagger

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class CreateCard(
    @Expose
    @SerializedName("token")
    var token: String? = null,
    @Expose
    @SerializedName("card-information")
    var cardInformation: CreateCardInformation? = null
)
