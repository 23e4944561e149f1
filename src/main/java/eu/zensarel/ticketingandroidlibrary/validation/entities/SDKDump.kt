/*
 * Describes a card dump for Gson serialization, writing each exposed field under a hyphenated JSON
 * key. It carries the card image files and the contract list for that dump.
 */
package eu.zensarel.ticketingandroidlibrary.validation.entities

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import eu.zensarel.ticketingandroidlibrary.library.entities.swagger.ContractElementForSupervisionForApiCalls
import java.util.UUID

data class SDKDump(
    @Expose
    @SerializedName("application-dump-reference")
    val applicationDumpReference: String = UUID.randomUUID().toString(),
    @Expose
    @SerializedName("calypso-number")
    val calypsoNumber: String? = null,
    @Expose
    @SerializedName("customer-id")
    var customerId: String = "",
    @Expose
    @SerializedName("dump-date")
    val dumpDate: String? = null,
    @Expose
    @SerializedName("dump-type")
    val dumpType: Int? = null,
    @Expose
    @SerializedName("card-image")
    var cardImage: List<SDKFileData>? = null,
    @Expose
    @SerializedName("contract-list")
    var contractList: List<ContractElementForSupervisionForApiCalls>? = null,
)
