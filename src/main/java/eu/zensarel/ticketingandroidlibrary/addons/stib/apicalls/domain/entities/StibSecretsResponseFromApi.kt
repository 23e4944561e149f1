/*
 * Holds the secrets block nested in the server-data reply: client and server data validity,
 * configuration refresh period, and the current time slot.
 */
package eu.zensarel.ticketingandroidlibrary.addons.stib.apicalls.domain.entities

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * Every field defaults to zero or an empty string, so a reply that omits a key yields those values
 * instead of failing. Two of the periods are named as seconds.
 */
class StibSecretsResponseFromApi(
    @SerializedName("client-data-validity")
    @Expose
    val clientDataValidity: Int = 0,
    @SerializedName("client-secret")
    @Expose
    val clientSecret: String = "",
    @SerializedName("configuration-refresh-period")
    @Expose
    val configurationRefreshPeriod: Int = 0,
    @SerializedName("server-data-validity")
    @Expose
    val serverDataValidityInSeconds: Int = 0,
    @SerializedName("time-slot-id")
    @Expose
    val timeSlotId: Long = 0,
    @SerializedName("time-slot-validity")
    @Expose
    val timeSlotValidityInSeconds: Int = 0
)
