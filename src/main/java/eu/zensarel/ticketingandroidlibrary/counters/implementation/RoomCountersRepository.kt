/*
 * Wraps a counters DAO for inserting, updating, counting, listing and clearing SDKCounter records.
 * Insert, update and clear catch any exception and report it instead of throwing, while getCount
 * and getAllCounters let DAO exceptions reach the caller.
 */
package eu.zensarel.ticketingandroidlibrary.counters.implementation

import app.container.DatabaseHolder
import app.support.reportException
import eu.zensarel.ticketingandroidlibrary.counters.entities.SDKCounter
import eu.zensarel.ticketingandroidlibrary.counters.repositoryinterface.CountersRepositoryInterface

class RoomCountersRepository(private val countersDataBaseDao: CountersRepositoryInterface) {

    /**
     * Returns true once the DAO insert completes, and false if it threw, after reporting the
     * exception.
     */
    fun insertCounter(counter: SDKCounter): Boolean {
        return try {
            countersDataBaseDao.insert(counter = counter)
            true
        } catch (e: Exception) {
            e.reportException()
            false
        }
    }

    fun updateCounter(counter: SDKCounter) {
        try {
            // Counters without a transport AID get the one currently bound to the service id
            if (counter.linkedTransportAid.isEmpty() ) {
                // If DatabaseHolder.instance is null, the !! throws, so the catch reports it and
                // the DAO update never runs.
                counter.linkedTransportAid = DatabaseHolder.instance!!.transportRepository.getCurrentTransportAidForServiceId()
            }
            countersDataBaseDao.update(counter =  counter)
        } catch (e: Exception) {
            e.reportException()
        }
    }

    fun getCount(): Int {
        return countersDataBaseDao.getCount()
    }

    fun getAllCounters(): List<SDKCounter> {
        return countersDataBaseDao.getAllCounters()
    }

    fun resetDatabase() {
        try {
            countersDataBaseDao.deleteAll()
        } catch (e: Exception) {
            e.reportException()
        }

    }

}
