/*
 * Records one ticket validation locally, then tries to upload every stored validation.
 * submitValidation fills an SDKValidation from the optional QR data, contract and event data,
 * using the current time and empty strings where these are absent. It attaches an SDKDump holding
 * hex images of the environment and of all contracts, counters and event data records, and inserts
 * the record through ValidationRepositories. The callback runs once the insert has been attempted,
 * before any network work. The whole pending list is then pushed through the acknowledge gateway,
 * rows are deleted only after an accepted reply, and every failure is reported rather than thrown.
 */
package validation

import app.api.ApiFactory
import app.container.DatabaseHolder
import app.qr.DecodedQRData
import app.support.formatDate
import app.support.formatIsoGmt
import app.support.formatIsoUtc
import app.support.formatTime
import app.support.padNumber
import app.support.reportException
import app.years.CardOperation
import app.years.NumericCodes
import app.years.TextCodes
import app.years.YearTables
import garmevo.toSupervisionElement
import eu.zensarel.ticketingandroidlibrary.library.database.contracts.entities.Contract
import eu.zensarel.ticketingandroidlibrary.library.database.eventData.entities.EventData
import eu.zensarel.ticketingandroidlibrary.shared.room.RoomValidationRollbackBackupData
import eu.zensarel.ticketingandroidlibrary.validation.entities.SDKDump
import eu.zensarel.ticketingandroidlibrary.validation.entities.SDKFileData
import eu.zensarel.ticketingandroidlibrary.validation.entities.SDKValidation
import security.prefs.EncryptedPrefsStore
import java.util.Date

object ValidationSubmitter {
    fun submitValidation(
        decodedQrData: DecodedQRData? = null,
        serviceId: Int,
        tariffId: String,
        validationState: String,
        validationEventResult: String,
        contract: Contract?,
        eventData: EventData?,
        networkId: Int?,
        callback: () -> Unit = { },
    ) {
        // The nested tries split the failure handling: the innermost keeps a failed build or
        // insert from reaching the callback's finally as an error, the finally guarantees the
        // callback, and the outer one catches callback and upload errors so nothing reaches the
        // caller.
        try {
            try {
                try {
                    // DatabaseHolder.instance must be set; if it is null the !! throws here,
                    // nothing is stored, the error is reported by the inner catch, and the
                    // callback still runs.
                    val validation = SDKValidation(
                        id = 0, linkedTransportAid = DatabaseHolder.instance!!.transportRepository.getCurrentTransportAidForServiceId()
                    )
                    validation.validationType = validationState
                    validation.qrCodeData = decodedQrData?.QRData ?: ""
                    validation.contractSerialNumber = contract?.contractSerialNumber ?: ""
                    validation.tariffId = tariffId

                    validation.contractProvider = (contract?.contractTariffProvider ?: "").toString()

                    validation.eventDateStamp = eventData?.eventDateStamp ?: Date().formatDate()
                    validation.eventTimeStamp = eventData?.eventTimeStamp ?: Date().formatTime()
                    // Event data takes precedence over the networkId argument; with neither, the
                    // field becomes an empty string.
                    validation.eventNetworkId =
                        (eventData?.eventNetworkId ?: (networkId ?: "")).toString()

                    // Without event data, a device id is built from the QR provider number and
                    // vehicle id, each defaulting to 0 and passed through padNumber with widths 3
                    // and 8, followed by 1 or 0 for the localised flag and a fixed suffix.
                    val deviceId =
                        eventData?.eventDeviceId ?: ("${(decodedQrData?.providerNumber ?: 0).padNumber(3)}" +
                                "${(decodedQrData?.vehicleId ?: 0).padNumber(8)}" +
                                (if (decodedQrData?.pfeStateIsLocalised == true) "1" else "0") +
                                "01TW000000000000008")
                    validation.eventDevice = deviceId
                    validation.eventResult = validationEventResult

                    validation.eventCode = (eventData?.eventCode ?: "").toString()

                    validation.eventServiceProvider =
                        (eventData?.eventServiceProvider ?: "").toString()
                    validation.eventDestination = eventData?.eventDestination ?: ""
                    validation.eventLocationId = eventData?.eventLocationId ?: ""
                    validation.eventRouteNumber = eventData?.eventRouteNumber ?: ""
                    validation.eventJourneyRun = eventData?.eventJourneyRun ?: ""

                    validation.eventTotalJourneys =
                        (eventData?.eventTotalJourneys ?: "").toString()

                    // Unlike the neighbouring fields, this one stays null rather than empty when
                    // there is no event data.
                    validation.eventInterchangePassengers =
                        eventData?.eventInterchangePassengers?.toString()

                    validation.eventDataDateFirstStamp = eventData?.eventDataFirstDateStamp ?: ""
                    validation.eventDataTimeFirstStamp = eventData?.eventDataFirstTimeStamp ?: ""
                    validation.eventDataFirstLocation = eventData?.eventDataFirstLocation ?: ""

                    validation.eventContractPointer =
                        (contract?.contractId ?: "").toString()
                    // The QR timestamp is preferred; otherwise the current time is used, and both
                    // are formatted as ISO UTC.
                    validation.validationDate = decodedQrData?.dateAndHour?.let { it.formatIsoUtc() }
                        ?: Date().formatIsoUtc()
                    validation.contractValidityStartDate = ""
                    validation.contractValidityEndDate = ""
                    validation.eventSerialNumber = null
                    validation.contractPriceAmount = contract?.contractPriceAmount
                    validation.contractValidityInfoSaleDate = contract?.contractValidityInfoSaleDate ?: ""

                    // Counter lookup failures are reported and swallowed, so the validation is
                    // still saved, just without counter fields.
                    try {
                        val counter = DatabaseHolder.instance!!.countersRepository.getAllCounters()
                            .firstOrNull { it.counterId == contract?.counterId }
                        if (counter != null) {
                            // Both fields take the same stored remaining count; only counterBefore
                            // can differ from it.
                            validation.counterCount = counter.getRemainingTicket()
                            validation.counterAfter = counter.getRemainingTicket()
                        }

                        // With no contract, the id -1 is looked up. For example, a backup with 5
                        // remaining and a stored counter with 4 gives counterBefore 5, and
                        // counterCount and counterAfter 4.
                        val beforeCounter = RoomValidationRollbackBackupData.findCounterById(
                            contract?.counterId ?: -1
                        )
                        // The rollback backup holds the value from before the operation. Without
                        // it, the current value is used only for the LabelTables.getLabel(2)
                        // state.
                        if (beforeCounter != null) {
                            validation.counterBefore = beforeCounter.getRemainingTicket()
                        } else if (validationState == LabelTables.getLabel(2)) {
                            validation.counterBefore = counter?.getRemainingTicket()
                        }
                    } catch (e: Exception) {
                        e.reportException()
                    }

                    // customerId becomes an empty string when the encrypted store is missing or
                    // holds no value; the dump date uses formatIsoGmt, not the UTC formatter used
                    // for validationDate.
                    validation.sdkDumpInstance = SDKDump(
                        calypsoNumber = ValidationRepositories.transportRepository.getCurrentTransportFile()
                            ?.getSerialNumberForDump() ?: "",
                        dumpDate = Date().formatIsoGmt(),
                        customerId = EncryptedPrefsStore.instance?.loadValue("customerId") ?: "",
                        dumpType = CardOperation.VALIDATION.code
                    ).apply {
                        // The card image is one environment entry followed by every contract,
                        // counter and event data record, with each group numbered from 1 by
                        // fileDataIndex; for example, two contracts get indexes 1 and 2.
                        cardImage = listOf(
                            SDKFileData(
                                lid = YearTables.getYear(4),
                                fileUsage = NumericCodes.getNumber(5),
                                //Environment
                                fileDataIndex = 1,
                                efType = TextCodes.getText(2),
                                fileValue = DatabaseHolder.instance!!.environmentAndHolderRepository.getEnvironmentAndHolder()
                                    ?.toHexString() ?: ""
                            )
                        ) + ValidationRepositories.contractsRepository.getAllContracts()
                            .mapIndexed { index, contract ->
                                SDKFileData(
                                    lid = YearTables.getYear(1),
                                    fileUsage = NumericCodes.getNumber(2),
                                    //Contracts
                                    fileDataIndex = index + 1,
                                    efType = TextCodes.getText(3),
                                    fileValue = contract.toHexString()
                                )

                            }
                            .toTypedArray() + ValidationRepositories.countersRepository.getAllCounters()
                            .mapIndexed { index, counter ->
                                SDKFileData(
                                    lid = YearTables.getYear(2),
                                    fileUsage = NumericCodes.getNumber(3),
                                    //Counter
                                    fileDataIndex = index + 1,
                                    efType = TextCodes.getText(5),
                                    fileValue = counter.toHexString()
                                )
                            }
                            .toTypedArray() + ValidationRepositories.eventDataRepository.getAllEventDatas()
                            .mapIndexed { index, eventData ->
                                SDKFileData(
                                    lid = YearTables.getYear(3),
                                    fileUsage = NumericCodes.getNumber(4),
                                    //Event data
                                    fileDataIndex = index + 1,
                                    efType = TextCodes.getText(3),
                                    fileValue = eventData.toHexString()
                                )
                            }
                            .toTypedArray()
                            .toList()

                        // Here contract is the function parameter, not the mapIndexed lambda's, so
                        // the supervision list holds only the contract used for this validation,
                        // or is empty.
                        contractList = if (contract == null)
                            emptyList()
                        else
                            listOf(contract.toSupervisionElement())
                    }

                    // The record is stored before any upload, so it stays on the device if the
                    // push fails.
                    ValidationRepositories.validationRepository.insertValidation(validation)
                } catch (e: Exception) {
                    e.reportException()
                }
            } finally {
                // Runs even when building or inserting failed, and before the upload, so the
                // caller is notified ahead of the network round trip.
                callback()
            }

            // Every stored validation is sent, not only the one just inserted; a null list ends
            // the method without an upload.
            val validationList = ValidationRepositories.validationRepository.getAllValidation() ?: return
            // execute() runs the call synchronously, so this method blocks its thread until the
            // server answers or the call throws.
            val response = ApiFactory.instance!!.createAcknowledgeGateway()
                .userPushValidation(validationList)
                .execute()

            if (!response.isSuccessful) return
            val body = response.body() ?: return
            // A reply without returnedData counts as accepted; with it, only executionCode 0 does,
            // so a code of 1 or null keeps the rows for a later push.
            if (body.returnedData != null) {
                val executionCode = body.returnedData?.executionCode
                val sent = executionCode == 0
                if (!sent) {
                    return
                }
            }

            // Rows are removed by the serviceId argument, which is used only here.
            ValidationRepositories.validationRepository.deleteByServiceId(serviceId)
        } catch (e: Exception) {
            e.reportException()
        }
    }
}
