/*
 * Result of services/info: the returned-data block plus the service-info payload, each null when
 * its key is absent.
 */
package eu.zensarel.ticketingandroidlibrary.library.api.service.entities

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import eu.zensarel.ticketingandroidlibrary.library.entities.swagger.ReturnedData

internal class ServiceInfoRESP (
    @SerializedName("returned-data") @Expose val returnedData: ReturnedData? = null,
    @SerializedName("service-info") @Expose val serviceInfo: ServiceInfo? = null
)
