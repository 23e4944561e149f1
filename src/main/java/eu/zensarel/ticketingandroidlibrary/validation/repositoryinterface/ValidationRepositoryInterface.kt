package eu.zensarel.ticketingandroidlibrary.validation.repositoryinterface

import eu.zensarel.ticketingandroidlibrary.validation.entities.SDKValidation

/**
 * Only the lookup and the linked delete are scoped by transport AID. deleteAll, deleteDumps and
 * deleteFileDatas clear everything.
 */
interface ValidationRepositoryInterface {

    /**
     * Deletes all [SDKValidation] entities.
     */
    fun deleteAll()

    /**
     * Retrieves all [SDKValidation] entities linked to the given transport AID.
     */
    fun getAllValidationByTransportAid(linkedTransportAid: String?): Array<SDKValidation>

    /**
     * Gets the current number of entries in the table.
     */
    fun getCount(): Int

    /**
     * Inserts the given [SDKValidation] into the repository.
     */
    fun insert(validation: SDKValidation)

    /**
     * Deletes all [SDKValidation] entities for a specific `linkedTransportAid` value.
     */
    fun deleteByLinkedTransportAid(
        linkedTransportAid: String?
    )

    /**
     * Deletes all [Dump] entities.
     */
    fun deleteDumps()

    /**
     * Deletes all [FileData] entities.
     */
    fun deleteFileDatas()

}
