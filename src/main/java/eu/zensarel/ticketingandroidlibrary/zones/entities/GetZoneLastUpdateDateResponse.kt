/*
 * Reply of the last-update-date call, holding the date as an unparsed, nullable string.
 */
package eu.zensarel.ticketingandroidlibrary.zones.entities

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class GetZoneLastUpdateDateResponse(
    @Expose @SerializedName("zone-last-update-date") val zoneLastUpdateDate: String? = ""
) {

}
