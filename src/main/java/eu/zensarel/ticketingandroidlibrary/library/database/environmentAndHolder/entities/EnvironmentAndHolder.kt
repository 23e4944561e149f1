/*
 * Holds environment and holder fields mapped from JSON keys through Gson annotations, and packs
 * them into a bit layout returned as hex. toHexString builds a string of '0' and '1' characters
 * field by field, then writes a presence bitmap. It next appends the optional holder blocks, each
 * behind a check like the one that set its bitmap bit, then the profile count and profiles. The
 * bits are zero-filled to at least 464 before hex conversion, and any exception yields an empty
 * string.
 */
package eu.zensarel.ticketingandroidlibrary.library.database.environmentAndHolder.entities

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import eu.zensarel.ticketingandroidlibrary.library.database.holderprofile.entities.HolderProfile
import app.holderprofile.util.joinHolderProfilesBinary
import app.support.binaryToHex
import app.support.daysBetweenBits
import app.support.parseDateAlt
import app.support.reportException
import app.support.toBcdBinary
import app.support.toBcdBits
import app.support.toBinaryPadded
import java.util.Calendar
import java.util.TimeZone

class EnvironmentAndHolder (

    var envAndHolderLinkedTransportAid: String = "",

    @Expose
    @SerializedName("service-id")
    var serviceId: Int = 0,

    @SerializedName("env-id")
    var envId: Int = 0,

    @Expose
    @SerializedName("env-application-version-number")
    var envApplicationVersionNumber: Int? = 0,

    @Expose
    @SerializedName("env-network-id")
    var envNetworkId: String? = "0",

    @Expose
    @SerializedName("env-application-issuer-id")
    var envApplicationIssuerId: Int? = 0,

    @Expose
    @SerializedName("env-application-validity-end-date")
    var envApplicationValidityEndDate: String? = "",

    @Expose
    @SerializedName("holder-birth-date")
    var holderBirthDate: String? = "",

    @Expose
    @SerializedName("holder-id-number")
    var holderIdNumber: String? = "",

    @Expose
    @SerializedName("holder-info-gender")
    var holderInfosGender: String = "",

    @Expose
    @SerializedName("holder-info-language")
    var holderInfosLanguage: String = "",

    @Expose
    @SerializedName("holder-zip-code")
    var holderZipCode: String? = "",

    @Expose
    @SerializedName("holder-info-company")
    var holderInfosCompany: Int = 0,

    @Expose
    @SerializedName("holder-profile-list")
    var holderProfileList: Array<HolderProfile>? = arrayOf()

) {

    /**
     * Callers get "" instead of an exception when any step fails, so an empty result means the
     * encoding did not complete.
     */
    internal fun toHexString(): String {
        return try {
            var tempString = ""

            // A null version number is encoded as 0.
            tempString += (this.envApplicationVersionNumber ?: 0).toBinaryPadded(6)

            tempString += "0000" // vide
            tempString += "111"

            // Null, empty or non-numeric network ids all fall back to 0, so "12A" and "" encode
            // the same way.
            tempString += if (!this.envNetworkId.isNullOrEmpty()) {
                if (this.envNetworkId!!.toIntOrNull() != null) {
                    this.envNetworkId!!.toInt().toBcdBinary(24)
                } else {
                    0.toBcdBinary(24)
                }
            } else {
                0.toBcdBinary(24)
            }

            // A null issuer id is encoded as 0, and a null end date is passed on as "0" to
            // daysBetweenBits.
            tempString += (this.envApplicationIssuerId ?: 0).toBinaryPadded(5)

            tempString += (this.envApplicationValidityEndDate ?: "0").daysBetweenBits()

            // presence bitmap, appended in reverse order
            var bitmap = "0" // vide
            bitmap += if (!(this.holderBirthDate ?: "").isNullOrEmpty()) "110" else "000"
            bitmap += "0" // vide
            bitmap += if (!(this.holderIdNumber ?: "").isNullOrEmpty()) "1" else "0"
            bitmap += "0" // vide
            bitmap += if (this.holderInfosCompany != 0) "1" else "0"
            // A null profile list also sets this bit, because null?.isEmpty() is not true.
            bitmap += if (this.holderProfileList?.isEmpty() == true) "0" else "1"
            bitmap += "0" // vide

            // The flags are reversed before appending, so the last flag comes first: with only a
            // birth date and profiles, "0110000010" becomes "0100000110".
            tempString += bitmap.reversed()
            //conversion date de naissance
            if (!this.holderBirthDate.isNullOrEmpty()) {
                // If parsing returns null, no date bits are appended, although the bitmap already
                // marks the date as present.
                val date = this.holderBirthDate?.let { it.parseDateAlt() }
                if (date != null) {
                    val calendar = Calendar.getInstance(TimeZone.getDefault())
                    calendar.time = date
                    val year = calendar.get(Calendar.YEAR)
                    // Calendar.MONTH counts from zero, hence the +1.
                    val month = calendar.get(Calendar.MONTH) + 1
                    val day = calendar.get(Calendar.DAY_OF_MONTH)
                    val dateCorrectFormat = year.toString() + String.format("%02d", month) + String.format("%02d", day)

                    tempString += try {
                        if (dateCorrectFormat == "00000000") {
                            "0".repeat(32)
                        } else {
                            var bcd = ""
                            // Each of the eight digits becomes its own 4-bit field: 7 March 1990
                            // gives "19900307", which yields 32 bits.
                            for (figure in dateCorrectFormat.chunked(1)) {
                                bcd += figure.toInt().toBcdBinary(4)
                            }
                            bcd
                        }
                    } catch (e: Exception) {
                        e.reportException()
                        "0".repeat(32)
                    }
                }
            }

            // The id number is written only when it is non-empty, the same test that set its
            // bitmap bit.
            if (!this.holderIdNumber.isNullOrEmpty()) {
                tempString += this.holderIdNumber!!.toBcdBits()
            }

            // This whole block depends only on a non-zero company, the same test as the company
            // bit, so gender, language and zip code are dropped when the company is 0, even if
            // they are set.
            if (this.holderInfosCompany != 0) {
                // A non-numeric or empty gender, language or zip code falls back to 0 at the same
                // width, which keeps the following field offsets fixed.
                tempString += if (!this.holderInfosGender.isNullOrEmpty() && this.holderInfosGender.toIntOrNull() != null) {
                    this.holderInfosGender.toInt().toBcdBinary(2)
                } else {
                    0.toBcdBinary(2)
                }

                tempString += if (!this.holderInfosLanguage.isNullOrEmpty() && this.holderInfosLanguage.toIntOrNull() != null) {
                    this.holderInfosLanguage.toInt().toBcdBinary(3)
                } else {
                    0.toBcdBinary(3)
                }

                tempString += if (!this.holderZipCode.isNullOrEmpty() && this.holderZipCode!!.toIntOrNull() != null) {
                    this.holderZipCode!!.toInt().toBcdBinary(14)
                } else {
                    0.toBcdBinary(14)
                }

                // A constant 5-bit zero field always precedes the company value.
                tempString += 0.toBcdBinary(5)
                tempString += this.holderInfosCompany.toBcdBinary(5)
            }

            //HOLDER PROFILE LIST
            tempString += (this.holderProfileList?.size ?: 0).toBinaryPadded(4) // compte des profils
            if (!this.holderProfileList.isNullOrEmpty()) {
                // Profile bits follow the count only when at least one profile exists.
                tempString += this.holderProfileList?.let { it.toList().joinHolderProfilesBinary() }
            }

            //complete
            if (tempString.length < 464) {
                (464 - tempString.length).let {
                    // Shorter strings are zero-filled to 464 bits, while longer ones are left as
                    // they are, so the hex can exceed that length.
                    tempString += "0".repeat(it)
                }
            }

            // The finished bit string is converted to hex here.
            tempString.binaryToHex()

        } catch (e: Exception) {
            // The failure is reported before the empty string is returned.
            e.reportException()
            ""
        }
    }
}
