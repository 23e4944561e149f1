/*
 * Gson-mapped response for loading tariff data: a ReturnedData status plus arrays of contracts,
 * counters and event data, each read from the hyphenated JSON key in its SerializedName.
 */
package eu.zensarel.ticketingandroidlibrary.library.api.sales.entities

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import eu.zensarel.ticketingandroidlibrary.counters.entities.SDKCounter
import eu.zensarel.ticketingandroidlibrary.library.database.eventData.entities.EventData
import eu.zensarel.ticketingandroidlibrary.library.entities.swagger.ContractForApiCalls
import eu.zensarel.ticketingandroidlibrary.library.entities.swagger.ReturnedData

/**
 * All parameters have defaults, so Kotlin emits a no-arg constructor; when a list key is absent,
 * that array stays empty instead of null.
 */
class LoadTariffRESP(
    @SerializedName("returned-data")
    @Expose
    val returnedData: ReturnedData? = null,

    @SerializedName("contract-list")
    @Expose
    val contractList: Array<ContractForApiCalls> = emptyArray(),

    @SerializedName("counter-list")
    @Expose
    val counterList: Array<SDKCounter> = emptyArray(),

    @SerializedName("event-data-list")
    @Expose
    val eventDataList: Array<EventData> = emptyArray(),
)
