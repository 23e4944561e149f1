/*
 * Submits one validation for the first contract with the shared service id, the given contract
 * code, "R" and "109", and no number.
 */
package eu.zensarel.ticketingandroidlibrary

import app.config.SdkSettings
import eu.zensarel.ticketingandroidlibrary.library.database.contracts.entities.Contract
import validation.ValidationSubmitter

internal class FirstContractNotice(
    private val contracts: List<Contract>,
    private val contractCode: String
) {

    suspend fun run() {
        // An empty contracts list makes first() throw.
        ValidationSubmitter.submitValidation(
            null,
            (SdkSettings.instance ?: SdkSettings().also { SdkSettings.instance = it }).getServiceId(),
            contractCode,
            "R",
            "109",
            contracts.first(),
            null,
            null
        )
    }
}
