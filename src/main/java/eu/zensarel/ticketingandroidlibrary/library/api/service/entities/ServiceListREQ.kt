/*
 * Body for services/list, which carries only the header under the "header" key.
 */
package eu.zensarel.ticketingandroidlibrary.library.api.service.entities

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import eu.zensarel.ticketingandroidlibrary.library.entities.swagger.Header

internal class ServiceListREQ (
    @SerializedName("header") @Expose var header: Header? = null
)
