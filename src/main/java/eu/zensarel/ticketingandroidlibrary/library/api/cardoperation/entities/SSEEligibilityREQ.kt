/*
 * Request body for the eligibility check, with a header and device information under "device".
 * Both are vars, so they can be filled in after construction.
 */
package eu.zensarel.ticketingandroidlibrary.library.api.cardoperation.entities

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import eu.zensarel.ticketingandroidlibrary.library.entities.swagger.DeviceInformation
import eu.zensarel.ticketingandroidlibrary.library.entities.swagger.Header

class SSEEligibilityREQ(
    @SerializedName("header")
    @Expose
    var header: Header? = null,

    @SerializedName("device")
    @Expose
    var device: DeviceInformation? = null
)
