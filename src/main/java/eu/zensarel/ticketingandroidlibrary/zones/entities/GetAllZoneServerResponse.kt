/*
 * Parsed reply of the zones call, with returned-data and the zone list; a JSON null for zones
 * overrides the empty-list default.
 */
package eu.zensarel.ticketingandroidlibrary.zones.entities

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

import eu.zensarel.ticketingandroidlibrary.library.entities.swagger.ReturnedData

data class GetAllZoneServerResponse(
    @Expose @SerializedName("returned-data") val returnedData: ReturnedData? = null,
    @Expose @SerializedName("zones") val zones: ArrayList<Zone>? = arrayListOf()
) {

}
