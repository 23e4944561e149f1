/*
 * Passes delete, read and insert calls to the injected ZoneRepositoryInterface, catching any
 * Exception and calling reportException on it. After a failure, writes return silently and
 * getAllZones returns a new empty list.
 */
package eu.zensarel.ticketingandroidlibrary.zones.infra.roomrepository

import app.support.reportException
import eu.zensarel.ticketingandroidlibrary.zones.domain.repositoryinterface.ZoneRepositoryInterface
import eu.zensarel.ticketingandroidlibrary.zones.entities.Zone

/**
* Zone Room Repository
* It implements RoomDatabase repository.
*/
class RoomZoneRepository constructor(
    private val zoneRepositoryInterface: ZoneRepositoryInterface) {

    fun deleteAll() {
        try {
            zoneRepositoryInterface.deleteAll()
        } catch (e: Exception) {
            e.reportException()
        }
    }

    fun getAllZones(): List<Zone> {
        try {
            return zoneRepositoryInterface.getAllZones()
        } catch (e: Exception) {
            e.reportException()
        }

        // Reached only after an exception, so a caller cannot tell a failed read from having no
        // stored zones.
        return ArrayList()
    }

    fun insertAll(zones: Array<Zone>) {
        try {
            zoneRepositoryInterface.insertAll(zones)
        } catch (e: Exception) {
            e.reportException()
        }
    }
}
