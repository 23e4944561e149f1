/*
 * Body for the zones call, holding only an optional header under the JSON key header.
 */
package eu.zensarel.ticketingandroidlibrary.zones.entities

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

import eu.zensarel.ticketingandroidlibrary.library.entities.swagger.Header

data class GetAllZoneServerRequest(
    @Expose @SerializedName("header") val header: Header? = null
) {
}
