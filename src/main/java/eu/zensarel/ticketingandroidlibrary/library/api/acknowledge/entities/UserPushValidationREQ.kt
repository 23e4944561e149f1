/*
 * Request body for the validation push, carrying a header and the SDKValidation entries to send.
 */
package eu.zensarel.ticketingandroidlibrary.library.api.acknowledge.entities

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

import eu.zensarel.ticketingandroidlibrary.library.entities.swagger.Header
import eu.zensarel.ticketingandroidlibrary.validation.entities.SDKValidation

class UserPushValidationREQ(
        @field:Expose @field:SerializedName("header") var header: Header? = null,
        @field:Expose @field:SerializedName("validation-list") var validationList: Array<out SDKValidation?>? = null
)
