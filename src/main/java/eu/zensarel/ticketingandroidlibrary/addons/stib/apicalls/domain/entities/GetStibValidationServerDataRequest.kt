/*
 * Gson maps this request body to hyphenated JSON names, carrying the header, contract serial
 * number, counter, passenger total, customer reference and first-travel timestamp.
 */
package eu.zensarel.ticketingandroidlibrary.addons.stib.apicalls.domain.entities

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

import eu.zensarel.ticketingandroidlibrary.library.entities.swagger.Header

/**
 * Every field except paramValidity must be supplied, and paramValidity defaults to true. The
 * timestamp is carried as a preformatted string rather than a Date.
 */
data class GetStibValidationServerDataRequest (
    @SerializedName("header")
    @Expose
    val header: Header,

    @SerializedName("contract-serial-number")
    @Expose
    val contractSerialNumber: String,

    @SerializedName("counter-reference")
    @Expose
    val counterReference: Int,

    @SerializedName("param-validity")
    @Expose
    val paramValidity: Boolean = true,

    @SerializedName("passenger-total")
    @Expose
    val passengerTotal: Int,

    @SerializedName("remote-customer-reference")
    @Expose
    val remoteCustomerReference: String,

    @SerializedName("travel-first-date-and-time-stamp")
    @Expose
    val travelFirstDateAndTimeStamp: String,

    )
