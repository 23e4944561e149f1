/*
 * Runs the SNCB step of ticket validation for one contract and its event data. validateSncb counts
 * the attempt in ValidationRepositories and answers success at once when the code's table value
 * and the stored inspection data allow it. Otherwise it hands an ErrorDispatchCallback to
 * requestSncbValidation. That method builds an HTTP gateway and sends customer, tariff, passenger
 * and contract details. On an accepted reply it records a history entry and the returned barcodes
 * in the event data before saving it, and any failure becomes an ErrorResponse code on the
 * callback.
 */
package validation

import app.api.ApiFactory
import app.config.SdkPreferences
import app.config.SdkSettings
import app.container.DatabaseHolder
import app.eventdata.validation.isInspectionMissing
import app.model.ValidationHistory
import app.support.parseDate
import app.support.reportException
import eu.zensarel.ticketingandroidlibrary.addons.sncb.apicalls.domain.gatewayinterface.SncbAddonGatewayInterface
import eu.zensarel.ticketingandroidlibrary.addons.sncb.apicalls.infra.httpgateway.HttpAddonSncbGateway
import eu.zensarel.ticketingandroidlibrary.library.database.contracts.entities.Contract
import eu.zensarel.ticketingandroidlibrary.library.database.eventData.entities.EventData
import eu.zensarel.ticketingandroidlibrary.library.entities.shared.ErrorResponse
import eu.zensarel.ticketingandroidlibrary.library.entities.shared.LibraryCallback
import kotlinx.coroutines.CoroutineScope

object SncbValidationHandler {

    suspend fun validateSncb(
        scope: CoroutineScope,
        code: Int,
        contract: Contract,
        eventData: EventData,
        mode: Int,
        transport: Int,
        callback: LibraryCallback<Int, ErrorResponse>
    ) {
        try {
            // The counter goes up before the shortcut below, so calls answered from stored data
            // are counted too.
            ValidationRepositories.sncbAttempts = ValidationRepositories.sncbAttempts + 1
            val size = ValueTables.value(code)
            // Both conditions must hold to skip the request; a table value of 22 with inspection
            // data still missing for network 1 and this mode still goes to the server.
            if (size == 22 && !isInspectionMissing(eventData, 1, mode)) {
                callback.onSuccess(0)
                return
            }
            val cb = ErrorDispatchCallback(callback, scope, code, contract, eventData, mode, transport)
            requestSncbValidation(contract, eventData, mode, cb)
        } catch (ex: Exception) {
            ex.reportException()
            callback.onError(ErrorResponse(1))
        }
    }

    suspend fun requestSncbValidation(
        contract: Contract,
        eventData: EventData,
        mode: Int,
        callback: LibraryCallback<Int, ErrorResponse>
    ) {
        try {
            // The date and time stamps are joined before parsing, so the parsed value carries both
            // parts.
            val firstDate = (eventData.eventDataFirstDateStamp + eventData.eventDataFirstTimeStamp).parseDate()
            val factory = ApiFactory.instance!!
            val gatewayInterface = factory.buildRetrofit(factory.createOkHttpClient(false), factory.getGson())
                .create(SncbAddonGatewayInterface::class.java)
            val sncbApi = HttpAddonSncbGateway(gatewayInterface, factory.contextRef)
            if (SdkSettings.instance == null) SdkSettings.instance = SdkSettings()
            val serviceId = SdkSettings.instance!!.getServiceId()
            if (SdkSettings.instance == null) SdkSettings.instance = SdkSettings()
            val language = SdkSettings.instance!!.getLanguage()
            val customerId = SdkPreferences.instance.getRemoteCustomerId()
            // A contract with no matching tariff still gets a request, sent with an empty tariff
            // id.
            val tariffId = DatabaseHolder.instance!!.tariffRepository
                .getTariffFor(contract.contractTariffId, contract.contractTariffProvider)?.tariffId ?: ""
            val resp = sncbApi.getSncbValidationServerData(
                serviceId, language, customerId, tariffId,
                ValidationRepositories.firstName,
                ValidationRepositories.lastName,
                contract.contractSerialNumber,
                mode,
                firstDate,
                contract.contractPriceAmount.toDouble()
            )
            // Code 5 marks a missing reply, distinct from 1, which the catch blocks use for any
            // thrown exception.
            if (resp == null) { callback.onError(ErrorResponse(5)); return }
            // A non-zero (or missing) execution code from the server is reported as the error code
            if (resp.returnedData != null && (resp.returnedData.executionCode == null || resp.returnedData.executionCode != 0)) {
                // A reply without returnedData skips this check and is treated as accepted;
                // executionCode 3 gives ErrorResponse(3), null gives ErrorResponse(1), and 0
                // continues.
                val err = resp.returnedData.executionCode ?: 1
                callback.onError(ErrorResponse(err))
                return
            }
            val history = eventData.getValidationHistoryElements()
            history.add(ValidationHistory(networkId = 1, passengerNumber = mode))
            eventData.setValidationHistoryElements(history)
            eventData.setSncbInspectionElements(resp.sncbBarCodes ?: ArrayList())
            // History and barcodes are set on the same object first, so one update stores both.
            DatabaseHolder.instance!!.eventDataRepository.updateEventData(eventData)
            callback.onSuccess(0)
        } catch (ex: Exception) {
            ex.reportException()
            callback.onError(ErrorResponse(1))
        }
    }
}
