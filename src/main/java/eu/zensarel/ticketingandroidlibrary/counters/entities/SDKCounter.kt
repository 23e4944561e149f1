/*
 * Models a ticket counter read and written through Gson, with an id, a type, a service id and
 * several optional variant payloads. getRemainingTicket and isValid read journey counts from those
 * variants. toHexString turns the active variant into a binary string of fixed-width fields and
 * converts it to hex. A type of 2 wins first; otherwise the first non-null variant in declaration
 * order is used. linkedTransportAid has no Gson annotations, so Gson skips it when configured to
 * require @Expose.
 */
package eu.zensarel.ticketingandroidlibrary.counters.entities

import app.support.binaryToHex
import app.support.binaryToHexPadded
import app.support.daysBetweenInverted
import app.support.reportException
import app.support.toBinaryPadded
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import java.util.Date

data class SDKCounter(
    @SerializedName("counter-id") @Expose var counterId: Int = 0,
    @SerializedName("counter-type") @Expose var counterType: Int = 0,
    @SerializedName("service-id") @Expose var serviceId: Int = 0,
    var linkedTransportAid: String = "",
    @SerializedName("counter-type-as-date-and-number-of-journeys") @Expose var counterTypeAsDateAndNumberOfJourneys: SDKCounterTypeAsDateAndNumberOfJourneys? = null,
    @SerializedName("counter-as-number-of-journeys") @Expose var counterAsNumberOfJourneys: SDKCounterTypeAsNumberOfJourneys? = null,
    @SerializedName("counter-as-reverse-number-of-journey") @Expose var counterTypeAsReverseNumberOfJourney: SDKCounterTypeAsReverseNumberOfJourney? = null,
    @SerializedName("counter-as-validity-start-date") @Expose var counterTypeAsValidityStartDate: SDKCounterTypeAsValidityStartDate? = null,
    @SerializedName("counter-as-date-and-number-of-days") @Expose var counterTypeAsDateAndNumberOfDays: SDKCounterTypeAsDateAndNumberOfDays? = null,
    @SerializedName("counter-as-validity-start-time-and-journeys-number") @Expose var counterTypeAsValidityStartTimeAndNumberOfJourneys: SDKCounterTypeAsValidityStartTimeAndNumberOfJourneys? = null,
    @SerializedName("counter-as-validity-start-time-and-days-number") @Expose var counterTypeAsValidityStartTimeAndNumberOfDays: SDKCounterTypeAsValidityStartTimeAndNumberOfDays? = null
) {
    internal fun getRemainingTicket(): Int {
        // A present number-of-journeys variant decides the result even when its count is 0. Only
        // when it is null does the date-and-journeys counterValue apply, and 0 is returned if both
        // are missing. For example, with no number-of-journeys variant and counterValue 5, the
        // result is 5.
        return counterAsNumberOfJourneys?.journeysNumber  ?: counterTypeAsDateAndNumberOfJourneys.takeIf { it?.counterValue != null }?.counterValue ?: 0
    }

    /**
     * The result depends only on the number-of-journeys variant: a count of 3 gives true, while a
     * count of 0 or a missing variant gives false.
     */
    internal fun isValid(date: Date): Boolean {
        return this.counterAsNumberOfJourneys?.let {
            if (it.journeysNumber > 0) true else false
        } ?: false
    }

    // Encodes the first set counter variant as binary fields, then as hex
    internal fun toHexString(): String {
        try {
            // Type 2 is checked before any variant field. If its variant is null, the !! throws,
            // and the catch below returns the zero fallback.
            with(counterType) {
                when (this) {
                    2 -> {
                        // The journey count is written as 24 binary digits before the hex
                        // conversion.
                        return counterAsNumberOfJourneys!!.journeysNumber.toBinaryPadded(24).binaryToHex()
                    }
                }
            }
            // The date part from daysBetweenInverted comes first, followed by the value as 10
            // binary digits.
            if(this.counterTypeAsDateAndNumberOfJourneys != null) {
                return (
                    "${this.counterTypeAsDateAndNumberOfJourneys!!.counterDate?.let { it.daysBetweenInverted() }}" +
                            "${this.counterTypeAsDateAndNumberOfJourneys!!.counterValue?.let { it.toBinaryPadded(10) }}"
                ).binaryToHex()
            }

            // The reverse count fills all 24 binary digits on its own.
            if(this.counterTypeAsReverseNumberOfJourney != null) {
                return (
                    this.counterTypeAsReverseNumberOfJourney!!.counterReverseValue.toInt().toBinaryPadded(24)
                ).binaryToHex()
            }
            // The start time takes 11 bits and counterRFU takes 13, giving 24 bits in total.
            if(this.counterTypeAsValidityStartDate != null) {
                return (
                    this.counterTypeAsValidityStartDate!!.counterValidityStartTime.toInt().toBinaryPadded(11)+
                            this.counterTypeAsValidityStartDate!!.counterRFU.toInt().toBinaryPadded(13)
                ).binaryToHex()
            }
            // Here the 10-bit day count comes before the date part, the opposite order from the
            // date-and-journeys branch.
            if(this.counterTypeAsDateAndNumberOfDays != null) {
                return (
                    this.counterTypeAsDateAndNumberOfDays!!.counterSeasonDays.toInt().toBinaryPadded(10)+
                            this.counterTypeAsDateAndNumberOfDays!!.counterSeasonDate.daysBetweenInverted()
                ).binaryToHex()
            }
            // The start time takes 11 bits and the journey value takes 13.
            if(this.counterTypeAsValidityStartTimeAndNumberOfJourneys != null) {
                return (
                    this.counterTypeAsValidityStartTimeAndNumberOfJourneys!!.counterValidityStartTime.toInt().toBinaryPadded(11)+
                            this.counterTypeAsValidityStartTimeAndNumberOfJourneys!!.counterValue.toInt().toBinaryPadded(13)
                ).binaryToHex()
            }
            // The start time takes 11 bits and the season day count takes 13, the same widths as
            // the branch above.
            if(this.counterTypeAsValidityStartTimeAndNumberOfDays != null) {
                return (
                    this.counterTypeAsValidityStartTimeAndNumberOfDays!!.counterValidityStartTime.toInt().toBinaryPadded(11)+
                            this.counterTypeAsValidityStartTimeAndNumberOfDays!!.counterSeasonDays.toInt().toBinaryPadded(13)
                ).binaryToHex()
            }

            // This is reached when no variant is set and the type is not 2. It gives the same zero
            // result as the error path.
            return "0".binaryToHexPadded(6)
        }catch (e: Exception){
            // Any exception, including a null from !!, is reported here rather than thrown. The
            // caller still receives the zero fallback.
            e.reportException()
            return "0".binaryToHexPadded(6)
        }
    }

    /**
     * getStartDate and getEndDate always return null, so callers never receive a date from this
     * class.
     */
    internal fun getStartDate(): Date? {
        return null
    }

    internal fun getEndDate(): Date? {
        return null
    }

    /**
     * The same properties are compared in declaration order, with variants compared through their
     * own equals. Any new property must be added here and in hashCode together.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is SDKCounter) return false

        if (counterId != other.counterId) return false
        if (counterType != other.counterType) return false
        if (serviceId != other.serviceId) return false
        if (linkedTransportAid != other.linkedTransportAid) return false
        if (counterTypeAsDateAndNumberOfJourneys != other.counterTypeAsDateAndNumberOfJourneys) return false
        if (counterAsNumberOfJourneys != other.counterAsNumberOfJourneys) return false
        if (counterTypeAsReverseNumberOfJourney != other.counterTypeAsReverseNumberOfJourney) return false
        if (counterTypeAsValidityStartDate != other.counterTypeAsValidityStartDate) return false
        if (counterTypeAsDateAndNumberOfDays != other.counterTypeAsDateAndNumberOfDays) return false
        if (counterTypeAsValidityStartTimeAndNumberOfJourneys != other.counterTypeAsValidityStartTimeAndNumberOfJourneys) return false
        if (counterTypeAsValidityStartTimeAndNumberOfDays != other.counterTypeAsValidityStartTimeAndNumberOfDays) return false

        return true
    }

    /**
     * Each field is folded in with a multiplier of 31, and a null variant adds 0. Keeping these
     * fields identical to those in equals keeps equal counters hashing alike.
     */
    override fun hashCode(): Int {
        var result = counterId
        result = 31 * result + counterType
        result = 31 * result + serviceId
        result = 31 * result + linkedTransportAid.hashCode()
        result = 31 * result + (counterTypeAsDateAndNumberOfJourneys?.hashCode() ?: 0)
        result = 31 * result + (counterAsNumberOfJourneys?.hashCode() ?: 0)
        result = 31 * result + (counterTypeAsReverseNumberOfJourney?.hashCode() ?: 0)
        result = 31 * result + (counterTypeAsValidityStartDate?.hashCode() ?: 0)
        result = 31 * result + (counterTypeAsDateAndNumberOfDays?.hashCode() ?: 0)
        result = 31 * result + (counterTypeAsValidityStartTimeAndNumberOfJourneys?.hashCode() ?: 0)
        result = 31 * result + (counterTypeAsValidityStartTimeAndNumberOfDays?.hashCode() ?: 0)
        return result
    }
}
