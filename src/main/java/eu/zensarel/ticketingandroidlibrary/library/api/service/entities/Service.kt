/*
 * Holds one entry of the service list, which Gson fills from the hyphenated keys; every field has
 * a default, so a key absent from the JSON keeps its default.
 */
package eu.zensarel.ticketingandroidlibrary.library.api.service.entities

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

internal data class Service(
    @SerializedName("service-id") @Expose val serviceId: Int? = 0,
    @SerializedName("aid") @Expose val AID: String? = "",
    @SerializedName("name") @Expose val name: String? = "",
    @SerializedName("description") @Expose val description: String? = ""
) {
    /**
     * Built by concatenation, so a null field prints as "null".
     */
    override fun toString(): String {
        return "Service(serviceId="+serviceId+", AID="+AID+", name="+name+", description="+description+')';
    }
}
