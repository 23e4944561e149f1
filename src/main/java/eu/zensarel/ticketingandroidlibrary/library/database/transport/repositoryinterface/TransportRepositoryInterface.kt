/*
 * Declares the storage operations for Transport records: whole-record insert and update, bulk
 * delete, count and listing, plus lookups and single-field updates addressed by an integer
 * serviceId.
 */
package eu.zensarel.ticketingandroidlibrary.library.database.transport.repositoryinterface

import eu.zensarel.ticketingandroidlibrary.library.database.transport.entities.Transport

interface TransportRepositoryInterface {
    abstract fun insert(transportFile: Transport)
    abstract fun update(transportFile: Transport)
    abstract fun deleteAll()
    abstract fun getCount(): Int
    abstract fun getAllTransportsFiles(): List<Transport>

    abstract fun getTransportFile(serviceId: Int): Transport?
    abstract fun getSerialNumberByServiceId(serviceId: Int): String?
    abstract fun updateSerialNumberByServiceId(serialNumber: String?, serviceId: Int)
    abstract fun updateStatusByServiceId(status: Int, serviceId: Int)

    /**
     * Sets three fields of the record matching serviceId together in a single call.
     */
    abstract fun updateWithServiceInformationByServiceId(
            nbOfflineValidationMax: Int,
            endOperationTime: String?,
            antiPassbackDuration: Int,
            serviceId: Int
    )

}
