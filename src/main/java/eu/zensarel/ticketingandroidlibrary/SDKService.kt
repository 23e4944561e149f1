/*
 * Serves as the library's entry point: the constructor sets up the shared singletons, stores the
 * service id and language, and schedules four unique periodic background works that need a network
 * connection. Most public methods reset the shared startTime, answer ErrorResponse(5) when
 * AppState is not ready, then run a task or job on Dispatchers.Default in the caller's scope, and
 * that task reports through the given LibraryCallback. Barcode requests fetch the in-use tariff
 * list first and pass it to BarCodeGenerationCallback, while generateStibBarCodeFor publishes
 * freshly signed barcodes on RelayHub.relay at a fixed period. createValidation checks card
 * status, contract, tariff and network id, then either starts the camera flow for network 4 or
 * snapshots counters and events and runs validateBarcodes. State is shared through the singletons
 * DatabaseHolder, SdkPreferences, SdkSettings, RelayHub and ValidationRepositories and through the
 * companion startTime.
 */
package eu.zensarel.ticketingandroidlibrary

import android.Manifest
import android.app.Application
import android.content.Context
import android.content.pm.PackageManager
import android.os.Handler
import android.os.Looper
import android.widget.FrameLayout
import androidx.core.app.ActivityCompat
import androidx.lifecycle.LifecycleOwner
import androidx.work.Constraints
import androidx.work.ExistingPeriodicWorkPolicy
import androidx.work.ExistingWorkPolicy
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequest
import androidx.work.PeriodicWorkRequest
import androidx.work.WorkManager
import com.minevel.ticketing.proto.ClientSignedData
import com.minevel.ticketing.proto.Stibbarcode
import com.google.protobuf.ByteString
import com.jakewharton.rxrelay3.BehaviorRelay
import eu.zensarel.ticketingandroidlibrary.addons.common.apicalls.domain.entities.AddOnKey
import eu.zensarel.ticketingandroidlibrary.addons.common.worker.AddOnKeysBackgroundRefreshWorker
import eu.zensarel.ticketingandroidlibrary.addons.stib.worker.AddOnStibSecretsBackgroundRefreshWorker
import eu.zensarel.ticketingandroidlibrary.library.worker.PrepareApplicationWorker
import eu.zensarel.ticketingandroidlibrary.library.worker.ValidationOfflineSynchronizerWorker
import eu.zensarel.ticketingandroidlibrary.library.worker.ZoneSynchronizerWorker
import eu.zensarel.ticketingandroidlibrary.library.codeqr.QRCodeReaderControllerInterface
import eu.zensarel.ticketingandroidlibrary.library.codeqr.QRReaderStatus
import eu.zensarel.ticketingandroidlibrary.library.entities.InspectionTariff
import eu.zensarel.ticketingandroidlibrary.library.entities.shared.BasketElement
import eu.zensarel.ticketingandroidlibrary.library.entities.shared.BasketInformation
import eu.zensarel.ticketingandroidlibrary.library.entities.shared.ErrorResponse
import eu.zensarel.ticketingandroidlibrary.library.entities.shared.InUseTariff
import eu.zensarel.ticketingandroidlibrary.library.entities.shared.LibraryCallback
import eu.zensarel.ticketingandroidlibrary.library.entities.shared.LoadedTariff
import eu.zensarel.ticketingandroidlibrary.library.entities.shared.MobibInformation
import eu.zensarel.ticketingandroidlibrary.library.entities.shared.PurchasedTariff
import eu.zensarel.ticketingandroidlibrary.library.entities.shared.Tariff
import eu.zensarel.ticketingandroidlibrary.library.entities.shared.TariffList
import eu.zensarel.ticketingandroidlibrary.shared.room.RoomValidationRollbackBackupData
import eu.zensarel.ticketingandroidlibrary.tariff.entities.SDKTariff
import eu.zensarel.ticketingandroidlibrary.ui.codeqrreader.QRCodeReaderManager
import io.reactivex.rxjava3.core.Observable
import java.util.Date
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.joda.time.DateTime
import org.joda.time.Instant
import app.api.ApiFactory
import app.arith.StibValidator
import app.cache.RelayHub
import app.dalrelix.CardStatusHelper
import app.config.SdkPreferences
import app.config.SdkSettings
import app.container.DatabaseHolder
import app.mapping.toTariff
import app.pending.TokenRefresher
import app.qrcode.torch.QrTorchController
import app.crash.CrashlyticsHolder
import app.session.PendingActionProcessor
import app.state.AppState
import addon.validity.findCurrentKey
import security.prefs.EncryptedPrefsStore
import transport.TransportDefaults
import validation.validateBarcodes
import validation.ValidationRepositories
import app.support.CryptoHelper
import app.support.logDebug
import app.support.parseDate
import app.support.parseDateAlt
import app.support.reportException

/**
 * serviceId and language are not kept as fields; they are written into SdkSettings during init,
 * and application stays reachable to internal code for WorkManager and database setup.
 */
class SDKService(internal val application: Application, serviceId : Int, language: String) {

    companion object {
        /**
         * Lives in the companion, so every SDKService instance shares one timer; entry points
         * overwrite it with System.nanoTime() and getTariffListWithoutPendingAction logs the
         * elapsed milliseconds since the last reset.
         */
        var startTime: Long = System.nanoTime()
    }

    /**
     * The holders are initialized before anything reads them: setServiceId and setLanguage go
     * through SdkSettings.holder only after its initialize call, and the refresh period of the
     * third work is read from SdkPreferences after SdkPreferences is initialized.
     */
    init {
        try {
            DatabaseHolder.initialize(application)
            EncryptedPrefsStore.holder.initialize(application)
            ApiFactory.initializer.initialize(application)
            SdkSettings.holder.initialize(application)
            SdkPreferences.initializer.initialize(application)
            AppState.initialize(application)
            // The constructor arguments end up here, so later calls such as
            // getTariffListWithoutPendingAction read the service id and language from SdkSettings
            // rather than from this object.
            SdkSettings.holder.getInstance().setServiceId(serviceId)
            SdkSettings.holder.getInstance().setLanguage(language)
            CrashlyticsHolder.initialize(application.applicationContext)
            val workManager = WorkManager.getInstance(application)
            // With ExistingPeriodicWorkPolicy.KEEP, building a second SDKService or restarting the
            // app leaves an already enqueued work of the same unique name untouched, so its
            // schedule and constraints are not replaced by these new requests.
            workManager.enqueueUniquePeriodicWork(
                "WORKER_TAG_SYNC_DATA_WITH_SERVER",
                ExistingPeriodicWorkPolicy.KEEP,
                PeriodicWorkRequest.Builder(
                    PrepareApplicationWorker::class.java,
                    24L,
                    TimeUnit.HOURS
                ).setConstraints(
                    Constraints.Builder().setRequiredNetworkType(NetworkType.CONNECTED).build()
                ).build()
            )
            workManager.enqueueUniquePeriodicWork(
                "WORKER_TAG_SYNC_OFFLINE_VALIDATION_DATA",
                ExistingPeriodicWorkPolicy.KEEP,
                PeriodicWorkRequest.Builder(
                    ValidationOfflineSynchronizerWorker::class.java,
                    24L,
                    TimeUnit.HOURS
                ).setConstraints(
                    Constraints.Builder().setRequiredNetworkType(NetworkType.CONNECTED).build()
                ).build()
            )
            // The period is read in seconds from SdkPreferences. WorkManager raises any periodic
            // interval below its 15-minute minimum, so a stored value of 300 still runs about
            // every 900 seconds, and under KEEP a changed value has no effect while a work with
            // this name is still enqueued.
            workManager.enqueueUniquePeriodicWork(
                "WORKER_TAG_REFRESH_VIX_SECRET",
                ExistingPeriodicWorkPolicy.KEEP,
                PeriodicWorkRequest.Builder(
                    AddOnStibSecretsBackgroundRefreshWorker::class.java,
                    SdkPreferences.instance.getAddOnRefreshPeriod(),
                    TimeUnit.SECONDS
                ).setConstraints(
                    Constraints.Builder().setRequiredNetworkType(NetworkType.CONNECTED).build()
                ).build()
            )
            workManager.enqueueUniquePeriodicWork(
                "WORKER_TAG_REFRESH_ADDON_KEYS",
                ExistingPeriodicWorkPolicy.KEEP,
                PeriodicWorkRequest.Builder(
                    AddOnKeysBackgroundRefreshWorker::class.java,
                    12L,
                    TimeUnit.HOURS
                ).setConstraints(
                    Constraints.Builder().setRequiredNetworkType(NetworkType.CONNECTED).build()
                ).build()
            )

            StibValidator.isValidForStibRequest("2023-03-07", "08:52:17", 10, 2002134759407931L, 7200, 7200)
        } catch (e: Exception) {
            // A failure at any step is reported and construction still completes, so every step
            // after the failing one is skipped and the object exists with only part of its setup
            // done.
            e.reportException()
        }
    }

    fun installService(
        coroutineScope: CoroutineScope,
        libraryCallback: LibraryCallback<Int, ErrorResponse>
    ) {
        // Resetting the shared timer here means a tariff list request still running will log a
        // time measured from this call instead.
        startTime = System.nanoTime()
        // Error code 5 is the answer every readiness-gated entry point gives when AppState is not
        // ready; no task is launched in that case.
        if (!AppState.isReady()) {
            libraryCallback.onError(ErrorResponse(5))
            return
        }
        // CreateCardTask receives this service, so it can call back into the internal methods of
        // this class.
        coroutineScope.launch(Dispatchers.Default) {
            CreateCardTask(
                libraryCallback, this@SDKService
            ).run()
        }.start()
    }

    /**
     * Checks whether a STIB barcode can be generated for the given contract and passenger.
     */
    internal fun checkIfStibBarCodeIsAvailableFor(
        contractSerialNumber: String,
        passengerRank: Int
    ): Boolean {
        try {
            // A card that is invalidated or not installed never reports a barcode as available,
            // whatever the stored data says.
            if (CardStatusHelper.isInvalidated()) return false
            if (CardStatusHelper.isNotInstalled()) return false

            // For each stored event record, all contracts are reloaded and filtered to those whose
            // contractId equals the event's contractPointer; only the first of those matches is
            // compared with the requested serial number.
            for (eventData in DatabaseHolder.instance!!.eventDataRepository.getAllEventDatas()) {
                val contracts = DatabaseHolder.instance!!.contractsRepository.getAllContracts()
                    .filter {
                        it.contractId == eventData.contractPointer
                    }
                if (contracts.isNotEmpty()) {
                    val contractSerialNumberTarget = contracts.firstOrNull()?.contractSerialNumber

                    // The first event record whose contract carries the requested serial number
                    // decides the answer; every branch below returns, so later records are never
                    // checked.
                    if (contractSerialNumberTarget == contractSerialNumber) {
                        val tariff = DatabaseHolder.instance!!.tariffRepository.getTariffFor(
                            contracts.first().contractTariffId,
                            contracts.first().contractTariffProvider
                        )
                        // Without a stored tariff there is no travel duration to measure against,
                        // so the barcode is reported unavailable.
                        if (tariff == null) {
                            "No tariff in use".logDebug()
                            return false
                        }
                        // The date stamp and time stamp are concatenated into one string before
                        // parsing, so both parts must be in the layout parseDate expects.
                        val firstValidationDate =
                            "${eventData.eventDataFirstDateStamp}${eventData.eventDataFirstTimeStamp}".parseDate()
                        // The travel window is the first validation plus travelDuration minutes: a
                        // first validation at time T with travelDuration 90 ends at T plus
                        // 5,400,000 ms, and a null duration counts as 0, so the window closes at
                        // the first validation itself.
                        val travelEndDate =
                            Date(
                                firstValidationDate.time + TimeUnit.MINUTES.toMillis(
                                    (tariff.travelDuration
                                        ?: 0).toLong()
                                )
                            )
                        if (Date().after(travelEndDate)) {
                            "Expired".logDebug()
                            return false
                        }
                        val stibInspectionElements = eventData.getStibInspectionElements()
                        // Ranks are counted from 1: with two inspection elements, rank 1 and rank
                        // 2 are available and rank 3 is not. The same test is repeated in
                        // sendStibBarCodeToApplicationFor before indexing.
                        if (stibInspectionElements.isNotEmpty() && stibInspectionElements.size >= passengerRank) {
                            return true
                        }
                        "Stib inspection elements is empty".logDebug()
                        return false
                    }
                }
            }
        } catch (e: Exception) {
            e.reportException()
        }
        // Reached when no event record matches the serial number or when an exception was
        // reported, so the caller cannot tell those two cases apart.
        return false
    }

    /**
     * Sends a STIB barcode now, then again at each client data validity period until the timeout.
     */
    internal fun generateStibBarCodeFor(
        contractSerialNumber: String,
        passengerRank: Int,
        observableTimeout: Long,
        observableTimeoutTimeUnit: TimeUnit,
    ) {
        try {
            // Publishes one barcode right away, before the timed refresh below is set up.
            sendStibBarCodeToApplicationFor(
                contractSerialNumber = contractSerialNumber,
                passengerRank = passengerRank
            )

            // The refresh period is clientDataValidity seconds from the stored secrets, or 15 when
            // no secrets or no value are stored. interval starts at 0, and take completes the
            // stream after the timeout: with 60 seconds and a 15-second period it ticks at 0, 15,
            // 30 and 45 before the cutoff near 60.
            val observable =
                Observable.interval(
                    0,
                    SdkPreferences.instance.loadStibSecrets()?.clientDataValidity?.toLong() ?: 15,
                    TimeUnit.SECONDS
                )
                    .take(observableTimeout, observableTimeoutTimeUnit)
            // Each tick catches and reports its own exception, so one failed barcode build does
            // not end the stream; only an error from the stream itself reaches the second lambda,
            // which prints the stack trace.
            val disposable = observable.subscribe(
                {
                    try {

                        sendStibBarCodeToApplicationFor(
                            contractSerialNumber = contractSerialNumber,
                            passengerRank = passengerRank
                        )
                    } catch (e: Exception) {
                        e.reportException()
                    }
                },
                { error -> error.printStackTrace() })

            // The subscription is stored in the shared RelayHub.disposables collection, so it can
            // be disposed from there before the timeout ends it.
            RelayHub.disposables.add(disposable)

        } catch (e: Exception) {
            e.reportException()
        }
    }

    /**
     * Method to get the STIB barcode of a contract.
     * The barcodes are published on the relay returned through the library callback.
     * @param coroutineScope: the coroutineScope where the method launch is request
     * @param contractSerialNumber : The contract serial number
     * @param passengerRank : The passenger rank
     * @param observableTimeout : How long the barcode keeps being refreshed
     * @param observableTimeoutTimeUnit : The time unit of observableTimeout
     * @param libraryCallback: a library callback
     */
    fun getStibBarCodeFor(
        coroutineScope: CoroutineScope,
        contractSerialNumber: String,
        passengerRank: Int,
        observableTimeout: Long,
        observableTimeoutTimeUnit: TimeUnit,
        libraryCallback: LibraryCallback<BehaviorRelay<String>, ErrorResponse>
    ) {
        // Unlike most public entry points, this one does not check AppState.isReady before
        // launching.
        startTime = System.nanoTime()
        // The in-use tariff list is fetched first. BarCodeGenerationCallback carries every argument
        // needed for the next step.
        coroutineScope.launch(Dispatchers.Default) {
            try {
                // The in-use tariff list is requested first; getInUseTariffList launches its own
                // coroutine and later answers BarCodeGenerationCallback, which carries the serial
                // number, rank, timeout and the caller's callback.
                getInUseTariffList(
                    coroutineScope,
                    BarCodeGenerationCallback(
                        passengerRank,
                        libraryCallback,
                        this@SDKService,
                        contractSerialNumber,
                        observableTimeout,
                        observableTimeoutTimeUnit
                    )
                )
            } catch (e: Exception) {
                // Only an exception while starting the lookup lands here; it is reported and the
                // caller's callback is not told.
                e.reportException()
            }
        }
    }

    /**
     * Builds the loaded tariff list from the stored contracts, marking the ones in use.
     * @param inuseTariffs the tariffs currently in use
     * @param libraryCallback a library callback
     */
    internal fun getLoadedTariffListFor(
        inuseTariffs: Array<InUseTariff>,
        libraryCallback: LibraryCallback<Array<LoadedTariff>, ErrorResponse>
    ) {
        // Any exception in the whole build is reported and answered with a default
        // ErrorResponse(), so the caller never receives a partial list.
        try {
            startTime = System.nanoTime()
            // 4401 is returned for an invalidated card and 4400 for one that is not installed, the
            // same codes createValidation uses.
            if (CardStatusHelper.isInvalidated()) {
                libraryCallback.onError(ErrorResponse(4401))
                return
            }
            if (CardStatusHelper.isNotInstalled()) {
                libraryCallback.onError(ErrorResponse(4400))
                return
            }
            // When no token is available, pending actions are processed before the list is built.
            if (!TokenRefresher.isTokenAvailable()) {
                PendingActionProcessor.treatPendingActions()
            }
            // The status checks are repeated after the pending-action step, so the list is built
            // only if the card still passes them after that step.
            if (CardStatusHelper.isInvalidated()) {
                libraryCallback.onError(ErrorResponse(4401))
                return
            }
            if (CardStatusHelper.isNotInstalled()) {
                libraryCallback.onError(ErrorResponse(4400))
                return
            }

            val loadedTariffs = arrayListOf<LoadedTariff>()

            val eventDataRepository = DatabaseHolder.instance!!.eventDataRepository

            val tariffRepository = DatabaseHolder.instance!!.tariffRepository

            val articleRepository = DatabaseHolder.instance!!.articleRepository

            // A null result from the repository is answered as an empty success, not as an error.
            val eventAndContractsAvailable =
                eventDataRepository.getAllEventAndContractsAvailable()  ?: run {
                    // No value received, so set default value
                    libraryCallback.onSuccess(arrayOf())
                    return
                }


            // Each bundle pairs a contract with its counter; the loop builds one LoadedTariff per
            // bundle that has a validity start date.
            for (eventBundle in eventAndContractsAvailable) {
                var contractValidityEndDate: Date? = null
                // A bundle missing either its contract or its counter fails the whole call with a
                // default ErrorResponse(), discarding the tariffs already built.
                val contract = eventBundle.contract ?: run {
                    libraryCallback.onError(ErrorResponse())
                    return
                }
                val counter = eventBundle.counter ?: run {
                    libraryCallback.onError(ErrorResponse())
                    return
                }
                // When the contract's tariff is not stored, an empty SDKTariff stands in, so the
                // contract is still listed.
                val tariffInUse = tariffRepository.getTariffFor(
                    contract.contractTariffId,
                    contract.contractTariffProvider
                ) ?: run {
                    SDKTariff()
                }

                // Contracts whose validity start date is empty or "0" are left out of the list
                // entirely.
                if (contract.contractValidityStartDate.isEmpty() || contract.contractValidityStartDate == "0") {
                    continue
                }

                var contractUsageEndDate: Date? = null

                // The usage end is the sale date plus usageDuration months, and stays null when
                // the tariff has no usage duration. Joda's plusMonths clamps to the month's last
                // day, so a sale on a 31st plus one month can land on the 28th, 29th or 30th.
                if (tariffInUse.usageDuration != null) {
                    contractUsageEndDate = DateTime(
                        Instant(
                            contract.contractValidityInfoSaleDate.parseDateAlt()
                        )
                    ).plusMonths((tariffInUse.usageDuration ?: 0)).toDate()
                }
                var contractValidityStartDate: Date? = null

                // The skip above already rejected an empty or "0" start date, so here the start
                // date is always parsed.
                if (contract.contractValidityStartDate.isNotEmpty() && contract.contractValidityStartDate != "0") {
                    contractValidityStartDate =
                        contract.contractValidityStartDate.parseDateAlt()
                }
                if (contractValidityStartDate != null) {
                    // An explicit end date wins; otherwise the end is the start date plus
                    // usageDuration months, where a null duration counts as 0 and the end equals
                    // the start.
                    if (contract.contractValidityEndDate.isNotEmpty() && contract.contractValidityEndDate != "0") {
                        contractValidityEndDate =
                            contract.contractValidityEndDate.parseDateAlt()
                    } else {
                        contractValidityEndDate = DateTime(
                            Instant(
                                contract.contractValidityStartDate.parseDateAlt()
                            )
                        ).plusMonths((tariffInUse.usageDuration ?: 0)).toDate()
                    }
                }


                var active = false

                // A contract is active when any in-use tariff has the same serial number;
                // duplicates in inuseTariffs change nothing.
                for (inuseItem in inuseTariffs) {
                    if (inuseItem.contractSerialNumber == contract.contractSerialNumber) {
                        active = true
                    }
                }


                // The remaining ticket count comes from the bundle's counter, and the three dates
                // may be null as derived above; the tariff is converted with toTariff for the
                // public model.
                loadedTariffs.add(
                    LoadedTariff(
                        tariffInUse.toTariff(),
                        contract.contractSerialNumber,
                        active,
                        counter.getRemainingTicket(),
                        contract.contractPassengersMax,
                        contract.contractValidityInfoSaleDate.parseDateAlt(),
                        contractValidityEndDate,
                        contractValidityStartDate,
                        contractUsageEndDate,
                        contract.contractPriority
                    )
                )

            }
            // Tariffs are returned in the order the repository gave the bundles.
            libraryCallback.onSuccess(loadedTariffs.toTypedArray())
        } catch (e: Exception) {
            e.reportException()
            // Exceptions are both reported and answered, unlike several entry points that only
            // report.
            libraryCallback.onError(ErrorResponse())
        }
    }

    /**
     * Unlike getLoadedTariffListFor, no card status check and no pending-action step run here
     * before the request.
     */
    internal fun getTariffListWithoutPendingAction(libraryCallback: LibraryCallback<TariffList, ErrorResponse>) {
        try {
            val salesGateway = ApiFactory.instance!!.createSalesGateway()
            // SdkSettings.instance is created on demand when absent, so reading the service id and
            // language cannot hit a null instance.
            if (SdkSettings.instance == null) {
                SdkSettings.instance = SdkSettings()
            }
            val serviceId = SdkSettings.instance!!.getServiceId()
            if (SdkSettings.instance == null) {
                SdkSettings.instance = SdkSettings()
            }
            val language = SdkSettings.instance!!.getLanguage()
            // execute() runs the request in place and holds the calling thread until the response
            // arrives, so this must be called off the main thread, as TariffListFetch does from
            // Dispatchers.Default.
            val call =
                salesGateway.getTariffList(
                    serviceId,
                    language
                ).execute()

            // checkResponse has already answered the callback when it returns false.
            if (!CardStatusHelper.checkResponse(
                    call,
                    libraryCallback
                )
            ) {
                return
            }

            // An empty body is answered with a default ErrorResponse().
            val response =
                call.body() ?: return libraryCallback.onError(
                    ErrorResponse()
                )
            // A non-zero executionCode in the body is passed to the caller as the error code, for
            // example 3 gives ErrorResponse(3); a null or zero code lets processing continue.
            if (response.returnedData?.executionCode != null) {
                response.returnedData?.executionCode.let {
                    if (it != 0) {
                        libraryCallback.onError(
                            ErrorResponse(
                                response.returnedData?.executionCode
                                    ?: 1
                            )
                        )
                        return
                    }
                }
            }

            // Each tariff is stored, then each of its articles, before the list is converted and
            // returned.
            response.tariffList?.let {
                val tariffRepository = DatabaseHolder.instance!!.tariffRepository
                val articleRepository = DatabaseHolder.instance!!.articleRepository
                for (tariffElement in it) {
                    tariffRepository.insertTariff(tariffElement)
                    // A tariff with null articles ends the call with an error, while the tariffs
                    // and articles inserted before it stay stored.
                    tariffElement.articles?.let { articles ->
                        for (article in articles) {
                            articleRepository.insertArticle(article)
                        }
                    } ?: return libraryCallback.onError(ErrorResponse())
                }
                ("TIME NECESSARY " + ((System.nanoTime() - startTime) / 1000000) + " ms").logDebug()
                // Conversion runs in a second pass, only after every tariff and article was
                // stored.
                val tariffList = ArrayList<Tariff>(it.size)
                for (tariff in it) {
                    tariffList.add(tariff.toTariff())
                }
                // A missing nbEmptyContracts is returned as 0.
                val result =
                    TariffList(tariffList.toTypedArray(), response.nbEmptyContracts ?: 0)
                libraryCallback.onSuccess(result)
            } ?: run {
                // A null tariff list in the body gives a default ErrorResponse() and stores
                // nothing.
                libraryCallback.onError(ErrorResponse())
                return
            }

        } catch (e: Exception) {
            e.reportException()
            libraryCallback.onError(ErrorResponse())
        }
    }

    /**
     *  Method to send a status order.
     *
     *  @param coroutineScope: the coroutineScope where the method launch is request
     *  @param status : The status order to send
     *  @param paymentMethod : The contract payment method
     *  @param transactionId : The transaction ID
     *  @param authorizationNumber : The authorization number
     *  @param reason : Reason of the cancel action if exists
     *  @param libraryCallback : a library callback
     */
    fun updateStatusOrder(
        coroutineScope: CoroutineScope,
        status: Int,
        paymentMethod: Int,
        transactionId: String? = null,
        authorizationNumber: String? = null,
        reason: String? = null,
        libraryCallback: LibraryCallback<BasketInformation?, ErrorResponse>
    ) {
        startTime = System.nanoTime()
        if (!AppState.isReady()) {
            libraryCallback.onError(ErrorResponse(5))
            return
        }
        coroutineScope.launch(Dispatchers.Default) {
            // transactionId, authorizationNumber and reason stay null when the caller omits them,
            // and UpdateStatusOrderJob receives them as they are.
            UpdateStatusOrderJob(
                libraryCallback,
                status,
                paymentMethod, transactionId, authorizationNumber, reason
            ).execute()
        }.start()
    }


    /**
     * Method to add an element to the basket.
     * This method is used to add a tariff to the customer purchase basket. It is also used for modify an entry to the basket.
     * To use the method, pass the appropriate parameters as follows:
     * @param articleCode : ID of the tariff to be purchased
     * @param quantity : Number of tariff selected
     * @param contractTariffProvider : Tariff network id
     * @param coroutineScope: the coroutineScope where the method launch is request
     * @param libraryCallback: a library callback
     */
    fun addTariffToBasket(
        coroutineScope: CoroutineScope,
        articleCode: String,
        contractTariffProvider: Int,
        quantity: Int,
        libraryCallback: LibraryCallback<BasketInformation, ErrorResponse>
    ) {
        startTime = System.nanoTime()
        if (!AppState.isReady()) {
            libraryCallback.onError(ErrorResponse(5))
            return
        }
        coroutineScope.launch(Dispatchers.Default) {
            // The article code, network id and quantity are passed on in the order of this
            // method's own parameters.
            addTariffBasketTask(
                articleCode, contractTariffProvider, quantity,
                libraryCallback
            )
        }.start()
    }

    /**
     * Method to delete a tariff in the basket
     * @param coroutineScope: the coroutineScope where the method launch is request
     * @param articleCode : ID of a current tariff loaded in the customer basket
     * @param quantity : Number of tariff selected
     * @param contractTariffProvider : Tariff network id
     * @param libraryCallback : a library callback
     */
    fun deleteTariffToBasket(
        coroutineScope: CoroutineScope,
        articleCode: String,
        quantity: Int,
        contractTariffProvider: Int,
        libraryCallback: LibraryCallback<BasketInformation, ErrorResponse>
    ) {
        startTime = System.nanoTime()
        if (!AppState.isReady()) {
            libraryCallback.onError(ErrorResponse(5))
            return
        }
        coroutineScope.launch(Dispatchers.Default) {
            // This public signature takes quantity before contractTariffProvider, the reverse of
            // addTariffToBasket, and DeleteTariffBasketTask gets the caller's scope so it can
            // start further work in it.
            DeleteTariffBasketTask(
                libraryCallback,
                articleCode, quantity, contractTariffProvider
            ).execute(coroutineScope)
        }.start()
    }

    /**
     * Method to clear the basket.
     * @param coroutineScope: the coroutineScope where the method launch is request
     * @param libraryCallback: a library callback
     */
    fun clearBasket(
        coroutineScope: CoroutineScope,
        libraryCallback: LibraryCallback<Int, ErrorResponse>
    ) {
        startTime = System.nanoTime()
        if (!AppState.isReady()) {
            libraryCallback.onError(ErrorResponse(5))
            return
        }
        coroutineScope.launch(Dispatchers.Default) {
            // ClearBasketJob receives only the callback; it reports an Int on success.
            ClearBasketJob(
                libraryCallback
            ).execute()
        }.start()
    }

    /**
     * Method to get the details information about basket
     * @param coroutineScope: the coroutineScope where the method launch is request
     * @param libraryCallback: a library callback
     */
    fun getBasket(
        coroutineScope: CoroutineScope,
        libraryCallback: LibraryCallback<BasketInformation, ErrorResponse>
    ) {
        startTime = System.nanoTime()
        if (!AppState.isReady()) {
            libraryCallback.onError(ErrorResponse(5))
            return
        }
        coroutineScope.launch(Dispatchers.Default) {
            // fetchBasketInformation answers the caller's callback from the background coroutine.
            fetchBasketInformation(
                libraryCallback
            )
        }.start()
    }

    /**
     * Method to change the articles' quantity in the basket
     *  @param coroutineScope: the coroutineScope where the method launch is request
     *  @param basketElements : An array of BasketElement objects
     *  @param libraryCallback: a library callback
     */
    fun setBasket(
        coroutineScope: CoroutineScope,
        basketElements: Array<BasketElement>,
        libraryCallback: LibraryCallback<BasketInformation, ErrorResponse>
    ) {
        startTime = System.nanoTime()
        if (!AppState.isReady()) {
            libraryCallback.onError(ErrorResponse(5))
            return
        }
        coroutineScope.launch(Dispatchers.Default) {
            // The whole array is handed over at once, so each element carries its own quantity.
            sendBasket(
                libraryCallback,
                basketElements
            )
        }.start()
    }

    /**
     * Method to switch the contract payment status.
     *@param coroutineScope: the coroutineScope where the method launch is request
     *@param transactionId : Store the transaction ID when process a payment transaction.
     *@param paymentMethod : payment method
     *@param authorizationNumber : store the authorization number of the card when process a payment transaction.
     *@param libraryCallback: a library callback
     */
    fun loadTariff(
        coroutineScope: CoroutineScope,
        transactionId: String,
        paymentMethod: Int,
        authorizationNumber: String,
        libraryCallback: LibraryCallback<Int, ErrorResponse>
    ) {
        startTime = System.nanoTime()
        if (!AppState.isReady()) {
            libraryCallback.onError(ErrorResponse(5))
            return
        }
        coroutineScope.launch(Dispatchers.Default) {
            // transactionId, authorizationNumber and paymentMethod are passed to
            // loadTariffAndSync, which answers the callback.
            loadTariffAndSync(
                transactionId, libraryCallback, authorizationNumber, paymentMethod
            )
        }.start()
    }


    /**
     * Method to get the purchased tariff list.
     * This method is used to get the different tariffs purchased by the user.
     *  @param coroutineScope : the coroutineScope where the method launch is request
     *  @param libraryCallback: a library callback
     */
    fun getPurchasedHistory(
        coroutineScope: CoroutineScope,
        libraryCallback: LibraryCallback<Array<PurchasedTariff>, ErrorResponse>
    ) {
        startTime = System.nanoTime()
        // No readiness check is made here, so the history is requested even when AppState is not
        // ready.
        coroutineScope.launch(Dispatchers.Default) {
            PurchasedHistoryFetch(
                libraryCallback
            ).fetch()
        }.start()
    }

    /**
     * Method to get the available tariff list.
     * @param libraryCallback : a library callback
     */
    fun getTariffList(
        coroutineScope: CoroutineScope,
        libraryCallback: LibraryCallback<TariffList, ErrorResponse>
    ) {
        startTime = System.nanoTime()
        if (!AppState.isReady()) {
            libraryCallback.onError(ErrorResponse(5))
            return
        }
        // Refresh the zones in background
        WorkManager.getInstance(application).enqueueUniqueWork(
            "WORKER_TAG_REFRESH_ZONES",
            ExistingWorkPolicy.KEEP,
            OneTimeWorkRequest.Builder(ZoneSynchronizerWorker::class.java)
                .setConstraints(
                    Constraints.Builder().setRequiredNetworkType(NetworkType.CONNECTED)
                        .build()
                ).build()
        )


        coroutineScope.launch(Dispatchers.Default) {
            // TariffListFetch receives this service so it can call its internal methods.
            TariffListFetch(
                libraryCallback, this@SDKService
            ).fetch()
        }.start()
    }

    fun getInUseTariff(
        coroutineScope: CoroutineScope,
        libraryCallback: LibraryCallback<InUseTariff, ErrorResponse>
    ) {
        startTime = System.nanoTime()
        // No readiness check is made before the lookup.
        coroutineScope.launch(Dispatchers.Default) {
            InUseTariffLookup(
                libraryCallback
            ).lookup()
        }.start()
    }

    fun getInUseTariffList(
        coroutineScope: CoroutineScope,
        libraryCallback: LibraryCallback<Array<InUseTariff>, ErrorResponse>
    ) {
        startTime = System.nanoTime()
        // Also used internally by getStibBarCodeFor and getLoadedTariffList, each time with a
        // chaining callback, and it resets startTime again.
        coroutineScope.launch(Dispatchers.Default) {
            InUseTariffsLookup(
                libraryCallback
            ).lookup()
        }.start()
    }

    /**
     * Method to get the inspection tariff
     * @param coroutineScope:  the coroutineScope where the method launch is request
     * @param libraryCallback: a library callback
     */
    fun getInspectionTariff(
        coroutineScope: CoroutineScope,
        libraryCallback: LibraryCallback<InspectionTariff, ErrorResponse>
    ) {
        startTime = System.nanoTime()
        coroutineScope.launch(Dispatchers.Default) {
            // No readiness check is made before the job runs.
            LastInspectionTariffJob(
                libraryCallback
            ).execute()
        }.start()
    }

    fun getInspectionTariffList(
        coroutineScope: CoroutineScope,
        libraryCallback: LibraryCallback<Array<InspectionTariff>, ErrorResponse>
    ) {
        startTime = System.nanoTime()
        coroutineScope.launch(Dispatchers.Default) {
            // No readiness check is made before the job runs.
            InspectionTariffListJob(
                libraryCallback
            ).execute()
        }.start()
    }

    /**
     * Method to get the loaded tariff list
     * @param coroutineScope:  the coroutineScope where the method launch is request
     * @param libraryCallback: a library callback
     */
    fun getLoadedTariffList(
        coroutineScope: CoroutineScope,
        libraryCallback: LibraryCallback<Array<LoadedTariff>, ErrorResponse>
    ) {
        startTime = System.nanoTime()
        coroutineScope.launch(Dispatchers.Default) {
            try {
                // The in-use list is fetched first and handed to TariffLoadCallback together with
                // this service, the scope and the caller's callback for the next step.
                getInUseTariffList(
                    coroutineScope,
                    TariffLoadCallback(coroutineScope, this@SDKService, libraryCallback)
                )
            } catch (e: Exception) {
                libraryCallback.onError(ErrorResponse())
                e.reportException()
            }
        }.start()

    }


    /**
     * Method to get the addon access.
     * This method is used to get the addon key of a network
     * @param coroutineScope : the coroutineScope where the method launch is request
     * @param networkId : The network id of the tariff or contract pointer
     * @param libraryCallback: a library callback
     */
    fun getAddOnKeysFor(
        coroutineScope: CoroutineScope,
        networkId: Int,
        libraryCallback: LibraryCallback<AddOnKey, ErrorResponse>
    ) {
        try {
            startTime = System.nanoTime()
            if (!AppState.isReady()) {
                // When the app is not ready, the stored add-on keys are used instead, looked up by
                // the network id as a string key, so networkId 7 reads entry "7", and
                // findCurrentKey picks among that entry's keys.
                val addOnKey =
                    SdkPreferences.instance.loadAddOnKeys()?.addOnKeys?.get(networkId.toString())?.let {
                        it.findCurrentKey()
                    }
                if (addOnKey == null) {
                    libraryCallback.onError(ErrorResponse(5))
                } else {
                    libraryCallback.onSuccess(addOnKey)
                }
                return
            }
            // When ready, the key is fetched in the background; fetchAddOnKey answers the callback
            // there.
            coroutineScope.launch(Dispatchers.Default) {
                fetchAddOnKey(
                    libraryCallback, networkId
                )
            }
        } catch (e: Exception) {
            e.reportException()
        }
    }

    /**
     * Method to validate a tariff
     * @param coroutineScope:  the coroutineScope where the method launch is request
     * @param view : The view used by the camera
     * @param lifecycleOwner : The activity or fragment who contains the view
     * @param tariffId :  Id of the tariff to validate
     * @param passengerNumber :  Passenger number to validate
     * @param contractSerialNumber :  The contract serial number tu validate
     * @param networkIdArgument :  Network id. When null, the contract network is used.
     * @param secretKeySymetric :  Symmetric key
     * @param firstName :  User firstname
     * @param lastName :  User lastName
     * @param readerQRStatusEnumCallback :  Callback to communicate with the UI.
     * @param libraryCallback :  LibraryCallback definition to return the status of process
     */
    fun createValidation(
        coroutineScope: CoroutineScope,
        view: FrameLayout,
        lifecycleOwner: LifecycleOwner,
        tariffId: String,
        passengerNumber: Int,
        contractSerialNumber: String,
        networkIdArgument: Int? = null,
        secretKeySymetric: String? = "",
        firstName: String? = "",
        lastName: String? = "",
        readerQRStatusEnumCallback: (QRReaderStatus) -> Unit,
        libraryCallback: LibraryCallback<Int, ErrorResponse>
    ): QRCodeReaderControllerInterface? {
        // -1 is only a starting value; every path that reaches the validation code assigns a real
        // network id first.
        var localNetworkId = -1
        try {
            // The same status codes as getLoadedTariffListFor, and null is returned so no camera
            // controller is handed out.
            if (CardStatusHelper.isInvalidated()) {
                libraryCallback.onError(ErrorResponse(4401))
                return null
            }
            if (CardStatusHelper.isNotInstalled()) {
                libraryCallback.onError(ErrorResponse(4400))
                return null
            }

            // Contracts are matched by serial number; when none matches, error 12 is returned
            // before any tariff lookup.
            val contracts =
                DatabaseHolder.instance!!.contractsRepository.getAllContracts().filter {
                    it.contractSerialNumber == contractSerialNumber
                }
            if (contracts.firstOrNull() == null) {
                libraryCallback.onError(ErrorResponse(12))
                return null
            }

            // The tariff is looked up with the caller's tariffId and the network of the first
            // matching contract; when missing, a report runs in the background and error 27 is
            // returned.
            val tariff = DatabaseHolder.instance!!.tariffRepository.getTariffFor(
                tariffId, contracts.first().contractTariffProvider
            )

            if (tariff == null) {
                coroutineScope.launch(Dispatchers.Default) {
                    FirstContractReport(contracts, networkIdArgument)
                }
                libraryCallback.onError(ErrorResponse(27))
                return null
            }
            // With an explicit network id: a tariff not flagged multi-operator requires it to
            // equal the contract's network, otherwise error 18; a multi-operator tariff requires
            // it to be one of TransportDefaults.DEFAULT_COUNTS, otherwise error 18. For example,
            // contract network 4 and argument 2 fail the first rule.
            if (networkIdArgument != null) {
                // tariffIdIsMultiOperator is a nullable Boolean, so only an explicit false uses
                // the contract-network rule; null goes to the DEFAULT_COUNTS check.
                if (tariff.tariffIdIsMultiOperator == false && networkIdArgument != contracts.first().contractTariffProvider) {
                    coroutineScope.launch(Dispatchers.Default) {
                        ContractCodeReportA(contracts, tariffId, networkIdArgument)
                    }
                    libraryCallback.onError(ErrorResponse(18))
                    return null
                } else {
                    if (!TransportDefaults.DEFAULT_COUNTS.contains(networkIdArgument)) {
                        coroutineScope.launch(Dispatchers.Default) {
                            ContractCodeReportB(contracts, tariffId, networkIdArgument)
                        }
                        libraryCallback.onError(ErrorResponse(18))
                        return null
                    }
                }
                localNetworkId = networkIdArgument
            } else if (tariff.tariffIdIsMultiOperator == true) {
                coroutineScope.launch(Dispatchers.Default) {
                    FirstContractNotice(contracts, tariffId)
                }
                libraryCallback.onError(ErrorResponse(19))
                return null
            } else {
                // A tariff that is not multi-operator, or has no flag, validates on the network of
                // the first matching contract.
                localNetworkId = contracts.first().contractTariffProvider
            }

            // The symmetric key is stored before branching, so both validation paths see it, with
            // null stored as an empty string.
            SdkPreferences.instance.saveLastSymmetricKey(secretKeySymetric ?: "")
            // Network 4 validates through the camera and QR reader; every other network validates
            // right away without scanning.
            if (localNetworkId == 4) {
                qrCodeReaderManagerInstance = QRCodeReaderManager()
                // The permission check and the camera start are posted to the main looper, so this
                // method returns before the permission result or any scan.
                Handler(Looper.getMainLooper()).post {
                    askForCameraPermission(
                        coroutineScope,
                        view.context,
                        CameraStartHandler(
                            readerQRStatusEnumCallback,
                            this,
                            lifecycleOwner,
                            view,
                            libraryCallback,
                            contracts,
                            localNetworkId,
                            coroutineScope,
                            tariffId,
                            passengerNumber,
                            contractSerialNumber
                        )
                    )
                }
                // The returned controller wraps the reader manager just created, so the caller can
                // control the torch while the posted camera start is still pending.
                return qrCodeReaderManagerInstance?.let {
                    QrTorchController(it)
                }
            } else {
                // The non-camera path clears the reader from any earlier camera validation, so the
                // field never points to a stale reader.
                qrCodeReaderManagerInstance = null
                startTime = System.nanoTime()


                "ON SUCCESS VALIDATION CALLED".logDebug()
                try {
                    // All counters and event records are saved as RoomValidationRollbackBackupData
                    // before validation changes them.
                    val countersBackup =
                        DatabaseHolder.instance!!.countersRepository.getAllCounters()
                    val eventsBackup =
                        DatabaseHolder.instance!!.eventDataRepository.getAllEventDatas()
                    val backupData = RoomValidationRollbackBackupData(
                        countersBackup,
                        eventsBackup
                    )
                    backupData.saveForBackup()
                } catch (e: java.lang.Exception) {
                    // A failed snapshot is reported, but validation still goes ahead without it.
                    e.reportException()
                }

                // These shared fields must be set before the coroutine below starts, because
                // validateBarcodes runs later on another thread; being global, they hold only the
                // values of the latest call.
                ValidationRepositories.secretKeySymmetric = secretKeySymetric ?: ""
                ValidationRepositories.firstName = firstName ?: ""
                ValidationRepositories.lastName = lastName ?: ""


                coroutineScope.launch(Dispatchers.Default) {
                    // No barcodes are passed on this path; the network id becomes validationMode,
                    // passengerNumber is passed as transportMode, and the caller's callback is
                    // wrapped in RollbackCallbackWrapper.
                    validateBarcodes(
                        callback = RollbackCallbackWrapper(libraryCallback),
                        validationMode = localNetworkId,
                        barcodes = mutableListOf(),
                        tariffId = tariffId,
                        contract = contracts.first(),
                        contractSerialNumber = contractSerialNumber,
                        transportMode = passengerNumber,
                        coroutineScope = coroutineScope
                    )
                }.start()

                // The non-camera path returns no controller; its result arrives only through the
                // callback.
                return null
            }
        } catch (e: Exception) {
            e.reportException()
        }
        // After a reported exception, null is returned and the callback is not answered.
        return null
    }


    fun checkMobibNumber(
        coroutineScope: CoroutineScope,
        ptoInternalReference: String,
        libraryCallback: LibraryCallback<MobibInformation, ErrorResponse>
    ) {
        startTime = System.nanoTime()
        if (!AppState.isReady()) {
            libraryCallback.onError(ErrorResponse(5))
            return
        }
        coroutineScope.launch(Dispatchers.Default) {
            // The package-qualified name makes this call go to the top-level checkMobibNumber, not
            // to this member of the same name.
            eu.zensarel.ticketingandroidlibrary.checkMobibNumber(
                libraryCallback, ptoInternalReference
            )
        }.start()
    }

    fun connectRemoteUser(
        coroutineScope: CoroutineScope,
        remoteCustomerId: String,
        libraryCallback: LibraryCallback<Boolean, ErrorResponse>
    ) {
        startTime = System.nanoTime()
        if (!AppState.isReady()) {
            libraryCallback.onError(ErrorResponse(5))
            return
        }
        coroutineScope.launch(Dispatchers.Default) {
            // connect receives this service along with the callback and the remote customer id.
            connect(
                this@SDKService, libraryCallback, remoteCustomerId
            )
        }.start()
    }

    fun createRemoteUser(
        coroutineScope: CoroutineScope,
        remoteCustomerId: String,
        libraryCallback: LibraryCallback<Boolean, ErrorResponse>
    ) {
        startTime = System.nanoTime()
        if (!AppState.isReady()) {
            libraryCallback.onError(ErrorResponse(5))
            return
        }
        coroutineScope.launch(Dispatchers.Default) {
            // CardUpdateTask runs in place within the launched coroutine and answers the callback.
            CardUpdateTask(
                libraryCallback,
                remoteCustomerId
            ).run()
        }.start()
    }


    /**
     * Builds and signs the STIB barcode of a passenger, then publishes it on the relay.
     */
    private fun sendStibBarCodeToApplicationFor(contractSerialNumber: String, passengerRank: Int) {
        try {
            // The same gating as checkIfStibBarCodeIsAvailableFor, but a refused card simply
            // publishes nothing, since there is no callback.
            if (CardStatusHelper.isInvalidated()) return
            if (CardStatusHelper.isNotInstalled()) return

            // Event records and contracts are matched as in checkIfStibBarCodeIsAvailableFor, by
            // contractPointer and then by the serial number of the first matching contract.
            for (eventData in DatabaseHolder.instance!!.eventDataRepository.getAllEventDatas()) {
                val contracts = DatabaseHolder.instance!!.contractsRepository.getAllContracts()
                    .filter {
                        it.contractId == eventData.contractPointer
                    }
                if (contracts.isNotEmpty()) {
                    val contractSerialNumberTarget = contracts.firstOrNull()?.contractSerialNumber

                    if (contractSerialNumberTarget == contractSerialNumber) {
                        // Without a stored tariff nothing is published and the scan stops.
                        val tariff = DatabaseHolder.instance!!.tariffRepository.getTariffFor(
                            contracts.first().contractTariffId,
                            contracts.first().contractTariffProvider
                        ) ?: return
                        val firstValidationDate =
                            "${eventData.eventDataFirstDateStamp}${eventData.eventDataFirstTimeStamp}".parseDate()
                        // Seconds since the epoch, truncated: a clock reading of 5,432 ms gives 5.
                        // This value becomes the signature time.
                        val currentDate = Date().time / 1000

                        val travelEndDate =
                            Date(
                                firstValidationDate.time + TimeUnit.MINUTES.toMillis(
                                    (tariff.travelDuration
                                        ?: 0).toLong()
                                )
                            )
                        // An expired travel window stops the scan without publishing, using the
                        // same formula as the availability check.
                        if (Date().after(travelEndDate)) return
                        val stibInspectionElements = eventData.getStibInspectionElements()
                        if (stibInspectionElements.isNotEmpty()) {
                            if (stibInspectionElements.size >= passengerRank) {
                                // Ranks start at 1, so rank 1 reads element 0 and rank 2 reads
                                // element 1.
                                val infoStib = stibInspectionElements[passengerRank - 1]

                                val signatureDateTimeUTC = currentDate
                                // Read only for the debug log; the builder below reads the secrets
                                // again and uses 0 when no time slot is stored.
                                val timeSlotId =
                                    SdkPreferences.instance.loadStibSecrets()?.timeSlotId
                                "setServerData ${
                                    CryptoHelper.encode(
                                        infoStib.barCodeData.toByteArray()
                                    )
                                }".logDebug()
                                "setFormatVersion VXSTB001".logDebug()
                                "setSignatureDateTimeUtc ${signatureDateTimeUTC}".logDebug()
                                "setTimeSlotId ${timeSlotId}".logDebug()

                                // The signed payload combines the encoded server bar code data,
                                // the fixed format version, the signature time in seconds and the
                                // time slot, and is serialized to bytes before signing.
                                val clientSignedData =
                                    ClientSignedData.newBuilder()
                                        .setServerData(
                                            ByteString.copyFrom(
                                                CryptoHelper.encode(infoStib.barCodeData.toByteArray()))
                                        )
                                        .setFormatVersion("VXSTB001")
                                        .setSignatureDateTimeUtc(signatureDateTimeUTC)
                                        .setTimeSlotId(
                                            SdkPreferences.instance.loadStibSecrets()?.timeSlotId
                                                ?: 0
                                        )
                                        .build()
                                        .toByteArray()

                                // The serialized payload is signed with the stored client secret,
                                // or with a fixed literal when no secrets are stored.
                                val encodedSig = CryptoHelper.sign(
                                    clientSignedData,
                                    SdkPreferences.instance.loadStibSecrets()?.clientSecret
                                        ?: "DEFAULT_CLIENT_SECRET"
                                )

                                // The outer message carries both the signature and the exact
                                // signed bytes, so the two stay paired.
                                val barCode = Stibbarcode.newBuilder()
                                    .setClientSignature(ByteString.copyFrom(encodedSig))
                                    .setClientSignedData(ByteString.copyFrom(clientSignedData))
                                    .build()
                                    .toByteArray()

                                // The wrapped bytes are turned into a String with the platform
                                // default charset, which is UTF-8 on Android.
                                val barCodeAsByteA = CryptoHelper.wrap(
                                    barCode
                                )
                                "BARCODE GENERATED ${String(barCodeAsByteA)}".logDebug()
                                // Each published value replaces the previous barcode for anyone
                                // observing RelayHub.relay.
                                RelayHub.relay.accept(String(barCodeAsByteA))
                                // The scan continues to later event records instead of returning,
                                // so each further matching record with enough elements publishes
                                // its own barcode, and a later matching record that fails a check
                                // stops the scan.
                                continue
                            }
                        }
                        // Reached when a matching record has no inspection elements or fewer than
                        // passengerRank of them.
                        return
                    }
                }
            }
        } catch (e: Exception) {
            // Exceptions are only reported; callers such as the timed refresh get no signal that
            // nothing was published.
            e.reportException()
        }
    }

    /**
     * Method to check the permission to use the camera
     * @param context : Current context
     * @param permissionAskCallback : The callback to indicate the permission is granted
     */
    internal fun askForCameraPermission(
        coroutineScope: CoroutineScope,
        context: Context,
        permissionAskCallback: (Boolean) -> Unit = { _ -> }
    ) {
        try {

            // Only the camera permission is checked and requested.
            val permission = arrayOf(Manifest.permission.CAMERA)
            // When the permission is missing, the request runs in a coroutine and the callback is
            // answered later from there.
            if (ActivityCompat.checkSelfPermission(
                    context,
                    permission[0]
                ) != PackageManager.PERMISSION_GRANTED
            ) {
                // launch uses no explicit dispatcher here, so the request runs on the dispatcher
                // of the scope's own context.
                coroutineScope.launch {
                    requestCameraPermission(
                        context,
                        permissionAskCallback
                    )
                }
            } else {
                // With the permission already granted, the callback runs at once on the calling
                // thread, which in createValidation is the main looper.
                permissionAskCallback(true)
            }
        } catch (e: Exception) {
            e.reportException()
            // A failure is reported and answered as a refusal, so the callback still receives an
            // answer.
            permissionAskCallback(false)
        }
    }

    fun setLanguage(language: String) {
        try {
            // The settings instance is created on demand, so the language can be set even when
            // none exists yet.
            if (SdkSettings.instance == null) {
                SdkSettings.instance = SdkSettings()
            }
            SdkSettings.instance!!.setLanguage(language)
        } catch (e: Exception) {
            e.reportException()
        }
    }

    /**
     * Get the application version
     * @return Formatted string version - <Version_number>-<Type>-<Platform>-<Flavor>
     */
    fun getSdkVersion(): String {
        return "1.0.3-Production-Android-BMC"
    }

    /**
     * Set to a new QRCodeReaderManager for each network-4 validation and to null for every other
     * network; createValidation returns it wrapped in QrTorchController.
     */
    internal var qrCodeReaderManagerInstance: QRCodeReaderManager? = null

}
