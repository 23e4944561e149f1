/*
 * Gson-mapped request for a tariff list, identified by a header and card information;
 * TariffListRESP is the matching reply.
 */
package eu.zensarel.ticketingandroidlibrary.library.api.sales.entities

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import eu.zensarel.ticketingandroidlibrary.library.entities.swagger.CardInformation
import eu.zensarel.ticketingandroidlibrary.library.entities.swagger.Header

/**
 * Both fields are optional and default to null.
 */
class TariffListREQ(
    @SerializedName("header")
    @Expose
    val header: Header? = null,

    @SerializedName("card-information")
    @Expose
    val cardInformation: CardInformation? = null,
)
