/*
 * Request body for the Mobib number check; the caller's customer id goes out under the JSON key
 * pto-internal-reference, next to the header.
 */
package eu.zensarel.ticketingandroidlibrary.library.api.user.domain.entities

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import eu.zensarel.ticketingandroidlibrary.library.entities.swagger.Header

class CheckMobibNumberREQ (

    @Expose
    @SerializedName("header")
    val header: Header? = null,

    @Expose
    @SerializedName("pto-internal-reference")
    val ptoInternalReference: String? = null

)
