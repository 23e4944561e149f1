/*
 * Request body for the card creation call; it carries only a header, which is null unless one is
 * supplied.
 */
package eu.zensarel.ticketingandroidlibrary.library.api.cardoperation.entities

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import eu.zensarel.ticketingandroidlibrary.library.entities.swagger.Header

class CreateCardREQ(
    @SerializedName("header")
    @Expose
    val header: Header? = null
)
