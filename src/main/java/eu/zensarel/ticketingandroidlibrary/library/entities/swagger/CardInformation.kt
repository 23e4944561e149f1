/*
 * Collects the card's start-up info and transport application list for JSON, rebuilding both from
 * the local database on construction. A failure is reported and swallowed, so fields not yet
 * assigned keep the values passed in.
 */
package eu.zensarel.ticketingandroidlibrary.library.entities.swagger

import app.container.DatabaseHolder
import app.support.reportException
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class CardInformation(
    @Expose
    @SerializedName("start-upinfo")
    var startUpInfo: StartupInfo? = null,
    @Expose
    @SerializedName("transport-application-list")
    var applicationTransportList: Array<TransportApplicationElement>? = null
) {
    init {
        // Both fields are rebuilt from the local database
        try {
            // A null holder instance throws here and goes to the catch, leaving both fields
            // untouched.
            val database = DatabaseHolder.instance!!
            // Only the first stored start-up row is used; with no rows first() throws, so the
            // transport list below is never read either.
            startUpInfo = database.startupInfoRepository.getAllStartUpInfo().map { values ->
                StartupInfo(
                    values.modifications,
                    values.chipType,
                    values.applicationType,
                    values.applicationSubType,
                    values.softwareIssuer,
                    values.softwareVersion,
                    values.softwareRevision
                )
            }.first()
            // Each stored transport file becomes one element, in repository order; an empty table
            // yields an empty array, not null.
            applicationTransportList =
                database.transportRepository.getAllTransportFiles().map { values ->
                    TransportApplicationElement(
                        AID = values.AID,
                        serviceId = values.serviceId,
                        serialNumber = values.serialNumber,
                        iCCFileId = values.ICCFileId,
                        iDFileId = values.IDFileId
                    )
                }.toTypedArray()
        } catch (e: Exception) {
            e.reportException()
        }
    }
}
