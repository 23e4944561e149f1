package eu.zensarel.ticketingandroidlibrary.validation.implementation

import app.container.DatabaseHolder
import app.support.reportException
import eu.zensarel.ticketingandroidlibrary.validation.entities.SDKValidation
import eu.zensarel.ticketingandroidlibrary.validation.repositoryinterface.ValidationRepositoryInterface

/**
 * A data repository for [SDKValidation]s.
 *
 * @param validationRepositoryInterface The `ValidationRepositoryInterface` implementation.
 */

class RoomValidationRepository(private val validationRepositoryInterface: ValidationRepositoryInterface) {

    /**
     * Retrieves the [SDKValidation] entities linked to the current transport AID.
     *
     * @return An optional array of SDKValidation models, or null if
     * an exception occurred.
     */
    fun getAllValidation(): Array<SDKValidation>? {
        // The `!!` runs inside the try, so an unset DatabaseHolder is reported and returns null
        // like any query failure. Callers cannot tell an error from missing data.
        return try {
            validationRepositoryInterface.getAllValidationByTransportAid(
                DatabaseHolder.instance!!.getTransportRepository().getCurrentTransportAidForServiceId()
            )
        } catch (e: Exception) {
            e.reportException()
            null
        }
    }

    /**
     * Gets the current number of entries in the table.
     *
     * @return The current number of entries in the table.
     */
    fun getCount(): Int {
        // Unlike the other methods, this has no try, so storage exceptions reach the caller.
        return validationRepositoryInterface.getCount()
    }

    /**
     * Inserts the given [SDKValidation] into the repository.
     *
     * @param validation The SDKValidation model to insert.
     */
    fun insertValidation(validation: SDKValidation) {
        // Failures are reported and swallowed, so the caller gets no signal that nothing was
        // stored.
        try {
            validationRepositoryInterface.insert(validation)
        } catch (e: Exception) {
            e.reportException()
        }
    }

    /**
     * Deletes the [SDKValidation] entities linked to the current transport AID,
     * then all dumps and file data. [serviceId] is not used.
     */
    fun deleteByServiceId(
        serviceId: Int
    ) {
        try {
            validationRepositoryInterface.deleteByLinkedTransportAid(
                DatabaseHolder.instance!!.getTransportRepository()
                    .getCurrentTransportAidForServiceId()
            )
            // Dump and file data deletion clears whole tables, not just the current AID. A failure
            // in an earlier step skips the later ones.
            validationRepositoryInterface.deleteDumps()
            validationRepositoryInterface.deleteFileDatas()
        } catch (e: Exception) {
            e.reportException()
        }
    }


}
