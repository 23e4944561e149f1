/*
 * Decides whether to request Stib validation data by checking that both the time slot carried in
 * the secrets value and the server data window last past the current travel. All timestamps are
 * compared in seconds since the epoch. A null secrets value, a failed check or any exception gives
 * false.
 */
package app.arith

import app.support.PaddingHelper
import app.support.logDebug
import app.support.parseDate
import app.support.reportException
import com.google.gson.Gson

object StibValidator {

    fun isValidForStibRequest(
        eventDataFirstDateStamp: String,
        eventDataFirstTimeStamp: String,
        travelDuration: Int?,
        stibSecrets: Long?,
        slotEndOffset: Int?,
        serverOffset: Int?
    ): Boolean {
        try {
            "WE ARE IN FUNCTION getParamIsValidToSendToServerForGetStibValidationServerDataRequest, we will get last stib secrets".logDebug()
            val secrets = stibSecrets ?: return false
            // The secrets Long becomes a binary string padded by PaddingHelper, and its first 32
            // characters are read back as a base-2 count of hours since the epoch.
            val secretsBinaryString = with(PaddingHelper) { java.lang.Long.toBinaryString(secrets).padStart("0") }
            val timeSlotValidityStartInHoursSinceEpochBinary = secretsBinaryString?.substring(0, 32) ?: ""
            val timeSlotValidityStartInHoursSinceEpoch = java.lang.Long.parseLong(timeSlotValidityStartInHoursSinceEpochBinary, 2)
            "WE ARE IN FUNCTION getParamIsValidToSendToServerForGetStibValidationServerDataRequest, timeSlotValidityStartInHoursSinceEpoch is $timeSlotValidityStartInHoursSinceEpoch}".logDebug()
            // Example: an hour count of 500000 becomes 1,800,000,000 seconds.
            val timeSlotValidityStartInSecondsSinceEpoch = timeSlotValidityStartInHoursSinceEpoch * 60 * 60
            "WE ARE IN FUNCTION getParamIsValidToSendToServerForGetStibValidationServerDataRequest, timeSlotValidityStartInSecondsSinceEpoch is $timeSlotValidityStartInSecondsSinceEpoch}".logDebug()
            // A null slotEndOffset adds nothing to the slot start.
            val timeSlotEndValidityTimestamp = timeSlotValidityStartInSecondsSinceEpoch + (slotEndOffset?.toLong() ?: 0L)
            "WE ARE IN FUNCTION getParamIsValidToSendToServerForGetStibValidationServerDataRequest, timeSlotEndValidityTimestamp is $timeSlotEndValidityTimestamp}".logDebug()
            // The server data end is the current time in seconds plus serverOffset, or just the
            // current time when serverOffset is null.
            val serverDataEndValidityTimestamp = System.currentTimeMillis() / 1000 + (serverOffset ?: 0)
            "WE ARE IN FUNCTION getParamIsValidToSendToServerForGetStibValidationServerDataRequest, serverDataEndValidityTimestamp is $serverDataEndValidityTimestamp}".logDebug()
            val eventDataFirstDateTime = (eventDataFirstDateStamp + " " + eventDataFirstTimeStamp).parseDate()
            "WE ARE IN FUNCTION getParamIsValidToSendToServerForGetStibValidationServerDataRequest, eventDataFirstDateTime is ${Gson().toJson(eventDataFirstDateTime)}".logDebug()
            "WE ARE IN FUNCTION getParamIsValidToSendToServerForGetStibValidationServerDataRequest, travelDuration is $travelDuration".logDebug()
            // Travel ends travelDuration minutes after the first event, plus a 10-second margin;
            // e.g. a first event at second 1,000,000 with 60 minutes gives 1,003,610.
            val travelEndValidityTimestamp = eventDataFirstDateTime.time / 1000 + ((travelDuration ?: 0) * 60) + 10
            "WE ARE IN FUNCTION getParamIsValidToSendToServerForGetStibValidationServerDataRequest, travelEndValidityTimestamp is $travelEndValidityTimestamp}".logDebug()

            // Both ends must be strictly later than the travel end, so a tie returns false.
            if (timeSlotEndValidityTimestamp > travelEndValidityTimestamp && serverDataEndValidityTimestamp > travelEndValidityTimestamp) {
                "WE ARE IN FUNCTION getParamIsValidToSendToServerForGetStibValidationServerDataRequest, ${timeSlotEndValidityTimestamp > travelEndValidityTimestamp} AND ${serverDataEndValidityTimestamp > travelEndValidityTimestamp}".logDebug()
                return true
            }
        } catch (e: Exception) {
            e.reportException()
        }
        "WE ARE IN FUNCTION getParamIsValidToSendToServerForGetStibValidationServerDataRequest, return default false".logDebug()
        return false
    }

}
