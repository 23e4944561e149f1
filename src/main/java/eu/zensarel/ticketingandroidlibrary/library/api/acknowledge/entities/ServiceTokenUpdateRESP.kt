/*
 * Reply to the token-update call, with returned data and a serial number read from the
 * serial-number key. Either field stays null when its key is absent.
 */
package eu.zensarel.ticketingandroidlibrary.library.api.acknowledge.entities

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

import eu.zensarel.ticketingandroidlibrary.library.entities.swagger.ReturnedData

class ServiceTokenUpdateRESP(
        @field:Expose @field:SerializedName("returned-data") var returnedData: ReturnedData? = null,
        @field:Expose @field:SerializedName("serial-number") var serialNumber: String? = null
)
