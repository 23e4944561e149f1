/*
 * Request body pairing a header with card information and an SDK dump. All three default to null,
 * and the header's JSON key is its property name.
 */
package eu.zensarel.ticketingandroidlibrary.library.entities.swagger

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

import eu.zensarel.ticketingandroidlibrary.validation.entities.SDKDump

class PendingActionREQ (
    @Expose
    val header: Header? = null,

    @Expose
    @SerializedName("card-information")
    var cardInformation: CardInformation? = null,

    @Expose
    @SerializedName("dump")
    var dump: SDKDump? = null
)
