/*
 * Validates a contract against scanned barcodes by running a fixed chain of precondition checks
 * while holding SyncLock's semaphore, then hands off to journey processing or event validation.
 * Most failed checks record a rejected validation through ValidationSubmitter, then call
 * callback.onError with an IntCodeTable code and return. In validation mode
 * ValidationModeCodes.codeFor(4), the first decodable barcode is kept in CurrentCodeHolder and in
 * ValidationRepositories.selectedBarcodeValue, and later submissions and both validators read it
 * from there. The final choice compares the QR time with the event's first stamp plus the tariff's
 * connection duration. Any exception becomes a codeFor(11) error, and the semaphore is released on
 * every exit.
 */
package validation

import com.google.mlkit.vision.barcode.common.Barcode
import eu.zensarel.ticketingandroidlibrary.library.database.contracts.entities.Contract
import eu.zensarel.ticketingandroidlibrary.library.entities.shared.ErrorResponse
import eu.zensarel.ticketingandroidlibrary.library.entities.shared.LibraryCallback
import app.state.AppState
import app.config.SdkSettings
import app.pending.TokenRefresher
import app.qr.DecodedQRData
import app.support.parseDateAlt
import app.support.reportException
import app.sync.SyncLock
import codes.StringCodeTable
import codes.IntCodeTable
import transport.ValidationModeCodes
import kotlinx.coroutines.CoroutineScope
import java.util.Calendar
import java.util.Date
import java.util.TimeZone

/**
 * Results arrive only through callback: every return path has either called onError or passed
 * callback on to a validator.
 */
suspend fun validateBarcodes(barcodes: MutableList<Barcode>, callback: LibraryCallback<Int, ErrorResponse>,
                     validationMode: Int, tariffId: String, coroutineScope: CoroutineScope,
                     contract: Contract, contractSerialNumber: String, transportMode: Int) {

    val previousContract = contract
    // This is acquired before the try, so the release in finally only pairs with a successful
    // acquire. Concurrent calls wait here, which keeps them from using the shared
    // CurrentCodeHolder and selectedBarcodeValue at the same time.
    SyncLock.semaphore.acquire()
    try {
        // This is cleared first so that a code decoded by an earlier call cannot leak into this
        // call's submissions.
        CurrentCodeHolder.currentCode = null
        val transportFile = ValidationRepositories.transportRepository.getCurrentTransportFile()

        if (transportFile == null) {
            // SdkSettings.instance is created lazily before any submission needs a service id, and
            // the same guard repeats before each submitValidation below.
            if (SdkSettings.instance == null) SdkSettings.instance = SdkSettings()
            ValidationSubmitter.submitValidation(null, SdkSettings.instance!!.getServiceId(), tariffId,
                LabelTables.getLabel(2), StringCodeTable.nameFor(16), contract, null, validationMode)
            callback.onError(ErrorResponse(IntCodeTable.codeFor(11)))
            return
        }
        // A failed token refresh stops validation without submitting a rejection.
        if (!TokenRefresher.refreshTokenIfNeeded(true)) {
            callback.onError(ErrorResponse(IntCodeTable.codeFor(2)))
            return
        }

        if (validationMode == ValidationModeCodes.codeFor(4)) {
            // A barcode is eligible only when its raw value decodes to non-null and is exactly 113
            // characters long. A null rawValue fails both tests.
            val eligibleBarcodes = barcodes.filter { barcode ->
                barcode.rawValue?.let { value ->
                    DecodedQRData(value).decode()
                } != null && barcode.rawValue?.length == 113
            }

            if (eligibleBarcodes.isEmpty()) {

                // The rejection is recorded against the last scanned barcode, and a null rawValue
                // is submitted as an empty string. An empty list makes last() throw, and the catch
                // below turns that into a codeFor(11) error.
                val rawValue = barcodes.last().rawValue
                if (SdkSettings.instance == null) SdkSettings.instance = SdkSettings()
                ValidationSubmitter.submitValidation(DecodedQRData(rawValue ?: ""), SdkSettings.instance!!.getServiceId(), tariffId,
                    LabelTables.getLabel(2), StringCodeTable.nameFor(3), contract, null, validationMode)
                callback.onError(ErrorResponse(IntCodeTable.codeFor(1)))
                return

            } else {
                // When several barcodes are eligible, only the first in scan order is used.
                val selectedBarcode = eligibleBarcodes.first()
                CurrentCodeHolder.currentCode = DecodedQRData(selectedBarcode!!.rawValue!!).decode()
                ValidationRepositories.selectedBarcodeValue = selectedBarcode.rawValue!!

            }
        }
        // previousContract is the same object as contract, so this checks the requested tariffId
        // against the contract's own tariff. The submission here passes an empty tariffId.
        if (previousContract.contractTariffId != tariffId) {
            if (SdkSettings.instance == null) SdkSettings.instance = SdkSettings()
            ValidationSubmitter.submitValidation(CurrentCodeHolder.currentCode, SdkSettings.instance!!.getServiceId(), "",
                LabelTables.getLabel(2), StringCodeTable.nameFor(8), contract, null, validationMode)
            callback.onError(ErrorResponse(IntCodeTable.codeFor(3)))
            return
        }

        if (validationMode == ValidationModeCodes.codeFor(4) && CurrentCodeHolder.currentCode == null) {
            val value = ValidationRepositories.selectedBarcodeValue
            if (SdkSettings.instance == null) SdkSettings.instance = SdkSettings()
            ValidationSubmitter.submitValidation(DecodedQRData(value), SdkSettings.instance!!.getServiceId(), tariffId,
                LabelTables.getLabel(2), StringCodeTable.nameFor(3), contract, null, validationMode)
            callback.onError(ErrorResponse(IntCodeTable.codeFor(1)))
            return
        }
        // Contracts with a priority of 12 or above are rejected.
        if (contract.contractPriority >= 12) {
            if (SdkSettings.instance == null) SdkSettings.instance = SdkSettings()
            ValidationSubmitter.submitValidation(CurrentCodeHolder.currentCode, SdkSettings.instance!!.getServiceId(), tariffId,
                LabelTables.getLabel(2), StringCodeTable.nameFor(18), contract, null, validationMode)
            callback.onError(ErrorResponse(IntCodeTable.codeFor(15)))
            return
        }

        // Unlike the checks above, a missing event contract is reported without any submission.
        val eventContract = ValidationRepositories.eventDataRepository
            .getEventContractsByTariffIdAndContractSNForValidationProcess(tariffId, contractSerialNumber)

        if (eventContract == null) {
            callback.onError(ErrorResponse(IntCodeTable.codeFor(3)))
            return
        }
        // Event data attached to the event contract takes precedence. Otherwise it is looked up by
        // contract id, and it may still be null, which leaves calculationResult at 2 below.
        val eventData = eventContract.eventData ?: ValidationRepositories.eventDataRepository.getEventDataFor(contract.contractId)
        val tariff = ValidationRepositories.tariffRepository.getTariffFor(tariffId, contract.contractTariffProvider)
        if (tariff == null) {
            if (SdkSettings.instance == null) SdkSettings.instance = SdkSettings()
            ValidationSubmitter.submitValidation(CurrentCodeHolder.currentCode, SdkSettings.instance!!.getServiceId(), "",
                LabelTables.getLabel(2), StringCodeTable.nameFor(7), contract, null, validationMode)
            callback.onError(ErrorResponse(IntCodeTable.codeFor(13)))
            return
        }
        // && binds tighter than ||, so transportMode 0 is always rejected, and a tariff without
        // multiTraveler rejects any mode above 1. For example, mode 2 passes only on a
        // multiTraveler tariff.
        if (!tariff.multiTraveler && transportMode > 1 || transportMode == 0) {
            if (SdkSettings.instance == null) SdkSettings.instance = SdkSettings()
            ValidationSubmitter.submitValidation(CurrentCodeHolder.currentCode, SdkSettings.instance!!.getServiceId(), tariffId,
                LabelTables.getLabel(2), StringCodeTable.nameFor(14), contract, null, validationMode)
            callback.onError(ErrorResponse(IntCodeTable.codeFor(10)))
            return
        }

        // Ticketing or Journey validation
        val qrValue: DecodedQRData? = CurrentCodeHolder.currentCode
        // Without a decoded QR, as happens outside the QR mode, the current time is compared
        // instead.
        val qrTime = qrValue?.dateAndHour ?: Date()

        //Check ticketing or journey
        val dateStamp = eventData?.eventDataFirstDateStamp
        val timeStamp = eventData?.eventDataFirstTimeStamp
        val duration = tariff.connectionDuration ?: 0

        // A result of 1 selects event validation and 2 selects journey processing. The value 2 is
        // kept whenever either first stamp is missing or the date stamp is "0".
        var calculationResult = 2
        if (!dateStamp.isNullOrEmpty() && dateStamp != "0" && !timeStamp.isNullOrEmpty()) {
            // The date comes from dateStamp and the time of day from timeStamp, whose hours,
            // minutes and seconds overwrite the date's own. For example, a time of 10:00:00 with a
            // duration of 30 gives an end of 10:30. A QR timed 10:20 or exactly 10:30 then yields
            // 1, and one timed 10:40 yields 2.
            val parsedDate = timeStamp.parseDateAlt()
            val endHour = Calendar.getInstance(TimeZone.getDefault())
            endHour.time = dateStamp.parseDateAlt()
            endHour[Calendar.SECOND] = parsedDate.seconds
            endHour[Calendar.MINUTE] = parsedDate.minutes
            endHour[Calendar.HOUR_OF_DAY] = parsedDate.hours
            endHour.add(Calendar.MINUTE, duration)
            calculationResult =  if (qrTime.time <= endHour.time.time) 1 else 2
        }
        // The comparison goes through ValueTables, so a calculationResult of 2 always takes the
        // journey branch.
        if (ValueTables.value(calculationResult) == ValueTables.value(2)) {
            // Journey processing is refused only when the stored validation count has reached the
            // transport file's offline maximum and AppState is also not ready. Either condition
            // alone lets it through.
            if (transportFile.nbOfflineValidationMax <= ValidationRepositories.validationRepository.getCount() &&
                !AppState.isReady()) {
                callback.onError(ErrorResponse(IntCodeTable.codeFor(2)))
                return
            }
            JourneyValidator.processJourney(coroutineScope, validationMode, CurrentCodeHolder.currentCode, tariffId,
                contract, transportMode, callback)
        } else {
            TicketValidator.validateEvent(validationMode, CurrentCodeHolder.currentCode, tariffId, transportMode, contract,
                contractSerialNumber, callback, coroutineScope)
        }
    } catch (e: Exception) {
        // Errors thrown by the repositories, by decoding or by either validator all surface as
        // this single code.
        callback.onError(ErrorResponse(IntCodeTable.codeFor(11)))
        e.reportException()
    } finally {
        // This runs on every return path above, so each acquire is matched by exactly one release.
        SyncLock.semaphore.release()
    }
}
