/*
 * Concatenates each holder profile's binary string in list order; an empty list, or any conversion
 * that throws (the exception is reported), yields an empty string.
 */
package app.holderprofile.util

import app.support.reportException
import eu.zensarel.ticketingandroidlibrary.library.database.holderprofile.entities.HolderProfile

fun List<HolderProfile>.joinHolderProfilesBinary(): String {
    try {
        return fold("") { result, holderProfile ->  result + holderProfile.toBinaryString() }
    } catch (e: Exception) {
        e.reportException()
    }
    return ""
}
