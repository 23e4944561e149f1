/*
 * Decides whether a passenger still lacks an inspection on a network: it finds their latest
 * validation there and checks that network's inspection list. Any exception is reported and
 * counted as missing.
 */
package app.eventdata.validation

import app.support.reportException
import eu.zensarel.ticketingandroidlibrary.library.database.eventData.entities.EventData

/**
 * Checks if an inspection is missing for the given network.
 * Networks: 1=SNCB, 2=STIB, 3=DELIJN
 */
fun isInspectionMissing(eventData: EventData, networkId: Int, passengerNumber: Int): Boolean {
    return try {
        // Sorting newest first makes firstOrNull pick this passenger's most recent validation on
        // this network. Without one, every listed network returns true; with one, a null or empty
        // inspection list still returns true.
        val lastValidation = eventData.getValidationHistoryElements()
            .sortedByDescending { it.validationDate }
            .firstOrNull { it.networkId == networkId && it.passengerNumber == passengerNumber }

        // Any network id other than 1, 2 or 3 always counts as missing.
        when (networkId) {
            2 -> lastValidation == null || eventData.stibInspectionElements.isNullOrEmpty()
            3 -> lastValidation == null || eventData.delijnInspectionElements.isNullOrEmpty()
            1 -> lastValidation == null || eventData.sncbInspectionElements.isNullOrEmpty()
            else -> true
        }
    } catch (exception: Exception) {
        exception.reportException()
        true
    }
}
