/*
 * Room entity for a holder profile that can also turn itself into a bit string. toBinaryString
 * writes a fixed 011 prefix, then six bits of the profile number read as hexadecimal. After that
 * come the expiration date as day bits, or 14 zeros when the date is empty, and finally nine spare
 * zeros.
 */
package eu.zensarel.ticketingandroidlibrary.library.database.holderprofile.entities

import androidx.room.Entity
import app.support.daysBetweenBits
import app.support.reportException
import app.support.toBinaryPadded
import transport.TransportOperator

@Entity(tableName = "holder_profile_table", primaryKeys = ["holderProfileNumber"])
class HolderProfile(
    var holderProfileNumber : String = "", var holderProfileExpirationDate : String = "", var envId : Int = 0) {

    fun toBinaryString() : String {
        val holderProfileBinaryString = StringBuilder("011")

        val holderProfileExpirationDate = if(this.holderProfileExpirationDate.isEmpty()) "0".repeat(14) else  this.holderProfileExpirationDate.daysBetweenBits()

        // The number is parsed as hex, so "1A" is 26 and lands in the 23..31 branch. Every branch
        // stores that same number in value, so the bits written below do not depend on which
        // branch was taken. An empty or non-hex string throws here, outside the try.
        val transportOperator = when(Integer.parseInt(this.holderProfileNumber, 16)) {
            in (1..4) -> TransportOperator.STIB_MVIB.also { it.value = Integer.parseInt(this.holderProfileNumber, 16) }
            in (5..13) -> TransportOperator.SNCB_NMBS.also { it.value = Integer.parseInt(this.holderProfileNumber, 16) }
            in (14..22) -> TransportOperator.DeLijn.also { it.value = Integer.parseInt(this.holderProfileNumber, 16) }
            in (23..31) -> TransportOperator.TEC_SRWT.also { it.value = Integer.parseInt(this.holderProfileNumber, 16) }
            in (32..36) -> TransportOperator.STIB_MIVB.also { it.value = Integer.parseInt(this.holderProfileNumber, 16) }
            in (37..39) -> TransportOperator.RFU.also { it.value = Integer.parseInt(this.holderProfileNumber, 16) }
            in (40..63) -> TransportOperator.INTEROPERABLE.also { it.value = Integer.parseInt(this.holderProfileNumber, 16) }
            else -> TransportOperator.UNDEFINED.also { it.value = Integer.parseInt(this.holderProfileNumber, 16) }
        }

        // On failure, six zeros keep the field width, so with an empty date the string is still 32
        // characters long.
        holderProfileBinaryString.append(try {
            transportOperator.value.toBinaryPadded(6)
        } catch (e: Exception) {
            e.reportException()
            "0".repeat(6)
        })

        holderProfileBinaryString.append(holderProfileExpirationDate)


        holderProfileBinaryString.append("0".repeat(9)) //spare


        return holderProfileBinaryString.toString()
    }
}
