/*
 * Converts contracts between the library's database entity and its API-call form, copying the same
 * set of fields in each direction. Each function builds a fresh target, fills it inside apply and
 * returns it even if a copy throws, after reporting the exception. Callers therefore always get an
 * object, but possibly one only partly filled.
 */
package garmevo

import app.support.reportException
import eu.zensarel.ticketingandroidlibrary.library.database.contracts.entities.Contract
import eu.zensarel.ticketingandroidlibrary.library.entities.swagger.ContractForApiCalls

/**
 * Builds the API form from a stored contract and leaves the receiver unchanged.
 */
fun Contract.toApiCalls(): ContractForApiCalls {
    val contract = ContractForApiCalls()
    try {
        // Inside apply the bare names resolve to the target object, so each source value needs the
        // this@toApiCalls label. Without it a line would assign the target's field to itself and
        // silently lose that value.
        contract.apply {
            articleId = this@toApiCalls.articleId
            contractId = this@toApiCalls.contractId
            counterId = this@toApiCalls.counterId
            contractSerialNumber = this@toApiCalls.contractSerialNumber
            contractPriority = this@toApiCalls.contractPriority
            contractVersionNumber = this@toApiCalls.contractVersionNumber
            serviceId = this@toApiCalls.serviceId
            contractValidityStartDate = this@toApiCalls.contractValidityStartDate
            contractValidityEndDate = this@toApiCalls.contractValidityEndDate
            contractTariffId = this@toApiCalls.contractTariffId
            contractTariffIsMultiOperator = this@toApiCalls.contractTariffIsMultiOperator
            contractTariffCounterType = this@toApiCalls.contractTariffCounterType
            contractTariffProvider = this@toApiCalls.contractTariffProvider
            contractVehicleClassAllowed = this@toApiCalls.contractVehicleClassAllowed
            contractSaleSamId = this@toApiCalls.contractSaleSamId
            contractSaleSamCount = this@toApiCalls.contractSaleSamCount
            contractPassengersMax = this@toApiCalls.contractPassengersMax
            contractJourneyInterchanges = this@toApiCalls.contractJourneyInterchanges
            contractValidityInfoRestrictTime =
                this@toApiCalls.contractValidityInfoRestrictTime
            contractValidityInfoRestrictCode =
                this@toApiCalls.contractValidityInfoRestrictCode
            contractValidityInfoSaleDate = this@toApiCalls.contractValidityInfoSaleDate
            contractValidityInfoDurationType =
                this@toApiCalls.contractValidityInfoDurationType
            contractValidityInfoDurationValue =
                this@toApiCalls.contractValidityInfoDurationValue
            contractValidityInfoPeriodJourneysType =
                this@toApiCalls.contractValidityInfoPeriodJourneysType
            contractValidityInfoPeriodJourneysValue =
                this@toApiCalls.contractValidityInfoPeriodJourneysValue
            contractPriceAmount = this@toApiCalls.contractPriceAmount
            contractStatus = this@toApiCalls.contractStatus
        }
    } catch (ex: Exception) {
        // A failure stops the copy at the failing field. Fields above it keep their copied values,
        // fields below keep whatever ContractForApiCalls() gave them, and the object is still
        // returned.
        ex.reportException()
    }
    // Returned whether or not the copy finished, so a caller cannot tell a partial result from a
    // full one.
    return contract
}

/**
 * Rebuilds a Contract entity from its API form, using the this@toContract label for the same
 * reason as toApiCalls.
 */
fun ContractForApiCalls.toContract(): Contract {
    val contract = Contract()
    try {
        // Fields are copied in a different order than in toApiCalls. That order matters only on
        // failure, because it decides which fields are already set when the exception hits.
        contract.apply {
            contractId = this@toContract.contractId
            counterId = this@toContract.counterId
            serviceId = this@toContract.serviceId
            contractPriority = this@toContract.contractPriority
            contractVersionNumber = this@toContract.contractVersionNumber
            articleId = this@toContract.articleId
            contractSerialNumber = this@toContract.contractSerialNumber
            contractValidityStartDate = this@toContract.contractValidityStartDate
            contractValidityEndDate = this@toContract.contractValidityEndDate
            contractTariffProvider = this@toContract.contractTariffProvider
            contractTariffIsMultiOperator = this@toContract.contractTariffIsMultiOperator
            contractTariffCounterType = this@toContract.contractTariffCounterType
            contractTariffId = this@toContract.contractTariffId
            contractVehicleClassAllowed = this@toContract.contractVehicleClassAllowed
            contractSaleSamId = this@toContract.contractSaleSamId
            contractSaleSamCount = this@toContract.contractSaleSamCount
            contractPriceAmount = this@toContract.contractPriceAmount
            contractPassengersMax = this@toContract.contractPassengersMax
            contractJourneyInterchanges = this@toContract.contractJourneyInterchanges
            contractValidityInfoRestrictTime =
                this@toContract.contractValidityInfoRestrictTime
            contractValidityInfoRestrictCode =
                this@toContract.contractValidityInfoRestrictCode
            contractValidityInfoSaleDate = this@toContract.contractValidityInfoSaleDate
            contractValidityInfoDurationType =
                this@toContract.contractValidityInfoDurationType
            contractValidityInfoDurationValue =
                this@toContract.contractValidityInfoDurationValue
            contractValidityInfoPeriodJourneysType =
                this@toContract.contractValidityInfoPeriodJourneysType
            contractValidityInfoPeriodJourneysValue =
                this@toContract.contractValidityInfoPeriodJourneysValue
            contractStatus = this@toContract.contractStatus
            contractPriceAmount = this@toContract.contractPriceAmount
        }
    } catch (ex: Exception) {
        // Reported rather than rethrown, so the partly filled Contract still reaches the caller.
        ex.reportException()
    }
    return contract
}
