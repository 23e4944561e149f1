/*
 * Gson-mapped tariff list reply: a status block, the SDKTariff entries and a count read from
 * "nb-empty-contracts".
 */
package eu.zensarel.ticketingandroidlibrary.library.api.sales.entities

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import eu.zensarel.ticketingandroidlibrary.library.entities.swagger.ReturnedData
import eu.zensarel.ticketingandroidlibrary.tariff.entities.SDKTariff

/**
 * nbEmptyContracts is a nullable Int, so a missing key reads as null and stays distinct from a
 * returned 0.
 */
class TariffListRESP(

    @SerializedName("returned-data")
    @Expose
    val returnedData: ReturnedData? = null,

    @SerializedName("tariff-list")
    @Expose
    val tariffList: Array<SDKTariff>? = null,

    @SerializedName("nb-empty-contracts")
    @Expose
    val nbEmptyContracts: Int? = null
)
