/*
 * Declares the storage operations for SDKCounter records: insert, update, listing, counting,
 * lookup by a nullable id and deleting everything.
 */
package eu.zensarel.ticketingandroidlibrary.counters.repositoryinterface

import eu.zensarel.ticketingandroidlibrary.counters.entities.SDKCounter

interface CountersRepositoryInterface {

    fun insert(counter: SDKCounter)

    fun getAllCounters(): List<SDKCounter>

    fun getCount(): Int

    fun getCounterFor(counterId: String?): SDKCounter?

    fun deleteAll()

    fun update(counter: SDKCounter)
}
