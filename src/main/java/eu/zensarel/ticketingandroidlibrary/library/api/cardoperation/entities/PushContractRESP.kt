/*
 * Response of the push-contract call: returned data plus contract, counter and event-data lists.
 * Each list defaults to an empty array, so when the object is built with its defaults, a missing
 * list key gives an empty array rather than null. The fields stay nullable, so callers should
 * still allow for null.
 */
package eu.zensarel.ticketingandroidlibrary.library.api.cardoperation.entities

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import eu.zensarel.ticketingandroidlibrary.counters.entities.SDKCounter
import eu.zensarel.ticketingandroidlibrary.library.database.eventData.entities.EventData
import eu.zensarel.ticketingandroidlibrary.library.entities.swagger.ContractForApiCalls
import eu.zensarel.ticketingandroidlibrary.library.entities.swagger.ReturnedData

class PushContractRESP(
    @SerializedName("returned-data")
    @Expose
    val returnedData: ReturnedData? = null,

    @SerializedName("contract-list")
    @Expose
    val contractList: Array<ContractForApiCalls>? = arrayOf(),

    @SerializedName("counter-list")
    @Expose
    val counterList: Array<SDKCounter>? = arrayOf(),

    @SerializedName("event-data-list")
    @Expose
    val eventDataList: Array<EventData>? = arrayOf()
)
