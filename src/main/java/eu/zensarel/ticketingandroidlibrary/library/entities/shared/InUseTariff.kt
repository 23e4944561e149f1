/*
 * Holds one tariff in use with the details of its validation event, and overrides toString,
 * hashCode and equals. The text form renders both validation dates through Joda-Time and the
 * elapsed time as hours:minutes:seconds. hashCode and equals cover the same sixteen properties, so
 * equal instances always hash alike.
 */
package eu.zensarel.ticketingandroidlibrary.library.entities.shared

import transport.TimeParts
import org.joda.time.DateTime
import java.util.Date
import java.util.Locale

/**
 * Only timeSinceLastValidation can be reassigned, and it feeds both hashCode and equals, so
 * reassigning it while the instance is in a hash-based set or is a map key changes its hash there.
 */
data class InUseTariff(
        val tariff: Tariff,
        val contractSerialNumber: String,
        val firstValidationDate: Date,
        val lastValidationDate: Date,
        val eventNetworkId: Int,
        val eventServiceProvider: Int,
        val eventCode: Int,
        val numberOfPassengers: Int,
        val eventLocationId: String,
        val eventRouteNumber: String,
        val eventJourneyRun: String,
        val eventDevice: String,
        val eventDestination: String,
        val numberOfInterchangePassengers: Int,
        val eventDataFirstLocation: String,
        var timeSinceLastValidation: TimeParts
) {

    override fun toString(): String {

        // Each date is wrapped in a Joda DateTime in the default time zone and printed with a
        // French day abbreviation. The time parts are joined without padding, so 1 hour, 5 minutes
        // and 9 seconds prints as 1:5:9. trimIndent drops the blank first and last lines and the
        // shared indentation.
        return """
            tariff : ${tariff}
            contractSerialNumber : ${contractSerialNumber}
            firstValidationDate : ${DateTime(firstValidationDate).toString("E dd/MM/yyyy HH:mm:ss", Locale.FRENCH)}
            lastValidationDate : ${DateTime(lastValidationDate).toString("E dd/MM/yyyy HH:mm:ss", Locale.FRENCH)}
            eventNetworkId : ${eventNetworkId}
            eventServiceProvider : ${eventServiceProvider}
            eventCode : ${eventCode}
            numberOfPassengers : ${numberOfPassengers}
            eventLocationId : ${eventLocationId}
            eventRouteNumber : ${eventRouteNumber}
            eventJourneyRun : ${eventJourneyRun}
            eventDevice : ${eventDevice}
            eventDestination : ${eventDestination}
            numberOfInterchangePassengers : ${numberOfInterchangePassengers}
            eventDataFirstLocation : ${eventDataFirstLocation}
            timeSinceLastValidation : ${timeSinceLastValidation.hours}:${timeSinceLastValidation.minutes}:${timeSinceLastValidation.seconds}
        """.trimIndent()
    }

    /**
     * Folds the properties in declaration order, multiplying by 31 before adding the next hash,
     * and Int properties are added directly. For example, from h the second step gives h*31 +
     * contractSerialNumber.hashCode(), and overflow wraps around.
     */
    override fun hashCode(): Int {
        var result = tariff.hashCode()
        result = result * 31 + contractSerialNumber.hashCode()
        result = result * 31 + firstValidationDate.hashCode()
        result = result * 31 + lastValidationDate.hashCode()
        result = result * 31 + eventNetworkId
        result = result * 31 + eventServiceProvider
        result = result * 31 + eventCode
        result = result * 31 + numberOfPassengers
        result = result * 31 + eventLocationId.hashCode()
        result = result * 31 + eventRouteNumber.hashCode()
        result = result * 31 + eventJourneyRun.hashCode()
        result = result * 31 + eventDevice.hashCode()
        result = result * 31 + eventDestination.hashCode()
        result = result * 31 + numberOfInterchangePassengers
        result = result * 31 + eventDataFirstLocation.hashCode()
        result = result * 31 + timeSinceLastValidation.hashCode()
        return result
    }

    /**
     * Any object that is not an InUseTariff, null included, is unequal. The sixteen properties
     * hashed above are then compared with == in the same order, stopping at the first mismatch.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is InUseTariff) return false

        if (tariff != other.tariff) return false
        if (contractSerialNumber != other.contractSerialNumber) return false
        if (firstValidationDate != other.firstValidationDate) return false
        if (lastValidationDate != other.lastValidationDate) return false
        if (eventNetworkId != other.eventNetworkId) return false
        if (eventServiceProvider != other.eventServiceProvider) return false
        if (eventCode != other.eventCode) return false
        if (numberOfPassengers != other.numberOfPassengers) return false
        if (eventLocationId != other.eventLocationId) return false
        if (eventRouteNumber != other.eventRouteNumber) return false
        if (eventJourneyRun != other.eventJourneyRun) return false
        if (eventDevice != other.eventDevice) return false
        if (eventDestination != other.eventDestination) return false
        if (numberOfInterchangePassengers != other.numberOfInterchangePassengers) return false
        if (eventDataFirstLocation != other.eventDataFirstLocation) return false
        if (timeSinceLastValidation != other.timeSinceLastValidation) return false

        return true
    }
}
