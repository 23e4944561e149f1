/*
 * Holds one ticket validation record, with its contract, event, counter and dump data, for
 * conversion to and from JSON with Gson. Each JSON key is the hyphenated name in the property's
 * @SerializedName rather than the Kotlin property name, so renaming a property does not change the
 * JSON, but editing the annotation does. Every property is a var, so any holder can change a
 * record after it is built. The nested SDKDump is written under the "dump" key.
 */
package eu.zensarel.ticketingandroidlibrary.validation.entities

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class SDKValidation(
    var id: Int,

    @Expose
    @SerializedName("validation-date")
    var validationDate: String = "",

    @Expose
    @SerializedName("validation-type")
    var validationType: String = "",

    @Expose
    @SerializedName("qr-code-data")
    var qrCodeData: String = "",

    @Expose
    @SerializedName("counter-count")
    var counterCount: Int = 0,

    @Expose
    @SerializedName("contract-serial-number")
    var contractSerialNumber: String = "",

    @Expose
    @SerializedName("contract-validity-start-date")
    var contractValidityStartDate: String = "",

    @SerializedName("contract-validity-end-date")
    var contractValidityEndDate: String = "",

    @Expose
    @SerializedName("tariff-id")
    var tariffId: String = "",

    @Expose
    @SerializedName("contract-provider")
    var contractProvider: String = "",

    @Expose
    @SerializedName("event-date-stamp")
    var eventDateStamp: String = "",

    @Expose
    @SerializedName("event-time-stamp")
    var eventTimeStamp: String = "",

    @Expose
    @SerializedName("event-network-id")
    var eventNetworkId: String = "",

    @Expose
    @SerializedName("event-code")
    var eventCode: String = "",

    @Expose
    @SerializedName("event-result")
    var eventResult: String = "",

    @Expose
    @SerializedName("event-service-provider")
    var eventServiceProvider: String = "",

    @Expose
    @SerializedName("event-not-ok-counter")
    var eventNotOkCounter: String = "",

    @Expose
    @SerializedName("event-serial-number")
    var eventSerialNumber: String? = null,

    @Expose
    @SerializedName("event-destination")
    var eventDestination: String = "",

    @Expose @SerializedName("event-location-id")
    var eventLocationId: String = "",

    @Expose
    @SerializedName("event-location-gate")
    var eventLocationGate: String = "",

    @Expose
    @SerializedName("event-device")
    var eventDevice: String = "",

    @Expose
    @SerializedName("event-route-number")
    var eventRouteNumber: String = "",

    @Expose
    @SerializedName("event-route-variant")
    var eventRouteVariant: String = "",

    @Expose
    @SerializedName("event-journey-run")
    var eventJourneyRun: String = "",

    @Expose
    @SerializedName("event-vehicle-id")
    var eventVehicleId: String = "",

    @Expose
    @SerializedName("event-location-type")
    var eventLocationType: String = "",

    @Expose
    @SerializedName("event-journey-interchanges")
    var eventJourneyInterchanges: String = "",

    @Expose
    @SerializedName("event-total-journeys")
    var eventTotalJourneys: String = "",

    @Expose
    @SerializedName("event-interchange-passengers")
    var eventInterchangePassengers: String? = null,

    @Expose
    @SerializedName("event-journey-distance")
    var eventJourneyDistance: String = "",

    @Expose
    @SerializedName("event-price-amount")
    var eventPriceAmount: String = "",

    @Expose
    @SerializedName("event-price-unit")
    var eventPriceUnit: String = "",

    @Expose
    @SerializedName("event-contract-pointer")
    var eventContractPointer: String = "",

    @Expose
    @SerializedName("event-authenticator")
    var eventAuthenticator: String = "",

    @Expose
    @SerializedName("event-data-date-first-stamp")
    var eventDataDateFirstStamp: String = "",

    @Expose
    @SerializedName("event-data-time-first-stamp")
    var eventDataTimeFirstStamp: String = "",

    @Expose
    @SerializedName("event-data-first-location")
    var eventDataFirstLocation: String = "",

    @Expose
    @SerializedName("event-data-simulation")
    var eventDataSimulation: String = "",

    @Expose
    @SerializedName("event-data-route-direction")
    var eventDataRouteDirection: String = "",

    @Expose
    @SerializedName("dump")
    var sdkDumpInstance: SDKDump? = null,

    var linkedTransportAid: String = "",

    @Expose
    @SerializedName("counter-before")
    var counterBefore: Int? = null,

    @Expose
    @SerializedName("counter-after")
    var counterAfter: Int? = null,

    @Expose
    @SerializedName("contract-price-amount")
    var contractPriceAmount: Int? = null,

    @Expose
    @SerializedName("contract-validity-info-sale-date")
    var contractValidityInfoSaleDate: String = ""
)
