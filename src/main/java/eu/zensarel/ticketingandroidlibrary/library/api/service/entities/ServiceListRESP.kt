/*
 * Result of services/list; serviceList defaults to an empty array, so callers can iterate it when
 * the key is missing.
 */
package eu.zensarel.ticketingandroidlibrary.library.api.service.entities

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import eu.zensarel.ticketingandroidlibrary.library.entities.swagger.ReturnedData

internal data class ServiceListRESP(
    @SerializedName("returned-data") @Expose var returnedData: ReturnedData? = null,
    @SerializedName("service-list") @Expose var serviceList: Array<Service> = arrayOf()
) {
    /**
     * Uses contentToString so the array prints its elements rather than its identity hash.
     */
    override fun toString(): String {
        return "ServiceListRESP(returnedData="+returnedData+", serviceList="+serviceList.contentToString()+')';
    }
}
