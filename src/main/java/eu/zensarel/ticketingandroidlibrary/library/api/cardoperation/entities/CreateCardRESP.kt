/*
 * Response of the card creation call, mapped from the JSON keys "returned-data" and "create-card".
 * Either field stays null when the response omits its key.
 */
package eu.zensarel.ticketingandroidlibrary.library.api.cardoperation.entities

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import eu.zensarel.ticketingandroidlibrary.library.entities.swagger.CreateCard
import eu.zensarel.ticketingandroidlibrary.library.entities.swagger.ReturnedData

class CreateCardRESP(
    @SerializedName("returned-data")
    @Expose
    val returnedData: ReturnedData? = null,

    @SerializedName("create-card")
    @Expose
    val createCard: CreateCard? = null
)
