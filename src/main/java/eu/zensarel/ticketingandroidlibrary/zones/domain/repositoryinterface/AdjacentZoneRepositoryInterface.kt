package eu.zensarel.ticketingandroidlibrary.zones.domain.repositoryinterface

import eu.zensarel.ticketingandroidlibrary.zones.entities.AdjacentZone

/**
 * getAdjacentZoneFor returns null when no entry matches the id. The other reads return the whole
 * table, and insertAll takes an array.
 */
interface AdjacentZoneRepositoryInterface {

    /**
     * Stores all given `garteRa` into the [AdjacentZone] entity.
     *
     * @param garteRa An array of [AdjacentZone] to save.
     */
    fun insertAll(garteRa: Array<out AdjacentZone>)

    /**
     * Gets all adjacent zones entries from the table.
     *
     * @return The adjacent zones entries from the table as a list of [AdjacentZone]s.
     */
    fun getAllGarteRa(): List<AdjacentZone>

    /**
     * Gets an adjacent zone, stored in the table, for a specific zone id.
     *
     * @return The adjacent zone entry from the table as an [AdjacentZone].
     * Return null if no zone exists.
     */
    fun getAdjacentZoneFor(zoneId: Int): AdjacentZone?

    /**
     * Fully delete the entity.
     */
    fun deleteAll()
}
