/*
 * Runs the STIB step of ticket validation. validateStib counts the attempt, may answer success
 * from stored data, and otherwise passes a LaunchingCallback to requestStibValidation. That method
 * loads stored STIB secrets and lets StibValidator derive a flag from the event's first stamps,
 * the tariff's travel duration and the secrets' time-slot values. The flag is sent with the
 * request, and new secrets may be saved from the reply. An accepted reply adds a history entry
 * under network id 2 and the returned barcode list to the event data, which is then saved.
 */
package validation

import app.api.ApiFactory
import app.arith.StibValidator
import app.config.SdkPreferences
import app.config.SdkSettings
import app.container.DatabaseHolder
import app.eventdata.validation.isInspectionMissing
import app.model.ValidationHistory
import app.support.parseDate
import app.support.reportException
import eu.zensarel.ticketingandroidlibrary.library.database.contracts.entities.Contract
import eu.zensarel.ticketingandroidlibrary.library.database.eventData.entities.EventData
import eu.zensarel.ticketingandroidlibrary.library.entities.shared.ErrorResponse
import eu.zensarel.ticketingandroidlibrary.library.entities.shared.LibraryCallback
import eu.zensarel.ticketingandroidlibrary.tariff.entities.SDKTariff
import kotlinx.coroutines.CoroutineScope

object StibValidationHandler {

    suspend fun validateStib(
        scope: CoroutineScope,
        code: Int,
        contract: Contract,
        eventData: EventData,
        tariff: SDKTariff?,
        mode: Int,
        transport: Int,
        callback: LibraryCallback<Int, ErrorResponse>
    ) {
        try {
            ValidationRepositories.stibAttempts = ValidationRepositories.stibAttempts + 1
            val size = ValueTables.value(code)
            // Network id 2 is passed here, matching the id that requestStibValidation writes to
            // the history.
            if (size == 22 && !isInspectionMissing(eventData, 2, mode)) {
                callback.onSuccess(0)
                return
            }
            val cb = LaunchingCallback(callback, scope, code, contract, eventData, tariff, mode, transport)
            requestStibValidation(contract, eventData, tariff, mode, transport, cb)
        } catch (ex: Exception) {
            ex.reportException()
            callback.onError(ErrorResponse(1))
        }
    }

    suspend fun requestStibValidation(
        contract: Contract,
        eventData: EventData,
        tariff: SDKTariff?,
        mode: Int,
        transport: Int,
        callback: LibraryCallback<Int, ErrorResponse>
    ) {
        try {
            val firstDate = (eventData.eventDataFirstDateStamp + eventData.eventDataFirstTimeStamp).parseDate()
            val prefs = SdkPreferences.instance
            val secrets = prefs.loadStibSecrets()
            // A null tariff or missing stored secrets pass nulls into the check rather than
            // stopping the request.
            val needFresh = StibValidator.isValidForStibRequest(
                eventData.eventDataFirstDateStamp,
                eventData.eventDataFirstTimeStamp,
                tariff?.travelDuration,
                secrets?.timeSlotId,
                secrets?.timeSlotValidityInSeconds,
                secrets?.serverDataValidityInSeconds
            )
            // Unlike the SNCB path, the gateway comes ready-made from ApiFactory instead of being
            // built from Retrofit here.
            val stibApi = ApiFactory.instance!!.createStibGateway()
            if (SdkSettings.instance == null) SdkSettings.instance = SdkSettings()
            val serviceId = SdkSettings.instance!!.getServiceId()
            if (SdkSettings.instance == null) SdkSettings.instance = SdkSettings()
            val language = SdkSettings.instance!!.getLanguage()
            val customerId = prefs.getRemoteCustomerId()
            val resp = stibApi.getStibValidationServerData(
                serviceId, language, customerId,
                contract.contractSerialNumber,
                firstDate, mode, transport, needFresh
            )
            // Code 5 marks a missing reply; thrown exceptions are reported as code 1.
            if (resp == null) { callback.onError(ErrorResponse(5)); return }
            // A non-zero (or missing) execution code from the server is reported as the error code
            if (resp.returnedData != null && (resp.returnedData.executionCode == null || resp.returnedData.executionCode != 0)) {
                // A reply without returnedData counts as accepted; executionCode 4 yields
                // ErrorResponse(4) and a null code yields 1.
                val err = resp.returnedData.executionCode ?: 1
                callback.onError(ErrorResponse(err))
                return
            }
            // Secrets from the reply are stored only when the flag sent to the server was false
            // and the reply carried them; otherwise the stored ones stay.
            if (!needFresh && resp.stibSecretsResponseFromApi != null) {
                prefs.saveStibSecrets(resp.stibSecretsResponseFromApi)
            }
            val history = eventData.getValidationHistoryElements()
            history.add(ValidationHistory(networkId = 2, passengerNumber = mode))
            eventData.setValidationHistoryElements(history)
            eventData.setStibInspectionElements(resp.barCodeDataList)
            // Saving comes after both setters, so the stored event includes the new history entry
            // and barcodes.
            DatabaseHolder.instance!!.eventDataRepository.updateEventData(eventData)
            callback.onSuccess(0)
        } catch (ex: Exception) {
            ex.reportException()
            callback.onError(ErrorResponse(1))
        }
    }
}
