/*
 * Reply to the execution-result call. returnedData stays null when the JSON has no returned-data
 * key.
 */
package eu.zensarel.ticketingandroidlibrary.library.api.acknowledge.entities

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

import eu.zensarel.ticketingandroidlibrary.library.entities.swagger.ReturnedData

class ExecutionRESP(
        @field:Expose @field:SerializedName("returned-data") var returnedData: ReturnedData? = null
)
