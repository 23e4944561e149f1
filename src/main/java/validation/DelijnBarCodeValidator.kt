/*
 * Fetches bar-code inspection data for one event from a remote HTTP gateway, saves it on the event
 * and stores the event. validateEvent counts the attempt and stops early when inspection data is
 * already present. Otherwise it wraps the caller's callback in SncbErrorCallbackAdapter and hands
 * off to fetchBarCodes. fetchBarCodes gathers its inputs from SdkSettings, SdkPreferences, the
 * tariff repository and the shared ValidationRepositories fields, then calls the gateway. Each
 * failure becomes an ErrorResponse code on the callback.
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
import eu.zensarel.ticketingandroidlibrary.addons.delijn.apicalls.domain.gatewayinterface.DelijnAddonGatewayInterface
import eu.zensarel.ticketingandroidlibrary.addons.delijn.apicalls.infra.httpgateway.HttpAddonDelijnGateway
import eu.zensarel.ticketingandroidlibrary.library.database.contracts.entities.Contract
import eu.zensarel.ticketingandroidlibrary.library.database.eventData.entities.EventData
import eu.zensarel.ticketingandroidlibrary.library.entities.shared.ErrorResponse
import eu.zensarel.ticketingandroidlibrary.library.entities.shared.LibraryCallback
import kotlinx.coroutines.CoroutineScope

internal object DelijnBarCodeValidator {

    suspend fun validateEvent(
        scope: CoroutineScope,
        code: Int,
        contract: Contract,
        eventData: EventData,
        mode: Int,
        transport: Int,
        callback: LibraryCallback<Int, ErrorResponse>
    ) {
        try {
            // The counter goes up before any check, so the early-success path and calls that later
            // throw are counted too.
            ++ValidationRepositories.delijnAttempts

            // Nothing to fetch when the inspection data is already present
            if (ValueTables.value(code) == 22
                && !isInspectionMissing(eventData, 3, mode)
            ) {
                callback.onSuccess(0)
                return
            }

            // From here on, errors from fetchBarCodes reach the adapter rather than the caller's
            // callback directly.
            val wrappedCallback = SncbErrorCallbackAdapter(
                callback, scope, code, contract, eventData, mode, transport
            )

            fetchBarCodes(contract, eventData, mode, wrappedCallback)
        } catch (e: Exception) {
            e.reportException()
            callback.onError(ErrorResponse(1))
        }
    }

    suspend fun fetchBarCodes(
        contract: Contract,
        eventData: EventData,
        mode: Int,
        callback: LibraryCallback<Int, ErrorResponse>
    ) {
        try {
            // The first date stamp and time stamp are joined and parsed as one value, which the
            // gateway receives as the start date.
            val startDate = (eventData.eventDataFirstDateStamp + eventData.eventDataFirstTimeStamp).parseDate()
            // If the factory or database holder has not been set up, the `!!` throws, and the
            // catch below reports ErrorResponse(1).
            val apiFactory = ApiFactory.instance!!
            val gateway = HttpAddonDelijnGateway(
                apiFactory.buildRetrofit(apiFactory.createOkHttpClient(false), apiFactory.getGson())
                    .create(DelijnAddonGatewayInterface::class.java),
                apiFactory.contextRef
            )
            // Settings are created on demand so that reading the service id and the language does
            // not fail when no instance exists yet.
            if (SdkSettings.instance == null) {
                SdkSettings.instance = SdkSettings()
            }
            val serviceId: Int = SdkSettings.instance!!.getServiceId()
            if (SdkSettings.instance == null) {
                SdkSettings.instance = SdkSettings()
            }
            val languageCode: String = SdkSettings.instance!!.getLanguage()
            val customerIdentifier: String? = SdkPreferences.instance.getRemoteCustomerId()
            val secretKeySymmetric = ValidationRepositories.secretKeySymmetric

            val repository = DatabaseHolder.instance!!.tariffRepository
            val tariff = repository.getTariffFor(
                contract.contractTariffId, contract.contractTariffProvider
            )

            // When no tariff matches the contract, the request still goes out and does not fail
            // here.
            val productCode = tariff?.tariffId ?: ""
            val firstName = ValidationRepositories.firstName
            val lastName = ValidationRepositories.lastName
            val contractSerialNumber = contract.contractSerialNumber

            val result = gateway.getDelijnValidationServerData(
                serviceId,
                languageCode,
                customerIdentifier,
                secretKeySymmetric,
                productCode,
                firstName,
                lastName,
                contractSerialNumber,
                mode,
                startDate
            )

            // A null gateway result is reported with its own error code, 5, not the generic 1.
            if (result == null) {
                callback.onError(ErrorResponse(5))
                return
            }

            // Only a present returnedData is checked. An executionCode of 0 lets processing
            // continue, and a code of 7 is reported as ErrorResponse(7). A present returnedData
            // whose executionCode is null becomes ErrorResponse(1). When returnedData is null, the
            // result is treated as a success.
            if (result.returnedData != null) {
                val errorCode = result.returnedData?.executionCode
                if (errorCode == null || errorCode != 0) {
                    callback.onError(
                        ErrorResponse(
                            result.returnedData?.executionCode ?: 1
                        )
                    )
                    return
                }
            }

            // A history entry for network 3 is appended, with the mode stored as its passenger
            // number. The elements list is written back, and null bar codes are replaced by an
            // empty list.
            val tmpElements = eventData.getValidationHistoryElements()
            val validationHistory = ValidationHistory(
                networkId = 3,
                passengerNumber = mode
            )
            tmpElements.add(validationHistory)

            eventData.setValidationHistoryElements(tmpElements)
            eventData.setDelijnInspectionElements(result.delijnBarCodes ?: ArrayList())

            val eventDataRepository = DatabaseHolder.instance!!.eventDataRepository
            // The event is stored before onSuccess, so the caller sees the saved inspection data.
            eventDataRepository.updateEventData(eventData)

            callback.onSuccess(0)
        } catch (e: Exception) {
            // Any exception thrown in this method, including one from a callback call, is reported
            // as ErrorResponse(1).
            e.reportException()
            callback.onError(ErrorResponse(1))
        }
    }
}
