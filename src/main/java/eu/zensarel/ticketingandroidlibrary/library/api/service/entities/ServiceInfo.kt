/*
 * Holds the service configuration carried in a services/info response. Gson reads each field from
 * the key named in its annotation. A missing key leaves the field null, and leaves
 * isInteropActivated false.
 */
package eu.zensarel.ticketingandroidlibrary.library.api.service.entities

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * A plain class rather than a data class, so equals compares identity and toString is the default
 * one.
 */
internal class ServiceInfo (
    @SerializedName("service-id") @Expose val serviceId: Int? = null,
    @SerializedName("faq-url") @Expose val faqUrl: String? = null,
    @SerializedName("support-email") @Expose val supportEmail: String? = null,
    @SerializedName("password-url-reinitialization") @Expose val passwordUrlReinitialization: String? = null,
    @SerializedName("terms-and-conditions-url") @Expose val termsAndConditionsUrl: String? = null,
    @SerializedName("rgpd-url") @Expose val rgpdUrl: String? = null,
    @SerializedName("service-url") @Expose val serviceUrl: String? = null,
    @SerializedName("num-offline-val-max") @Expose val numOfflineValMax: Int? = null,
    @SerializedName("end-operation-time") @Expose val endOperationTime: String? = null,
    @SerializedName("is-interop-activated") @Expose val isInteropActivated: Boolean = false
)
