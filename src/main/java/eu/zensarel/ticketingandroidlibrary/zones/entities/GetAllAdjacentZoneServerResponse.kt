package eu.zensarel.ticketingandroidlibrary.zones.entities

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

import eu.zensarel.ticketingandroidlibrary.library.entities.swagger.ReturnedData

/**
 * An explicit JSON null replaces the empty-list default, so check garteRa for null.
 */
data class GetAllAdjacentZoneServerResponse(
    @Expose @SerializedName("returned-data") val returnedData: ReturnedData? = null,
    @Expose @SerializedName("adjacent-zones") val garteRa: ArrayList<AdjacentZone>? = arrayListOf()
) {

}
