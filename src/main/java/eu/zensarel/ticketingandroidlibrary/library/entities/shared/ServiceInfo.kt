/*
 * Carries a service's help links, support email and operating limits, keyed by serviceId.
 */
package eu.zensarel.ticketingandroidlibrary.library.entities.shared

/**
 * The last three fields are non-null, defaulting to 0 or an empty string.
 */
data class ServiceInfo(
    val serviceId: Int? = 0,
    val faqUrl: String? = "",
    val supportEmail: String? = "",
    val termsAndConditionsUrl: String? = "",
    val rgpdUrl: String? = "",
    val serviceUrl: String? = "",
    val numOfflineValMax: Int = 0,
    val endOperationTime: String = "",
    val antiPassbackDuration: Int = 0
)
