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
            logDebug("WE ARE IN FUNCTION getParamIsValidToSendToServerForGetStibValidationServerDataRequest, we will get last stib secrets")
            val secrets = stibSecrets ?: return false
            val secretsBinaryString = PaddingHelper.padStart(java.lang.Long.toBinaryString(secrets), "0")
            val timeSlotValidityStartInHoursSinceEpochBinary = secretsBinaryString?.substring(0, 32) ?: ""
            val timeSlotValidityStartInHoursSinceEpoch = java.lang.Long.parseLong(timeSlotValidityStartInHoursSinceEpochBinary, 2)
            logDebug("WE ARE IN FUNCTION getParamIsValidToSendToServerForGetStibValidationServerDataRequest, timeSlotValidityStartInHoursSinceEpoch is $timeSlotValidityStartInHoursSinceEpoch}")
            val timeSlotValidityStartInSecondsSinceEpoch = timeSlotValidityStartInHoursSinceEpoch * 60 * 60
            logDebug("WE ARE IN FUNCTION getParamIsValidToSendToServerForGetStibValidationServerDataRequest, timeSlotValidityStartInSecondsSinceEpoch is $timeSlotValidityStartInSecondsSinceEpoch}")
            val timeSlotEndValidityTimestamp = timeSlotValidityStartInSecondsSinceEpoch + (slotEndOffset?.toLong() ?: 0L)
            logDebug("WE ARE IN FUNCTION getParamIsValidToSendToServerForGetStibValidationServerDataRequest, timeSlotEndValidityTimestamp is $timeSlotEndValidityTimestamp}")
            val serverDataEndValidityTimestamp = System.currentTimeMillis() / 1000 + (serverOffset ?: 0)
            logDebug("WE ARE IN FUNCTION getParamIsValidToSendToServerForGetStibValidationServerDataRequest, serverDataEndValidityTimestamp is $serverDataEndValidityTimestamp}")
            val eventDataFirstDateTime = parseDate(eventDataFirstDateStamp + " " + eventDataFirstTimeStamp)
            logDebug("WE ARE IN FUNCTION getParamIsValidToSendToServerForGetStibValidationServerDataRequest, eventDataFirstDateTime is ${Gson().toJson(eventDataFirstDateTime)}")
            logDebug("WE ARE IN FUNCTION getParamIsValidToSendToServerForGetStibValidationServerDataRequest, travelDuration is $travelDuration")
            val travelEndValidityTimestamp = eventDataFirstDateTime.time / 1000 + ((travelDuration ?: 0) * 60) + 10
            logDebug("WE ARE IN FUNCTION getParamIsValidToSendToServerForGetStibValidationServerDataRequest, travelEndValidityTimestamp is $travelEndValidityTimestamp}")

            if (timeSlotEndValidityTimestamp > travelEndValidityTimestamp && serverDataEndValidityTimestamp > travelEndValidityTimestamp) {
                logDebug("WE ARE IN FUNCTION getParamIsValidToSendToServerForGetStibValidationServerDataRequest, ${timeSlotEndValidityTimestamp > travelEndValidityTimestamp} AND ${serverDataEndValidityTimestamp > travelEndValidityTimestamp}")
                return true
            }
        } catch (e: Exception) {
            e.reportException()
        }
        logDebug("WE ARE IN FUNCTION getParamIsValidToSendToServerForGetStibValidationServerDataRequest, return default false")
        return false
    }

}
