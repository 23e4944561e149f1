/*
 * Reply to the validation push, shared by the Call and suspend forms. returnedData is null when
 * its key is missing.
 */
package eu.zensarel.ticketingandroidlibrary.library.api.acknowledge.entities

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

import eu.zensarel.ticketingandroidlibrary.library.entities.swagger.ReturnedData

class UserPushValidationRESP(
        @field:Expose @field:SerializedName("returned-data") var returnedData: ReturnedData? = null
)
