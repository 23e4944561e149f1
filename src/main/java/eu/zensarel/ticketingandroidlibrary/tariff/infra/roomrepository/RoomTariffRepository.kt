/*
 * Wraps a TariffRepositoryInterface for SDKTariff storage. Reads pass straight through. Insert and
 * delete catch any exception, pass it to reportException and carry on, so callers see a failure
 * only as a false return, or not at all.
 */
package eu.zensarel.ticketingandroidlibrary.tariff.infra.roomrepository

import eu.zensarel.ticketingandroidlibrary.tariff.domain.repositoryinterface.TariffRepositoryInterface
import eu.zensarel.ticketingandroidlibrary.tariff.entities.SDKTariff
import app.support.reportException

class RoomTariffRepository constructor(private val tariffRepositoryInterface: TariffRepositoryInterface) {

    fun getAllTariff(): List<SDKTariff> {
        return tariffRepositoryInterface.getAllTariff()
    }

    fun getTariffFor(tariffId: String, contractTariffProvider: Int): SDKTariff? {
        return tariffRepositoryInterface.getTariff(tariffId, contractTariffProvider)
    }

    fun insertTariff(tariff: SDKTariff): Boolean {
        try {
            tariffRepositoryInterface.insert(tariff)
            return true
        } catch (e: Exception) {
            e.reportException()
        }
        // Reached only when insert threw.
        return false
    }

    /**
     * Errors are swallowed, so the caller cannot tell whether the tariffs were deleted.
     */
    fun resetDatabase() {
        try {
            tariffRepositoryInterface.deleteAll()
        } catch (e: Exception) {
            e.reportException()
        }
    }

}
