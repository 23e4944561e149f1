package eu.zensarel.ticketingandroidlibrary.zones.domain.repositoryinterface

import eu.zensarel.ticketingandroidlibrary.zones.entities.Zone

/**
 * There is no per-zone lookup, only a bulk insert, a full read and a full table delete.
 */
interface ZoneRepositoryInterface {
    /**
     * Stores all given `zones` into the [Zone] entity.
     *
     * @param zones An array of [Zone] to save.
     */
    fun insertAll(zones: Array<Zone>)

    /**
     * Gets all the zones entries from the table.
     *
     * @return The zones entries from the table as a list of [Zone]s.
     */
    fun getAllZones(): List<Zone>

    /**
     * Fully delete the entity.
     */
    fun deleteAll()
}
