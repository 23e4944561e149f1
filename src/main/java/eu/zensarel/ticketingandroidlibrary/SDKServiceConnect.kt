/*
 * Connects a remote customer to the card while holding the shared sync semaphore. It checks card
 * state, treats pending actions, checks state again, refreshes the token, then sends a "CONNECT"
 * remote user action. On success it stores each application transport's holder data, events,
 * counters and contracts in the local repositories, then passes the caller's callback, wrapped in
 * CardUpdateCallback, to the tariff list request. Each failure calls callback.onError and returns.
 */
package eu.zensarel.ticketingandroidlibrary

import app.api.ApiFactory
import app.dalrelix.CardStatusHelper
import app.dalrelix.ExecutionResultSender
import app.config.SdkSettings
import app.container.DatabaseHolder
import app.pending.TokenRefresher
import app.session.PendingActionProcessor
import app.support.reportException
import app.sync.SyncLock
import garmevo.toContract
import eu.zensarel.ticketingandroidlibrary.library.api.acknowledge.entities.ExecutionResultCode
import eu.zensarel.ticketingandroidlibrary.library.api.acknowledge.entities.ExecutionResultStep
import eu.zensarel.ticketingandroidlibrary.library.entities.shared.ErrorResponse
import eu.zensarel.ticketingandroidlibrary.library.entities.shared.LibraryCallback
import kotlin.coroutines.cancellation.CancellationException

suspend fun connect(sdkService: SDKService, callback: LibraryCallback<Boolean, ErrorResponse>, remoteCustomerId: String) {
    // The permit covers the network call and the database writes, and is released in finally, so
    // every early return frees it.
    SyncLock.semaphore.acquire()
    try {
        if (CardStatusHelper.isInvalidated()) {
            callback.onError(ErrorResponse(4401))
            return
        }
        if (CardStatusHelper.isNotInstalled()) {
            callback.onError(ErrorResponse(4400))
            return
        }
        PendingActionProcessor.treatPendingActions()
        // Card state is checked again because treating pending actions runs in between and may
        // change it.
        if (CardStatusHelper.isInvalidated()) {
            callback.onError(ErrorResponse(4401))
            return

        }
        if (CardStatusHelper.isNotInstalled()) {
            callback.onError(ErrorResponse(4400))
            return
        }
        if (!TokenRefresher.refreshTokenIfNeeded()) {
            callback.onError(ErrorResponse(5))
            return
        }
        // ApiFactory.instance is dereferenced with !!, so a missing instance throws, is caught
        // below and is reported as a plain ErrorResponse().
        val userApi = ApiFactory.instance!!.createUserGateway()
        // SdkSettings.instance is created here if it is absent, before each use.
        if (SdkSettings.instance == null) {
            SdkSettings.instance = SdkSettings()
        }
        val serviceId = SdkSettings.instance!!.getServiceId()
        if (SdkSettings.instance == null) {
            SdkSettings.instance = SdkSettings()
        }
        val response = userApi.remoteUserAction(
            serviceId,
            SdkSettings.instance!!.getLanguage(),
            "CONNECT",
            remoteCustomerId
        ).execute()
        if (!CardStatusHelper.isResponseSuccessful(response)) {
            callback.onError(ErrorResponse(83))
            return
        }
        val resp = response.body()
        if (resp == null){
            callback.onError(ErrorResponse(83))
            return
        }
        if (resp.returnedData != null) {
            // A null or non-zero executionCode means failure. For example, 2012 becomes 81, an
            // unlisted code such as 5000 becomes 83, and a null code stays null, so the callback
            // gets ErrorResponse(1).
            if (resp.returnedData.executionCode == null || resp.returnedData.executionCode != 0) {
                // Map the server execution codes to the library error codes
                resp.returnedData.executionCode?.let {
                    resp.returnedData.executionCode = when (it) {
                        2013 -> 80
                        2012 -> 81
                        2018 -> 82
                        2019 -> 83
                        else -> 83
                    }
                }
                // The failure result is sent before the caller's callback is told.
                ExecutionResultSender.sendExecutionResult(
                    ExecutionResultCode.FAILURE.code,
                    ExecutionResultStep.CARD_UPDATE.step,
                    2,
                    null,
                    20
                )

                callback.onError(ErrorResponse(resp.returnedData.executionCode ?: 1))
                return

            }
        }
        // This point is reached only when returnedData is null or its executionCode is 0.
        resp.cardInformation?.applicationTransportList?.forEach { applicationTransport ->
            applicationTransport.envAndHolderInformation?.let {
                if (SdkSettings.instance == null) {
                    SdkSettings.instance = SdkSettings()
                }
                DatabaseHolder.instance!!
                    .environmentAndHolderRepository
                    .insertOrUpdate(it, SdkSettings.instance!!.getServiceId())
            }
            applicationTransport.eventDataList?.forEach { eventData ->
                DatabaseHolder.instance!!
                    .eventDataRepository
                    .updateEventData(eventData)

            }
            applicationTransport.counterList?.forEach { counter ->
                DatabaseHolder.instance!!
                    .countersRepository
                    .updateCounter(counter)
            }
            // The issuer is read after this transport's holder data has been written, so it can
            // reflect that data. It falls back to 4 when nothing is stored.
            val defaultApplicationIssuer = DatabaseHolder.instance!!
                .environmentAndHolderRepository
                .getEnvironmentAndHolder()?.envApplicationIssuerId ?: 4

            // A contract whose tariff provider is 0 takes the default issuer before it is
            // converted and stored.
            applicationTransport.contractList?.forEach { contract ->
                if (contract.contractTariffProvider == 0) contract.contractTariffProvider =
                    defaultApplicationIssuer
                DatabaseHolder.instance!!
                    .contractsRepository
                    .updateContract(contract.toContract())
            }

        }
        // The callback is not called directly on success. CardUpdateCallback receives it together
        // with remoteCustomerId.
        sdkService.getTariffListWithoutPendingAction(CardUpdateCallback(remoteCustomerId, callback))
    } catch (e: CancellationException) {
        // Cancellation is rethrown so that coroutine cancellation propagates instead of being
        // reported as an error. The semaphore is still released.
        throw e
    } catch (e: Exception) {
        // Any other exception gives a default ErrorResponse and is then reported.
        callback.onError(ErrorResponse())
        e.reportException()
    } finally {
        SyncLock.semaphore.release()
    }
}
