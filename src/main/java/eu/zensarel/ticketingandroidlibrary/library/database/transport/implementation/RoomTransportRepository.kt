/*
 * Gives the SDK access to the transport rows that belong to the current service. Each read filters
 * on, and each write targets, rows whose serviceId equals the id from the shared SdkSettings
 * instance. Every method creates that instance when it is missing. Reads load every row and filter
 * in memory, keeping the first match. The writes and the AID lookup catch any exception, report it
 * and return normally, so callers never see the failure.
 */
package eu.zensarel.ticketingandroidlibrary.library.database.transport.implementation

import eu.zensarel.ticketingandroidlibrary.library.database.transport.entities.Transport
import eu.zensarel.ticketingandroidlibrary.library.database.transport.repositoryinterface.TransportRepositoryInterface

import app.config.SdkSettings
import app.support.reportException

class RoomTransportRepository(
    private val transportDatabaseDao: TransportRepositoryInterface
) {

    fun getAllTransportFiles(): List<Transport> {

        return transportDatabaseDao.getAllTransportsFiles()
    }

    /**
     * Returns an empty string both when no row matches and when anything throws, so callers cannot
     * tell those cases apart.
     */
    fun getCurrentTransportAidForServiceId(): String {
        try {
            return getAllTransportFiles()
                .filter {
                    if (SdkSettings.instance == null) {
                        SdkSettings.instance = SdkSettings()
                    }
                    // Reads the service id again for each row, inside the filter.
                    it.serviceId == SdkSettings.instance!!.getServiceId()
                }
                .firstOrNull()?.AID ?: ""
        } catch (exception: Exception) {
            exception.reportException()
            return ""
        }
    }

    /**
     * Same selection as the AID lookup but with no try/catch, so exceptions reach the caller.
     * Returns null when no row matches.
     */
    fun getCurrentTransportFile() = getAllTransportFiles().filter {
        if (SdkSettings.instance == null) {
            SdkSettings.instance = SdkSettings()
        }
        it.serviceId == SdkSettings.instance!!.getServiceId()
    }.firstOrNull()

    fun insertTransport(transportFile: Transport) {
       try {
        if (SdkSettings.instance == null) {
            SdkSettings.instance = SdkSettings()
        }
        // Replaces whatever serviceId the caller set, so the row is always stored under the
        // current service.
        transportFile.serviceId = SdkSettings.instance!!.getServiceId()
        transportDatabaseDao.insert(transportFile)
    } catch (exception: Exception) {exception.reportException()}
    }

    /**
     * The three update methods lock on this repository object, so they run one at a time within
     * it.
     */
    @Synchronized
    fun updateSerialNumberByServiceId(serialNumber: String) {
        try {
            if (SdkSettings.instance == null) {
                SdkSettings.instance = SdkSettings()
            }
            transportDatabaseDao.updateSerialNumberByServiceId(serialNumber, SdkSettings.instance!!.getServiceId())
        } catch (exception: Exception) {exception.reportException()}
    }

    @Synchronized
    fun updateStatusForTransportEntity(status: Int) {
        try {
        if (SdkSettings.instance == null) {
            SdkSettings.instance = SdkSettings()
        }
        transportDatabaseDao.updateStatusByServiceId(status, SdkSettings.instance!!.getServiceId())
        } catch (exception: Exception) {exception.reportException()}
    }

    @Synchronized
    fun updateTransportEntityFromServiceInfoData(
        nbOfflineValidationMax: Int,
        endOperationTime: String,
        antiPassbackDuration: Int) {
        try {
        if (SdkSettings.instance == null) {
            SdkSettings.instance = SdkSettings()
        }
        // Changes only these three columns, on rows with the current service id. If no such row
        // exists, nothing is changed.
        transportDatabaseDao.updateWithServiceInformationByServiceId(
            nbOfflineValidationMax,
            endOperationTime,
            antiPassbackDuration,
            SdkSettings.instance!!.getServiceId()
        )} catch (exception: Exception) {exception.reportException()}
    }
}
