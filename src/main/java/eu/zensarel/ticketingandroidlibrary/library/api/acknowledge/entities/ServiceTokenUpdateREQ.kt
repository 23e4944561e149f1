/*
 * Request body for the token-update call, carrying only a header under the JSON key header.
 */
package eu.zensarel.ticketingandroidlibrary.library.api.acknowledge.entities

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

import eu.zensarel.ticketingandroidlibrary.library.entities.swagger.Header

class ServiceTokenUpdateREQ(
        @field:Expose @field:SerializedName("header") var header: Header? = null
)
