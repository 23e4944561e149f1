/*
 * Polls the server for one pending card action and carries it out. treatPendingActions returns
 * early unless the app state is ready and the card is neither invalidated nor not installed. It
 * then refreshes the token if needed and synchronously requests the pending action for the
 * configured service id and language. Only a successful response whose executionCode is 0 is
 * dispatched on its action code, to a card operation, a transaction status send or a forced token
 * refresh. Any Exception is reported and swallowed.
 */
package app.session

import app.api.ApiFactory
import app.config.SdkSettings
import app.dalrelix.CardStatusHelper
import app.dalrelix.CardOperations
import app.dalrelix.sendTransactionStatuses
import app.pending.TokenRefresher
import app.state.AppState
import app.support.logDebug
import app.support.reportException
import app.years.CardOperation
import eu.zensarel.ticketingandroidlibrary.library.api.service.entities.PendingActionEnum
import eu.zensarel.ticketingandroidlibrary.library.entities.swagger.PendingActionRESP
import retrofit2.Response

object PendingActionProcessor {
    fun treatPendingActions() {
        try {
            // Each guard returns silently, so the caller cannot tell a skipped run from a finished
            // one.
            if (!AppState.isReady()) return
            if (CardStatusHelper.isInvalidated()) return
            if (CardStatusHelper.isNotInstalled()) return
            "FUNCTION treatPendingActionToDo START".logDebug()
            "FUNCTION treatPendingActionToDo INIT OK CHECK TOKEN".logDebug()
            // The non-forced refresh runs before the request is built, so a needed refresh happens
            // before the server call.
            TokenRefresher.refreshTokenIfNeeded(isTest = false, force = false)
            "FUNCTION treatPendingActionToDo CALL FAKE PENDING ACTION API".logDebug()
            // If ApiFactory.instance is null, this throws, and the catch below reports the error
            // and ends the run.
            val apiFactory = ApiFactory.instance!!
            val serviceGateway = apiFactory.createServiceGateway()
            // SdkSettings is created lazily when absent, so the service id and language below
            // always come from an instance.
            if (SdkSettings.instance == null) {
                SdkSettings.instance = SdkSettings()
            }
            val sdkSettings = SdkSettings.instance!!
            val serviceId = sdkSettings.getServiceId()
            if (SdkSettings.instance == null) {
                SdkSettings.instance = SdkSettings()
            }
            val language = SdkSettings.instance!!.getLanguage()
            val updatePendingReq =
                serviceGateway.getPendingAction(
                    serviceId, language, CardOperation.PERSO
                )
            // Retrofit's execute blocks the current thread, so this method must be called off the
            // Android main thread.
            val response: Response<PendingActionRESP> = updatePendingReq.execute()
            // Without a successful response or a body, the method returns quietly and does
            // nothing.
            if (!CardStatusHelper.isResponseSuccessful(response)) return
            val pendingActionRESP = response.body() ?: return
            // A missing returnedData or any nonzero code, for example 3, goes to the else branch
            // and nothing is done.
            if (pendingActionRESP.returnedData?.executionCode != null &&
                pendingActionRESP.returnedData?.executionCode == 0
            ) {
                val serverPendingActionEnumCode = pendingActionRESP.action
                // At most one branch runs; PERSO_NEEDED_TO_DO and USER_DATA_PUSH_TO_DO only log,
                // and an unknown code matches nothing.
                if (serverPendingActionEnumCode == PendingActionEnum.PERSO_NEEDED_TO_DO.codeFromServer) {
                    "FUNCTION treatPendingActionToDo PERSO NEEDED TO DO".logDebug()
                } else if (serverPendingActionEnumCode == PendingActionEnum.INVALIDATE_TO_DO.codeFromServer) {
                    "FUNCTION treatPendingActionToDo INVALIDATE CARD NEEDED TO DO".logDebug()
                    CardOperations.invalidateCard()
                } else if (serverPendingActionEnumCode == PendingActionEnum.CARD_IMAGE_TO_DO.codeFromServer) {
                    "FUNCTION treatPendingActionToDo UPDATE CARD NEEDED TO DO".logDebug()
                    CardOperations.updateCard()
                } else if (serverPendingActionEnumCode == PendingActionEnum.PUSH_CONTRACT_TO_DO.codeFromServer) {
                    "FUNCTION treatPendingActionToDo PUSH CONTRACT TO DO NEEDED TO DO".logDebug()
                    CardOperations.pushContract()
                } else if (serverPendingActionEnumCode == PendingActionEnum.TRANSACTION_STATUS_TO_CHECK_TO_DO.codeFromServer) {
                    "FUNCTION treatPendingActionToDo TRANSACTION STATUS TO CHECK NEEDED TO DO".logDebug()
                    // Sends the transaction ids carried in this same response.
                    sendTransactionStatuses(pendingActionRESP.transactionIdList)
                } else if (serverPendingActionEnumCode == PendingActionEnum.UPDATE_TOKEN_TO_DO.codeFromServer) {
                    "FUNCTION treatPendingActionToDo UPDATE TOKEN NEEDED TO DO".logDebug()
                    // Unlike the earlier call, force is true, because the server asked for a new
                    // token.
                    TokenRefresher.refreshTokenIfNeeded(isTest = false, force = true)
                } else if (serverPendingActionEnumCode == PendingActionEnum.USER_DATA_PUSH_TO_DO.codeFromServer) {
                    "FUNCTION treatPendingActionToDo USER DATA PUSH NEEDED TO DO".logDebug()
                }
                "FUNCTION treatPendingActionToDo END".logDebug()
            } else {
                return
            }
        } catch (e: Exception) {
            // The exception is reported instead of rethrown, so callers never see a failure.
            e.reportException()
        }
    }
}
