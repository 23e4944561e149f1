/*
 * Body for the last-update-date call; like the other zone requests, it carries only an optional
 * header.
 */
package eu.zensarel.ticketingandroidlibrary.zones.entities

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

import eu.zensarel.ticketingandroidlibrary.library.entities.swagger.Header

data class GetZoneLastUpdateDateRequest(
    @Expose @SerializedName("header") val header: Header? = null
) {
}
