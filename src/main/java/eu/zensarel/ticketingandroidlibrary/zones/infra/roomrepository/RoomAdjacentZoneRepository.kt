/*
 * Wraps an AdjacentZoneRepositoryInterface so that no Exception it throws leaves this class. Each
 * method catches the exception, calls reportException on it and falls back to a default. Reads
 * give false or an empty list, and writes just return.
 */
package eu.zensarel.ticketingandroidlibrary.zones.infra.roomrepository

import app.support.reportException
import eu.zensarel.ticketingandroidlibrary.zones.domain.repositoryinterface.AdjacentZoneRepositoryInterface
import eu.zensarel.ticketingandroidlibrary.zones.entities.AdjacentZone

/**
* AdjacentZone Room Repository
* It implements RoomDatabase for gartera
*/
class RoomAdjacentZoneRepository constructor(
    private val adjacentZoneRepositoryInterface: AdjacentZoneRepositoryInterface) {

    /**
     * Looks up the entry for zoneIdA and checks its zoneRelateds for zoneIdB. For example, if that
     * entry lists 3 and 5, then zoneIdB 5 gives true and 4 gives false. A missing entry or a
     * thrown exception also gives false.
     */
    fun areFollowingZoneAdjacent(zoneIdA: Int, zoneIdB: Int) : Boolean {
        try {
            val adjacentZone = adjacentZoneRepositoryInterface.getAdjacentZoneFor(zoneIdA)

            if (adjacentZone != null) {
                return adjacentZone.zoneRelateds.contains(zoneIdB)
            }
        } catch (e: Exception) {
            e.reportException()
        }

        return false
    }

    fun deleteAll() {
        try {
            adjacentZoneRepositoryInterface.deleteAll()
        } catch (e: Exception) {
            e.reportException()
        }
    }

    fun getAllGarteRa(): List<AdjacentZone> {
        try {
            return adjacentZoneRepositoryInterface.getAllGarteRa()
        } catch (e: Exception) {
            e.reportException()
        }

        return ArrayList()
    }

    fun insertAll(garteRa: Array<AdjacentZone>) {
        try {
            adjacentZoneRepositoryInterface.insertAll(garteRa)
        } catch (e: Exception) {
            e.reportException()
        }
    }
}
