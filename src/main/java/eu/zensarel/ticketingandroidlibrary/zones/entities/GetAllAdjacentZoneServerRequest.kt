/*
 * Request body for the adjacent-zones call; it carries only an optional header under the JSON key
 * header.
 */
package eu.zensarel.ticketingandroidlibrary.zones.entities

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

import eu.zensarel.ticketingandroidlibrary.library.entities.swagger.Header

data class GetAllAdjacentZoneServerRequest(
    @Expose @SerializedName("header") val header: Header? = null
) {
}
