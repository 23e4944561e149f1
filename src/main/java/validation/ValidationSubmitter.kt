package validation

import app.api.ApiFactory
import app.container.DatabaseHolder
import app.qr.DecodedQrData
import support.formatDate
import support.formatIsoGmt
import support.formatIsoUtc
import support.formatTime
import support.padNumber
import support.reportException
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

/**
 * Builds one validation record with a dump of the card files, stores it, and then pushes the
 * stored validations.
 */
object ValidationSubmitter {
    /**
     * Every source may be null. Missing text fields become "", and dates and times fall back to
     * the current moment.
     */
    fun submitValidation(
        decodedQrData: DecodedQrData? = null,
        serviceId: Int,
        tariffId: String,
        validationState: String,
        validationEventResult: String,
        contract: Contract?,
        eventData: EventData?,
        networkId: Int?,
        callback: () -> Unit = { },
    ) {
        try {
            try {
                try {
                    val validation = SDKValidation(
                        currentTransportAID = DatabaseHolder.instance!!.transportRepository.getCurrentTransportAidForServiceId()
                    )
                    validation.validationType = validationState
                    validation.qrCodeData = decodedQrData?.qrData ?: ""
                    validation.contractSerialNumber = contract?.getContractSerialNumber() ?: ""
                    validation.tariffId = tariffId

                    validation.contractProvider = (contract?.getContractTariffProvider() ?: "").toString()

                    validation.eventDateStamp = eventData?.getEventDateStamp() ?: formatDate(Date())
                    validation.eventTimeStamp = eventData?.getEventTimeStamp() ?: formatTime(Date())
                    // Event data takes precedence over the networkId argument. An empty string is
                    // used when both are null.
                    validation.eventNetworkId =
                        (eventData?.getEventNetworkId() ?: (networkId ?: "")).toString()

                    // Event data wins; otherwise the id is the QR provider number padded to 3, the
                    // vehicle id padded to 8, one digit for the localised flag (1 or 0), then a
                    // fixed tail. Without QR data both numbers fall back to 0.
                    val deviceId =
                        eventData?.getEventDeviceId() ?: ("${(decodedQrData?.providerNumber ?: 0).padNumber(3)}" +
                                "${(decodedQrData?.vehicleId ?: 0).padNumber(8)}" +
                                (if (decodedQrData?.isPfeStateIsLocalised == true) "1" else "0") +
                                "01TW000000000000008")
                    validation.eventDevice = deviceId
                    validation.eventResult = validationEventResult

                    validation.eventCode = (eventData?.getEventCode() ?: "").toString()

                    validation.eventServiceProvider =
                        (eventData?.getEventServiceProvider() ?: "").toString()
                    validation.eventDestination = eventData?.getEventDestination() ?: ""
                    validation.eventLocationId = eventData?.getEventLocationId() ?: ""
                    validation.eventRouteNumber = eventData?.getEventRouteNumber() ?: ""
                    validation.eventJourneyRun = eventData?.getEventJourneyRun() ?: ""

                    validation.eventTotalJourneys =
                        (eventData?.getEventTotalJourneys() ?: "").toString()

                    // Unlike the neighbouring fields, this stays null rather than "" when absent.
                    validation.eventInterchangePassengers =
                        eventData?.getEventInterchangePassengers()?.toString()

                    validation.eventDataDateFirstStamp = eventData?.getEventDataFirstDateStamp() ?: ""
                    validation.eventDataTimeFirstStamp = eventData?.getEventDataFirstTimeStamp() ?: ""
                    validation.eventDataFirstLocation = eventData?.getEventDataFirstLocation() ?: ""

                    validation.eventContractPointer =
                        (contract?.getContractId() ?: "").toString()
                    // The QR timestamp is used when present, otherwise the current time, both in
                    // UTC.
                    validation.validationDate = decodedQrData?.dateAndHour?.let { formatIsoUtc(it) }
                        ?: formatIsoUtc(Date())
                    validation.contractValidityStartDate = ""
                    validation.contractValidityEndDate = ""
                    validation.eventSerialNumber = null
                    validation.contractPriceAmount = contract?.getContractPriceAmount()
                    validation.contractValidityInfoSaleDate = contract?.getContractValidityInfoSaleDate() ?: ""

                    // Counter details are optional: a failure here is reported and the validation
                    // is still stored.
                    try {
                        val counter = DatabaseHolder.instance!!.countersRepository.getAllCounters()
                            .firstOrNull { it.getCounterId() == contract?.getCounterId() }
                        if (counter != null) {
                            // Count and after both take the current remaining value.
                            validation.counterCount = counter.getRemainingTicket()
                            validation.counterAfter = counter.getRemainingTicket()
                        }

                        val beforeCounter = RoomValidationRollbackBackupData.findCounter(
                            contract?.getCounterId() ?: -1
                        )
                        // The rollback backup holds the value from before the operation. Without
                        // it, the current value is used only for the ConstantStrings.getValue(2)
                        // state.
                        if (beforeCounter != null) {
                            validation.counterBefore = beforeCounter.getRemainingTicket()
                        } else if (validationState == ConstantStrings.getValue(2)) {
                            validation.counterBefore = counter?.getRemainingTicket()
                        }
                    } catch (e: Exception) {
                        reportException(e)
                    }

                    validation.sdkDumpInstance = SDKDump(
                        idTransportFile = ValidationRepositories.transportRepository.getCurrentTransportFile()
                            ?.getSerialNumberForDump() ?: "",
                        cardStructureVersion = formatIsoGmt(Date()),
                        chipMemory = EncryptedPrefsStore.instance?.loadValue("customerId") ?: "",
                        actionFlag = CardOperation.VALIDATION.code
                    ).apply {
                        // File order is environment, then contracts, counters and event data.
                        // fileId restarts at 1 in each group, so 3 contracts give ids 1 to 3.
                        cardImage = listOf(
                            SDKFileData(
                                yearTableCodeFileIdentifier = YearTables.getYear(4),
                                numericCodeFileIdentifier = NumericCodes.getNumber(5),
                                //Environment
                                fileId = 1,
                                textCodeFileIdentifier = TextCodes.getText(2),
                                content = DatabaseHolder.instance!!.environmentAndHolderRepository.getEnvironmentAndHolder()
                                    ?.toHexString() ?: ""
                            )
                        ) + ValidationRepositories.contractsRepository.getAllContracts()
                            .mapIndexed { counter, contract ->
                                SDKFileData(
                                    yearTableCodeFileIdentifier = YearTables.getYear(1),
                                    numericCodeFileIdentifier = NumericCodes.getNumber(2),
                                    //Contracts
                                    fileId = counter + 1,
                                    textCodeFileIdentifier = TextCodes.getText(3),
                                    content = contract.toHexString()
                                )

                            }
                            .toTypedArray() + ValidationRepositories.countersRepository.getAllCounters()
                            .mapIndexed { index, counter ->
                                SDKFileData(
                                    yearTableCodeFileIdentifier = YearTables.getYear(2),
                                    numericCodeFileIdentifier = NumericCodes.getNumber(3),
                                    //Counter
                                    fileId = index + 1,
                                    textCodeFileIdentifier = TextCodes.getText(5),
                                    content = counter.toHexString()
                                )
                            }
                            .toTypedArray() + ValidationRepositories.eventDataRepository.getAllEventDatas()
                            .mapIndexed { index, eventData ->
                                SDKFileData(
                                    yearTableCodeFileIdentifier = YearTables.getYear(3),
                                    numericCodeFileIdentifier = NumericCodes.getNumber(4),
                                    //Event data
                                    fileId = index + 1,
                                    textCodeFileIdentifier = TextCodes.getText(3),
                                    content = eventData.toHexString()
                                )
                            }
                            .toTypedArray()
                            .toList()

                        // This `contract` is the function parameter; the lambda parameter of the
                        // same name above applies only inside that lambda.
                        contractList = if (contract == null)
                            emptyList()
                        else
                            listOf(contract.toSupervisionElement())
                    }

                    ValidationRepositories.validationRepository.insertValidation(validation)
                } catch (e: Exception) {
                    reportException(e)
                }
            } finally {
                // The callback runs exactly once, whether or not the insert failed, and before the
                // network push starts.
                callback()
            }

            // The push sends every stored validation, not just the one built above, so it still
            // runs when building or inserting that one failed. A null list skips the push.
            val validationList = ValidationRepositories.validationRepository.getAllValidation() ?: return
            val response = ApiFactory.createAcknowledgeGateway(ApiFactory.instance!!)
                .userPushValidation(validationList)
                .execute()

            if (!response.isSuccessful) return
            val body = response.body() ?: return
            // A body without returned data counts as accepted and falls through to the delete;
            // only a present result with an execution code other than 0 keeps the stored
            // validations.
            if (body.getReturnedData() != null) {
                val executionCode = body.getReturnedData()?.getExecutionCode()
                val sent = executionCode == 0
                if (!sent) {
                    return
                }
            }

            // Only rows for this serviceId are removed, even though every stored validation was
            // pushed above.
            ValidationRepositories.validationRepository.deleteByServiceId(serviceId)
        } catch (e: Exception) {
            // Push and delete errors are reported here, so this function never throws to its
            // caller.
            reportException(e)
        }
    }
}
