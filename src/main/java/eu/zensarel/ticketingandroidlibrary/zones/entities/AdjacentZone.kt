/*
 * Gson model of one adjacent-zone record: its id and the ids read from relatedTo.
 */
package eu.zensarel.ticketingandroidlibrary.zones.entities

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class AdjacentZone(
    @Expose @SerializedName("id") var id : Int? = 0,
    @Expose @SerializedName("relatedTo") var zoneRelateds : Array<Int> = emptyArray()
)
