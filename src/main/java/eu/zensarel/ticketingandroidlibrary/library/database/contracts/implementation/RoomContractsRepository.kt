/*
 * Wraps a ContractsRepositoryInterface so that write operations report exceptions through
 * reportException instead of throwing them, while reads pass straight through to the DAO.
 */
package eu.zensarel.ticketingandroidlibrary.library.database.contracts.implementation

import eu.zensarel.ticketingandroidlibrary.library.database.contracts.entities.Contract
import eu.zensarel.ticketingandroidlibrary.library.database.contracts.repositoryinterface.ContractsRepositoryInterface
import app.container.DatabaseHolder
import app.support.reportException

/**
 * Class of the Repository of the Contracts
 *
 * @property contractsDataBaseDao Repository Interface
 */
class RoomContractsRepository(
    private val contractsDataBaseDao: ContractsRepositoryInterface
) {

    /**
     * Unlike the write methods, this read has no try block, so any exception from the DAO reaches
     * the caller.
     */
    fun getAllContracts(): List<Contract> = contractsDataBaseDao.getAllContracts()

    /**
     * Returns true once the DAO insert completes, or false after reporting any exception the
     * insert throws.
     */
    fun insertContract(contract: Contract): Boolean {
        return try {
            contractsDataBaseDao.insert(contract)
            true
        } catch (e: Exception) {
            e.reportException()
            false
        }
    }

    /**
     * A failed delete is reported and swallowed, so callers cannot tell whether the table was
     * cleared.
     */
    fun resetDatabase() {
        try {
            contractsDataBaseDao.deleteAll()
        } catch (e: Exception) {
            e.reportException()
        }
    }

    fun updateContract(contract: Contract) {
        try {
            // An empty linked transport aid is filled in on the passed contract itself before the
            // update; if DatabaseHolder.instance is null, the resulting exception is caught and
            // reported and no update happens.
            if (contract.contractLinkedTransportAid.isEmpty()) {
                contract.contractLinkedTransportAid = DatabaseHolder.instance!!.transportRepository.getCurrentTransportAidForServiceId()
            }
            contractsDataBaseDao.update(contract)
        } catch (e: Exception) {
            e.reportException()
        }
    }
}
