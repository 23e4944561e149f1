/*
 * Submits one validation for the first contract with an empty contract code, "R" and "62", the
 * shared service id and the optional number.
 */
package eu.zensarel.ticketingandroidlibrary

import app.config.SdkSettings
import eu.zensarel.ticketingandroidlibrary.library.database.contracts.entities.Contract
import validation.ValidationSubmitter

internal class FirstContractReport(
    private val contracts: List<Contract>,
    private val number: Int?
) {

    suspend fun run() {
        // first() throws when the list is empty.
        ValidationSubmitter.submitValidation(
            null,
            (SdkSettings.instance ?: SdkSettings().also { SdkSettings.instance = it }).getServiceId(),
            "",
            "R",
            "62",
            contracts.first(),
            null,
            number
        )
    }
}
