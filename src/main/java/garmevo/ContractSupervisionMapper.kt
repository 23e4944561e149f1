/*
 * Builds the supervision summary of one contract from its own fields plus two derived values: a
 * usage end date from the tariff, and the counter's journey count. Both lookups go through
 * DatabaseHolder, which must be set up first. Any failure is reported and the partly filled
 * element returned.
 */
package garmevo

import app.container.DatabaseHolder
import app.support.formatDate
import app.support.parseDateAlt
import app.support.reportException
import eu.zensarel.ticketingandroidlibrary.counters.entities.SDKCounterTypeAsNumberOfJourneys
import eu.zensarel.ticketingandroidlibrary.library.database.contracts.entities.Contract
import eu.zensarel.ticketingandroidlibrary.library.entities.swagger.ContractElementForSupervisionForApiCalls
import org.joda.time.DateTime
import org.joda.time.Instant

fun Contract.toSupervisionElement(): ContractElementForSupervisionForApiCalls {
    val element = ContractElementForSupervisionForApiCalls()
    try {
        element.contractPriority = contractPriority
        element.contractProvider = contractTariffProvider.toString()
        element.contractSerialNumber = contractSerialNumber
        element.tariffId = contractTariffId
        element.contractStatus = contractStatus.toString()

        val counter = DatabaseHolder.instance!!.countersRepository.getAllCounters().find {
            it.counterId == this@toSupervisionElement.counterId
        }

        val tariff = DatabaseHolder.instance!!.tariffRepository.getTariffFor(
            contractTariffId,
            contractTariffProvider
        )

        element.contractValidityStartDate = contractValidityStartDate
        element.contractValidityEndDate = contractValidityEndDate

        // Sale date plus usageDuration months plus one day. Joda clamps a month step to the target
        // month's last day, so a sale on the 31st can land earlier before the day is added.
        val usageDurationDate = tariff?.usageDuration?.let {
            DateTime(Instant(contractValidityInfoSaleDate.parseDateAlt())).plusMonths(it).plusDays(1)
                .toDate()
        }

        element.usageEndDate = usageDurationDate?.formatDate() ?: ""

        // A contract with no matching counter reports 0 journeys.
        element.counterCount =
            (counter?.counterAsNumberOfJourneys ?: SDKCounterTypeAsNumberOfJourneys(0)).journeysNumber

        element.contractPriceAmount = contractPriceAmount

        element.contractValidityInfoSaleDate = contractValidityInfoSaleDate
    } catch (ex: Exception) {
        ex.reportException()
    }
    return element
}
