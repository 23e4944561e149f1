/*
 * Installs a transport card while holding the shared SyncLock semaphore. If the current transport
 * file is already INSTALLED it answers 10; otherwise, when no usable customerId is stored, it
 * first runs an eligibility request and saves the returned customerId, then requests card
 * creation. The response token becomes both the stored card token and the database password. After
 * that, startup info, placeholder contracts, counters and event data, environment and holder data,
 * and one INSTALLED Transport row per transport application are written. Finally it re-reads the
 * current transport, schedules the periodic service-info worker and reports the result through
 * ExecutionResultSender.
 */
package eu.zensarel.ticketingandroidlibrary

import androidx.work.Constraints
import androidx.work.ExistingPeriodicWorkPolicy
import androidx.work.NetworkType
import androidx.work.PeriodicWorkRequest
import androidx.work.WorkManager

import app.api.ApiFactory
import app.dalrelix.CardStatusHelper
import app.dalrelix.ExecutionResultSender
import app.config.SdkSettings
import app.config2.AppConfig
import app.container.DatabaseHolder
import app.support.reportException
import app.sync.SyncLock
import app.years.CardOperation
import codes.ErrorCodeMapper
import security.prefs.EncryptedPrefsStore

import eu.zensarel.ticketingandroidlibrary.counters.entities.SDKCounter
import eu.zensarel.ticketingandroidlibrary.library.api.acknowledge.entities.ExecutionResultCode
import eu.zensarel.ticketingandroidlibrary.library.api.acknowledge.entities.ExecutionResultStep
import eu.zensarel.ticketingandroidlibrary.library.api.cardoperation.entities.CreateCardRESP
import eu.zensarel.ticketingandroidlibrary.library.api.cardoperation.entities.SSEEligibilityRESP
import eu.zensarel.ticketingandroidlibrary.library.database.contracts.entities.Contract
import eu.zensarel.ticketingandroidlibrary.library.database.eventData.entities.EventData
import eu.zensarel.ticketingandroidlibrary.library.database.startupinfo.entities.StartupInfo
import eu.zensarel.ticketingandroidlibrary.library.database.transport.entities.Transport
import eu.zensarel.ticketingandroidlibrary.library.database.transport.entities.TransportStatusEnum
import eu.zensarel.ticketingandroidlibrary.library.entities.shared.ErrorResponse
import eu.zensarel.ticketingandroidlibrary.library.entities.shared.LibraryCallback
import eu.zensarel.ticketingandroidlibrary.library.entities.swagger.CreateCard
import eu.zensarel.ticketingandroidlibrary.library.entities.swagger.CreateCardInformation
import eu.zensarel.ticketingandroidlibrary.library.worker.ServiceInfoUpdateWorker

import java.util.concurrent.TimeUnit

/**
 * Runs one card installation: callback receives an Int on success or an ErrorResponse, and service
 * supplies the application context that WorkManager needs at the end.
 */
internal class CreateCardTask(
    private val callback: LibraryCallback<Int, ErrorResponse>,
    private val service: SDKService
)
{
    /**
     * Acquiring the shared semaphore suspends until other holders release it, so installations do
     * not interleave with other users of SyncLock; the finally block releases it after a normal
     * return, an early return and an exception alike.
     */
    suspend fun run() {
        val semaphore = SyncLock.semaphore
        semaphore.acquire()
        try {
            installCard()
        } catch (ex: Exception) {
            // Return error
            callback.onError(ErrorResponse())
            // Any exception from installCard, including a NullPointerException from an
            // uninitialised DatabaseHolder or ApiFactory instance, reaches the caller only as a
            // generic ErrorResponse; the exception itself is handed to reportException after the
            // callback has been answered.
            ex.reportException()
        } finally {
            semaphore.release()
        }
    }

    /**
     * Install card
     */
    private suspend fun installCard() {
        // The repository is fetched once here because it serves this early check, the Transport
        // inserts and the final re-read at the end.
        val transportRepository = DatabaseHolder.instance!!.transportRepository
        // Disregard any transport status other than INSTALLED
        if(transportRepository.getCurrentTransportFile()?.status == TransportStatusEnum.INSTALLED.code) {
            // Return Card already installed
            callback.onSuccess(10)
            return
        }
        // If the customerId is not yet stored (or still equals AppConfig.appId)
        // we need to get it from giving an interface call
        if(EncryptedPrefsStore.instance?.loadValue("customerId")
            .isNullOrEmpty() || EncryptedPrefsStore.instance?.loadValue("customerId"
            ) == AppConfig.appId) {
            // Check eligibility
            // Get retrofit instance
            val gateway = ApiFactory.instance!!.createInstallGateway()
            // Create call
            if (SdkSettings.instance == null) {
                // SdkSettings is created lazily here and again before each later use, so service
                // id and language come from a default instance whenever none has been set yet.
                SdkSettings.instance = SdkSettings()
            }
            val settings = SdkSettings.instance!!
            // This block runs only when the stored customerId is null, empty or equal to
            // AppConfig.appId; once a different id has been saved from the response, later runs go
            // straight to card creation.
            val checkEligibilityCall = gateway.checkEligibility(
                serviceId = settings.getServiceId(),
                language = settings.getLanguage()
            )
            // Make request call
            val response = checkEligibilityCall.execute()
            // Check response
            if (!CardStatusHelper.checkResponse(response, callback)) {
                // Response errored out; checkResponse has already answered the callback
                return
            }
            // Get body
            val eligibilityRESP: SSEEligibilityRESP = response.body() ?: run {
                // Return general error
                callback.onError(ErrorResponse())
                // Because run is an inline lambda, this return leaves installCard itself, so no
                // customerId is saved and no card is created.
                return
            }
            // Check other returned eligibility errors
            eligibilityRESP.returnedData?.let {
                it.executionCode.let {
                    // Eligibility fails unless executionCode is exactly 0: null yields
                    // ErrorResponse(ErrorCodeMapper.errorCodeFor(1)), and a code of 5 yields
                    // ErrorResponse(5). When returnedData itself is null the whole check is
                    // skipped and the request counts as eligible.
                    if(it == null || it != 0) {
                        callback.onError(ErrorResponse(eligibilityRESP.returnedData.executionCode?:
                        ErrorCodeMapper.errorCodeFor(1)))
                        // Exits installCard, so the customerId save below and the card creation
                        // request are both skipped.
                        return
                    }
                }
            }
            // Save customer id, if available, from the response
            eligibilityRESP.customerId?.let { customerId ->
                EncryptedPrefsStore.instance?.saveValue("customerId", customerId)
            }
        }
        // Get retrofit instance
        val gateway = ApiFactory.instance!!.createInstallGateway()
        // Create call
        if (SdkSettings.instance == null) {
            SdkSettings.instance = SdkSettings()
        }
        val settings = SdkSettings.instance!!
        // The request carries only the service id and language from SdkSettings, whether or not
        // the eligibility block above ran.
        val appServicesCall = gateway.createCard(
            serviceId = settings.getServiceId(),
            language = settings.getLanguage()
        )
        // Make response call
        val response = appServicesCall.execute()
        // Check response
        if(!CardStatusHelper.checkResponse(response, callback)) {
            // Response errored out; checkResponse has already answered the callback
            return
        }
        // Get body of response
        val createCardRESP: CreateCardRESP = response.body() ?: kotlin.run {
            // Return general error
            callback.onError(ErrorResponse())
            return
        }
        // Select required fields
        createCardRESP.returnedData?.let {
            // Check if SSE returned error
            if (it.executionCode != null && it.executionCode != 0) {
                // Return error response
                callback.onError(ErrorResponse(createCardRESP.returnedData.executionCode
                    ?: ErrorCodeMapper.errorCodeFor(1)))
                // Unlike the eligibility check, a null executionCode counts as success here; only
                // a non-null code other than 0 aborts, so a code of 3 yields ErrorResponse(3).
                return
            }
        }
        // Parse object
        val createCard: CreateCard = createCardRESP.createCard ?: kotlin.run {
            // Return general error
            callback.onError(ErrorResponse())
            // A response without createCard, or without its cardInformation, is answered with a
            // generic error before anything is stored.
            return
        }
        val cardInformation: CreateCardInformation = createCard.cardInformation ?: kotlin.run {
            // Return general error
            callback.onError(ErrorResponse())
            return
        }
        // token may be null; in that case AppConfig.appId is used both as the stored card token
        // and as the database password, which keeps the two equal.
        val token = createCard.token

        // Store the card token (or the default value) in the encrypted preferences
        EncryptedPrefsStore.instance?.saveValue(AppConfig.cardTokenKey, token ?: AppConfig.appId)

        // Use the token as the database password
        DatabaseHolder.instance!!.changePassword(token ?: AppConfig.appId)
        // changePassword runs before any insert below, so every row taken from this response is
        // written after the password change.
        val startupInfoRepository = DatabaseHolder.instance!!.startupInfoRepository

        // Insert startupinformation into db
        startupInfoRepository.insertStartupInfo(
            cardInformation.startUpInfo ?: StartupInfo()
        )
        // Insert transport application element into db
        val transportApplicationList = cardInformation.transportApplicationList ?: kotlin.run {
            // Return general error
            callback.onError(ErrorResponse())
            return
        }
        // A null or empty list aborts here, but the card token, database password and startup info
        // written above are kept.
        if(transportApplicationList.isEmpty()) {
            // Return general error
            callback.onError(ErrorResponse())
            return
        }
        // Create repositories for inserting into db
        val environmentRepository = DatabaseHolder.instance!!.environmentAndHolderRepository
        val contractsRepository = DatabaseHolder.instance!!.contractsRepository
        val countersRepository = DatabaseHolder.instance!!.countersRepository
        val eventDataRepository = DatabaseHolder.instance!!.eventDataRepository
        // Insert every element of transportApplicationList found above
        transportApplicationList.forEach {  transportApplicationElement ->
            if(transportApplicationElement.cardStructureConfiguration == null) {
                callback.onError(ErrorResponse())
                // This return leaves installCard from inside the inline forEach. An element
                // without cardStructureConfiguration therefore stops the whole install, while rows
                // already inserted for earlier elements are kept.
                return
            }
            // Register the AID, since it's common to the following inserts
            val appAID = transportApplicationElement.AID ?: ""
            // Populate database with "fake" records of contracts based on maxContract
            transportApplicationElement.cardStructureConfiguration.maxContract?.let { maxContracts ->
                for(i in 1..maxContracts) {
                    // For maxContract = 3 this loop writes contracts, counters and events with ids
                    // 1, 2 and 3, and each contract points at the counter with the same id; a
                    // value of 0 or less gives an empty range and inserts nothing, and a null
                    // maxContract skips the loop.
                    if (SdkSettings.instance == null) {
                        SdkSettings.instance = SdkSettings()
                    }
                    // Every row written for one element carries the same appAID, which falls back
                    // to an empty string when the element has no AID.
                    contractsRepository.insertContract(
                        contract = Contract(
                            contractId = i,
                            counterId = i,
                            serviceId = SdkSettings.instance!!.getServiceId(),
                            contractLinkedTransportAid = appAID
                        )
                    )
                    if (SdkSettings.instance == null) {
                        SdkSettings.instance = SdkSettings()
                    }
                    countersRepository.insertCounter(
                        counter = SDKCounter(
                            counterId = i,
                            serviceId = SdkSettings.instance!!.getServiceId(),
                            linkedTransportAid = appAID
                        )
                    )

                    if (SdkSettings.instance == null) {
                        SdkSettings.instance = SdkSettings()
                    }
                    eventDataRepository.insertEventData(
                        eventData = EventData(
                            eventId = i,
                            serviceId = SdkSettings.instance!!.getServiceId(),
                            eventDataLinkedTransportAid = appAID
                        )
                    )
                }
            }

            // Populate database with envAndHolderInformation, if available
            transportApplicationElement.envAndHolderInformation?.let { holderAndEnvironment ->
                // Add defaults
                holderAndEnvironment.envId = 1
                // envId and envNetworkId from the response are overwritten on the response object
                // itself before it is inserted, and the row is tied to this element's appAID.
                holderAndEnvironment.envNetworkId = ""
                holderAndEnvironment.envAndHolderLinkedTransportAid = appAID
                // Insert eventually
                environmentRepository.insertEnvironmentAndHolder(
                    environmentAndHolder = holderAndEnvironment
                )
            }
            // Insert transport application element
            if (SdkSettings.instance == null) {
                SdkSettings.instance = SdkSettings()
            }
            // Each element is stored as INSTALLED, with a missing serialNumber, ICCFileId or
            // IDFileId stored as an empty string.
            transportRepository.insertTransport(
                transportFile = Transport(
                    serviceId = SdkSettings.instance!!.getServiceId(),
                    AID = appAID,
                    serialNumber = transportApplicationElement.serialNumber ?: "",
                    ICCFileId = transportApplicationElement.iCCFileId ?: "",
                    IDFileId = transportApplicationElement.iDFileId ?: "",
                    status = TransportStatusEnum.INSTALLED.code,
                )
            )
        }
        // Get transport from DB
        val currentTransport = transportRepository.getCurrentTransportFile()

        // Check here transport status, one last time
        if(currentTransport?.status != TransportStatusEnum.INSTALLED.code) {
            // Report the failed card creation
            ExecutionResultSender.sendExecutionResult(
                SendCardExecutionResultCommandResult = ExecutionResultCode.FAILURE.code,
                step = ExecutionResultStep.CARD_CREATION.step,
                dumpType = CardOperation.PERSO.code
            )
            // Return error
            callback.onError(ErrorResponse())
            // The outcome depends on which row getCurrentTransportFile returns after the inserts;
            // the FAILURE result is sent without an apiCallback, so the caller is answered only by
            // the onError above.
            return
        }

        // Schedule the periodic service info synchronization
        val updateInfoWorkerManager = WorkManager.getInstance(
            service.application
        )
        // Create a periodic work request
        val updateInfoWorkerTag = "WORKER_TAG_SYNC_SERVICE_INFO_DATA"
        // The service-info sync repeats every 27 hours and runs only while a network connection is
        // available.
        val updateInfoWorkerPeriodicRequest = PeriodicWorkRequest.Builder(
            ServiceInfoUpdateWorker::class.java,
            27, TimeUnit.HOURS)
            .setConstraints(
                Constraints.Builder()
                    .setRequiredNetworkType(NetworkType.CONNECTED)
                    .build()
            ).build()
        // Enqueuing under a fixed unique name with REPLACE means each successful installation
        // replaces any earlier schedule instead of adding a second one; the caller's callback is
        // then answered only through the CallbackAdapter handed to ExecutionResultSender.
        updateInfoWorkerManager.enqueueUniquePeriodicWork(
            updateInfoWorkerTag,
            ExistingPeriodicWorkPolicy.REPLACE,
            updateInfoWorkerPeriodicRequest
        )
        // Report the successful card creation
        ExecutionResultSender.sendExecutionResult(
            SendCardExecutionResultCommandResult = ExecutionResultCode.SUCCESS.code,
            step = ExecutionResultStep.CARD_CREATION.step,
            dumpType = CardOperation.PERSO.code,
            apiCallback = CallbackAdapter(callback)
        )
    }

}
