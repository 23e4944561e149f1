/*
 * Holds one ticket event record and turns it into the compact hex form the library stores or
 * sends. Scalar fields carry hyphenated Gson names. Per-operator inspection barcode lists and the
 * validation history are kept as JSON strings, and each has a getter/setter pair that decodes or
 * re-encodes the whole list. Every one of those pairs reports any exception through
 * reportException: a getter then returns an empty list, and a setter leaves the stored string
 * unchanged. toHexString writes the fields into a bit string in a fixed order, using presence
 * flags for optional parts, and then converts it to hex.
 */
package eu.zensarel.ticketingandroidlibrary.library.database.eventData.entities

import com.google.gson.Gson
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

import eu.zensarel.ticketingandroidlibrary.addons.delijn.apicalls.domain.entities.DelijnBarCode
import eu.zensarel.ticketingandroidlibrary.addons.sncb.apicalls.domain.entities.SncbBarCode
import eu.zensarel.ticketingandroidlibrary.addons.stib.apicalls.domain.entities.BarCodeDataEntity

import app.model.ValidationHistory
import app.support.reportException
import app.support.toBcdBinary
import app.support.toBinaryPadded
import app.support.daysBetweenBits
import app.support.toMinuteBits
import app.support.parseTime
import app.support.toBinary8
import app.support.binaryToHex
import transport.ValidationModeCodes

class EventData(
    @Expose
    @SerializedName("event-id") var eventId: Int = 0,

    var serviceId: Int = 0,

    var eventDataLinkedTransportAid: String = "",

    @Expose
    @SerializedName("event-contract-pointer")
    var contractPointer: Int = 0,

    @Expose
    @SerializedName("event-version-number")
    var eventVersionNumber: Int = 0,

    @Expose
    @SerializedName("event-date-stamp")
    var eventDateStamp: String = "",

    @Expose
    @SerializedName("event-time-stamp")
    var eventTimeStamp: String = "",

    @Expose
    @SerializedName("event-network-id")
    var eventNetworkId: Int = ValidationModeCodes.codeFor(6),

    @Expose
    @SerializedName("event-service-provider")
    var eventServiceProvider: Int = 0,

    @Expose
    @SerializedName("event-code")
    var eventCode: Int = 0,

    @Expose
    @SerializedName("event-total-journeys")
    var eventTotalJourneys: Int = 0,

    @Expose
    @SerializedName("event-location-id")
    var eventLocationId: String = "0",

    @Expose
    @SerializedName("event-route-number")
    var eventRouteNumber: String = "0",

    @Expose
    @SerializedName("event-journey-run")
    var eventJourneyRun: String = "0",

    @Expose
    @SerializedName("event-device-id")
    var eventDeviceId: String = "0",

    @Expose
    @SerializedName("event-destination")
    var eventDestination: String = "0",

    @Expose
    @SerializedName("event-interchange-passengers")
    var eventInterchangePassengers: Int? = null,

    @Expose
    @SerializedName("event-price-amount")
    var eventPriceAmount: Int? = null,

    @Expose
    @SerializedName("event-data-first-date-stamp")
    var eventDataFirstDateStamp: String = "",

    @Expose
    @SerializedName("event-data-first-time-stamp")
    var eventDataFirstTimeStamp: String = "",

    @Expose
    @SerializedName("event-data-first-location")
    var eventDataFirstLocation: String = "",

    @Expose
    @SerializedName("event-type-transport")
    var eventTypeTransport: String = "",

    @Expose
    @SerializedName("event-type-circumstance")
    var eventTypeCircumstance: Int = 0,

    @Expose
    @SerializedName("contract-provider")
    var contractProvider: String = "",

    @Expose
    @SerializedName("qr-code-data")
    var codeQRData: String = "",

    @Expose
    @SerializedName("tariff-id")
    var tariffId: String = "",

    @SerializedName("inspectionElements")
    var inspectionElements: Map<String, String> = emptyMap(),

    @SerializedName("stibInspectionElements")
    var stibInspectionElements: String? = null,

    @SerializedName("sncbInspectionElements")
    var sncbInspectionElements: String? = null,

    @SerializedName("delijnInspectionElements")
    var delijnInspectionElements: String? = null,

    @SerializedName("validationDataHistory")
    var validationDataHistory: String? = null,

    @SerializedName("counterStartReference")
    var counterStartReference: Int? = null,

    ) {


    // A blank string or the default "0" both count as no destination.
    fun hasEventDestinationFilled(): Boolean {
        return (eventDestination.isNotEmpty() && !eventDestination.isBlank() && eventDestination != "0")
    }

    // Unlike the destination, this field defaults to "", so a new record is unfilled either way.
    fun hasEventFirstLocationFilled(): Boolean {
        return (eventDataFirstLocation.isNotEmpty() && !eventDataFirstLocation.isBlank() && eventDataFirstLocation != "0")
    }


    // Returns a fresh list on each call, so callers must pass an edited list back through
    // setDelijnInspectionElements to keep the changes.
    internal fun getDelijnInspectionElements(): ArrayList<DelijnBarCode> {
        return try {
            // Null or "" skips parsing entirely.
            if (delijnInspectionElements.isNullOrEmpty()) arrayListOf()
            else {
                // This return leaves the function directly. A stored JSON literal null makes
                // fromJson return null, and calling toCollection on it throws; the catch below
                // turns that into an empty list.
                return Gson().fromJson(
                    this.delijnInspectionElements, Array<DelijnBarCode>::class.java
                ).toCollection(arrayListOf())
            }
        } catch (e: Exception) {
            // Malformed JSON also ends up as an empty list, so callers cannot tell it apart from a
            // record with no elements.
            e.reportException()
            arrayListOf()
        }
    }

    internal fun setDelijnInspectionElements(barCodeDataEntities: ArrayList<DelijnBarCode>) {
        try {
            // Replaces the whole stored string; the previous list is not merged.
            delijnInspectionElements = Gson().toJson(barCodeDataEntities)
        } catch (e: Exception) {
            e.reportException()
        }
    }


    // Decodes the SNCB list with the same null, empty and failure handling as the De Lijn getter.
    internal fun getSncbInspectionElements(): ArrayList<SncbBarCode> {
        return try {
            if (sncbInspectionElements.isNullOrEmpty()) arrayListOf()
            else {
                return Gson().fromJson(
                    this.sncbInspectionElements, Array<SncbBarCode>::class.java
                ).toCollection(arrayListOf())
            }
        } catch (e: Exception) {
            e.reportException()
            arrayListOf()
        }
    }

    internal fun setSncbInspectionElements(barCodeDataEntities: ArrayList<SncbBarCode>) {
        try {
            sncbInspectionElements = Gson().toJson(barCodeDataEntities)
        } catch (e: Exception) {
            e.reportException()
        }
    }


    // STIB entries decode as BarCodeDataEntity; otherwise this works like the other getters.
    internal fun getStibInspectionElements(): ArrayList<BarCodeDataEntity> {
        return try {
            if (stibInspectionElements.isNullOrEmpty()) arrayListOf()
            else {
                return Gson().fromJson(
                    this.stibInspectionElements, Array<BarCodeDataEntity>::class.java
                ).toCollection(arrayListOf())
            }
        } catch (e: Exception) {
            e.reportException()
            arrayListOf()
        }
    }

    internal fun setStibInspectionElements(barCodeDataEntities: ArrayList<BarCodeDataEntity>) {
        try {
            stibInspectionElements = Gson().toJson(barCodeDataEntities)
        } catch (e: Exception) {
            e.reportException()
        }
    }

    // The validation history uses the same JSON-string storage as the inspection lists.
    internal fun getValidationHistoryElements(): ArrayList<ValidationHistory> {
        return try {
            if (validationDataHistory.isNullOrEmpty()) arrayListOf()
            else {
                return Gson().fromJson(
                    this.validationDataHistory, Array<ValidationHistory>::class.java
                ).toCollection(arrayListOf())
            }
        } catch (e: Exception) {
            e.reportException()
            arrayListOf()
        }
    }

    // The parameter shadows the property, so this. is required to assign the field.
    internal fun setValidationHistoryElements(validationDataHistory: ArrayList<ValidationHistory>) {
        try {
            this.validationDataHistory = Gson().toJson(validationDataHistory)
        } catch (e: Exception) {
            e.reportException()
        }
    }

    // Encodes the event as a bit stream and returns it as hex; returns "" on failure.
    internal fun toHexString(): String {
        return try {
            var binaryStream = ""
            // The field widths that follow fix the bit offsets a reader expects, so changing any
            // width or the order breaks decoding.
            binaryStream += this.eventVersionNumber.toBcdBinary(6)
            binaryStream += this.eventDateStamp.daysBetweenBits()
            // An empty time still takes its 11 bits, written as zeros, so later offsets do not
            // move.
            binaryStream += if (eventTimeStamp.isNotEmpty()) eventTimeStamp.parseTime().toMinuteBits() else 0.toBinaryPadded(11)
            binaryStream += "0"
            binaryStream += this.eventNetworkId.toBinaryPadded(7)
            binaryStream += this.eventServiceProvider.toBinaryPadded(5)
            binaryStream += this.eventCode.toBinaryPadded(8)
            binaryStream += this.eventTotalJourneys.toBinaryPadded(5)
            binaryStream += this.contractPointer.toBinaryPadded(5)
            // Four presence flags follow in this order: device, a constant 0, journey run, route,
            // location. With the default "0" values all of them are non-empty, so the flags read
            // 10111 and zero-valued payloads are appended.
            binaryStream += if (eventDeviceId.isNotEmpty()) "1" else "0"
            binaryStream += "0"
            binaryStream += if (eventJourneyRun.isNotEmpty()) "1" else "0"
            binaryStream += if (eventRouteNumber.isNotEmpty()) "1" else "0"
            binaryStream += if (eventLocationId.isNotEmpty()) "1" else "0"
            // Payloads come in the reverse order of the flags: location, route, journey run,
            // device. A non-numeric location or route makes toInt throw, and the whole encoding
            // returns "".
            if (eventLocationId.isNotEmpty()) binaryStream += eventLocationId.toInt()
                .toBinaryPadded(16)
            if (eventRouteNumber.isNotEmpty()) binaryStream += eventRouteNumber.toInt()
                .toBinaryPadded(16)
            if (eventJourneyRun.isNotEmpty()) binaryStream += eventJourneyRun.toBinary8()
            if (eventDeviceId.isNotEmpty()) binaryStream += eventDeviceId.toBinary8()
            // A second flag group: constant 0, first date, price, interchange passengers,
            // destination, constant 0. The payloads after it follow in reverse, destination first.
            binaryStream += "0"
            binaryStream += if (eventDataFirstDateStamp.isNotEmpty()) "1" else "0"
            // Null and 0 are treated alike, so a zero price sets no flag and writes no payload.
            binaryStream += if (eventPriceAmount != null && eventPriceAmount != 0) "1" else "0"
            binaryStream += if (eventInterchangePassengers != null && eventInterchangePassengers != 0) "1" else "0"
            // A destination of "0", "" or any non-numeric text gives flag 0 and no 16-bit payload,
            // matching the check on the next encoded field.
            binaryStream += if (eventDestination.toIntOrNull() != null && eventDestination.toIntOrNull() != 0) "1" else "0"
            binaryStream += "0"
            if (eventDestination.toIntOrNull() != null && eventDestination.toIntOrNull() != 0) binaryStream += eventDestination.toInt()
                .toBinaryPadded(16)
            if ((eventInterchangePassengers ?: 0) != 0) binaryStream += (eventInterchangePassengers ?: 0).toBinaryPadded(
                8
            )
            if (eventPriceAmount != null && eventPriceAmount != 0) binaryStream += eventPriceAmount?.toBinaryPadded(
                8
            )
            // Written under the same condition as its flag, so flag and payload stay in step.
            if (eventDataFirstDateStamp.isNotEmpty()) binaryStream += eventDataFirstDateStamp.daysBetweenBits()
            if (eventDataFirstTimeStamp.isNotEmpty()) {
                // The digits are read as a plain number rather than through parseTime; for example
                // "08:30" becomes 830, which fits in 11 bits (the maximum is 2047). No flag marks
                // this field; it is written only when non-empty.
                binaryStream += eventDataFirstTimeStamp.filter { it.isDigit() }.toInt()
                    .toBinaryPadded(11)
            }
            // The literal text "null" is skipped as well as an empty string. Any other non-numeric
            // value throws and makes the result "".
            if (eventDataFirstLocation != "null" && eventDataFirstLocation.isNotEmpty()) {
                binaryStream += eventDataFirstLocation.toInt().toBinaryPadded(16)
            }
            (binaryStream.filter { it.isDigit() }).binaryToHex()
        } catch (e: Exception) {
            // Every failure in the encoding ends up here, and the caller receives "" instead of a
            // partial hex string.
            e.reportException()
            ""
        }
    }


}
