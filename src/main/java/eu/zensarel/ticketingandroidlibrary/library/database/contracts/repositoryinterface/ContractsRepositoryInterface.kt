package eu.zensarel.ticketingandroidlibrary.library.database.contracts.repositoryinterface

import eu.zensarel.ticketingandroidlibrary.library.database.contracts.entities.Contract

/**
 * Repository Interface of the Contracts
 *
 */
interface ContractsRepositoryInterface {

    /**
     * Insert a Contract in the Database
     *
     * @param contract Contract instance
     */
    fun insert(contract: Contract)

    /**
     * Update a Contract
     *
     * @param contract Contract instance
     */
    fun update(contract: Contract)

    /**
     * Get a Contract specific for a contractId
     *
     * @param contractId String
     * @return Contract
     */
    fun getContractFor(contractId: String): Contract

    /**
     * Get All the Contracts
     *
     * @return List<Contract>
     */
    fun getAllContracts(): List<Contract>

    /**
     * Delete All contracts
     *
     */
    fun deleteAll()

    /**
     * Get count of the contracts
     *
     * @return Int
     */
    fun getCount(): Int
}
