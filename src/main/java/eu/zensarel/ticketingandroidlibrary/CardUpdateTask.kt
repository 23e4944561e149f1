/*
 * Performs a card update for one remote customer while holding a shared semaphore: it checks card
 * status and token, sends a "CREATE" remote user action, and stores the returned card data
 * locally. Outcomes reach the callback as an ErrorResponse code or as true, and both server
 * refusals and successes also report an execution result for the card update step.
 */
package eu.zensarel.ticketingandroidlibrary

import app.api.ApiFactory
import app.dalrelix.CardStatusHelper
import app.dalrelix.ExecutionResultSender
import app.config.SdkPreferences
import app.config.SdkSettings
import app.container.DatabaseHolder
import garmevo.toContract
import eu.zensarel.ticketingandroidlibrary.library.api.acknowledge.entities.ExecutionResultCode
import eu.zensarel.ticketingandroidlibrary.library.api.acknowledge.entities.ExecutionResultStep
import eu.zensarel.ticketingandroidlibrary.library.entities.shared.ErrorResponse
import eu.zensarel.ticketingandroidlibrary.library.entities.shared.LibraryCallback
import app.pending.TokenRefresher
import app.session.PendingActionProcessor
import app.support.reportException
import app.sync.SyncLock

internal class CardUpdateTask(
    private val callback: LibraryCallback<Boolean, ErrorResponse>,
    private val remoteCustomerId: String
) {

    suspend fun run() {
        // The permit is acquired before the try, so finally releases it only after it was actually
        // taken.
        SyncLock.semaphore.acquire()
        try {
            updateCard()
        } catch (e: Exception) {
            // Any exception from updateCard, such as a null singleton hit by !!, ends here as a
            // default ErrorResponse before being reported.
            callback.onError(ErrorResponse())
            e.reportException()
        } finally {
            SyncLock.semaphore.release()
        }
    }

    private fun updateCard() {
        if (CardStatusHelper.isInvalidated()) {
            return callback.onError(ErrorResponse(4401))
        }

        if (CardStatusHelper.isNotInstalled()) {
            return callback.onError(ErrorResponse(4400))
        }

        // Without a token, pending actions run first; the card status and token are then checked
        // again, so the outcome reflects the state after that call.
        if (!TokenRefresher.isTokenAvailable()) {
            PendingActionProcessor.treatPendingActions()
        }

        if (CardStatusHelper.isInvalidated()) {
            return callback.onError(ErrorResponse(4401))
        }

        if (CardStatusHelper.isNotInstalled()) {
            return callback.onError(ErrorResponse(4400))
        }

        if (!TokenRefresher.isTokenAvailable()) {
            return callback.onError(ErrorResponse(5))
        }

        val userGateway = ApiFactory.instance!!.createUserGateway()
        // Service id and language come from the shared settings instance, which is created and
        // stored with defaults if none exists yet.
        val request = userGateway.remoteUserAction(
            (SdkSettings.instance ?: SdkSettings().also { SdkSettings.instance = it }).getServiceId(),
            (SdkSettings.instance ?: SdkSettings().also { SdkSettings.instance = it }).getLanguage(),
            "CREATE",
            remoteCustomerId
        )
        val response = request.execute()

        if (!CardStatusHelper.isResponseSuccessful(response)) {
            return callback.onError(ErrorResponse(73))

        }
        // A failed response and a missing body both give code 73.
        val resp = response.body() ?: return callback.onError(ErrorResponse(73))

        // Null returnedData or an executionCode of 0 counts as success; a null executionCode skips
        // the mapping and reaches the callback as code 1.
        if (resp.returnedData != null && resp.returnedData?.executionCode != 0) {
            // Map the server's refusal codes to the SDK's error codes
            if (resp.returnedData?.executionCode != null) {
                // For example, 2013 becomes 70, while 2019 or any unlisted code such as 5000
                // becomes 73.
                resp.returnedData?.executionCode = when (resp.returnedData?.executionCode) {
                    2013 -> 70
                    2003 -> 71
                    2018 -> 72
                    2019 -> 73
                    else -> 73
                }
            }
            ExecutionResultSender.sendExecutionResult(
                ExecutionResultCode.FAILURE.code,
                ExecutionResultStep.CARD_UPDATE.step,
                2,
                null,
                20
            )
            return callback.onError(ErrorResponse(resp.returnedData?.executionCode ?: 1))
        }

        // Null lists are skipped; for each entry, holder information is inserted or updated under
        // the current service id, then its events, counters and contracts are updated.
        resp.cardInformation?.applicationTransportList?.forEach {
            if (it.envAndHolderInformation != null) {
                DatabaseHolder.instance!!.environmentAndHolderRepository.insertOrUpdate(
                    it.envAndHolderInformation!!,
                    (SdkSettings.instance ?: SdkSettings().also { settings -> SdkSettings.instance = settings }).getServiceId()
                )
            }
            it.eventDataList?.forEach { eventDataList ->
                DatabaseHolder.instance!!.eventDataRepository.updateEventData(eventDataList)
            }

            it.counterList?.forEach { counters ->
                DatabaseHolder.instance!!.countersRepository.updateCounter(counters)

            }

            it.contractList?.forEach { request ->
                DatabaseHolder.instance!!.contractsRepository.updateContract(
                    request.toContract()
                )
            }
        }

        // Reached only if every write finished without throwing, so the customer id is saved
        // before success is reported.
        SdkPreferences.instance.saveRemoteCustomerId(remoteCustomerId)
        ExecutionResultSender.sendExecutionResult(
            ExecutionResultCode.SUCCESS.code,
            ExecutionResultStep.CARD_UPDATE.step,
            2,
            null,
            20
        )
        callback.onSuccess(true)
    }
}
