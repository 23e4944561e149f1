/*
 * Request body for the execution-result call. It reports a step's execution code together with the
 * header, card information and transaction id. Gson writes each property under the hyphenated key
 * given in its SerializedName.
 */
package eu.zensarel.ticketingandroidlibrary.library.api.acknowledge.entities

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

import eu.zensarel.ticketingandroidlibrary.library.entities.swagger.CardInformation
import eu.zensarel.ticketingandroidlibrary.library.entities.swagger.Header
import eu.zensarel.ticketingandroidlibrary.validation.entities.SDKDump

class ExecutionREQ(
        @field:Expose @field:SerializedName("header") var header: Header? = null,
        @field:Expose @field:SerializedName("step") var step: String? = null,
        @field:Expose @field:SerializedName("execution-code") var executionCode: Int? = null,
        @field:Expose @field:SerializedName("card-information") var cardInformation: CardInformation? = null,
        @field:Expose @field:SerializedName("transaction-id") var transactionId: String? = null,
        @field:Expose @field:SerializedName("dump") var dump: SDKDump = SDKDump()
)
