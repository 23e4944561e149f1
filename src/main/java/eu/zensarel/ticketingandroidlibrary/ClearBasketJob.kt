/*
 * Clears the sales basket on the server while holding SyncLock's semaphore, and answers the
 * callback with 0 on success or with an ErrorResponse. Card state and token availability are
 * checked first. A missing token triggers pending-action processing and then a second check. The
 * card state is read again just before the request is made.
 */
package eu.zensarel.ticketingandroidlibrary

import app.api.ApiFactory
import app.dalrelix.CardStatusHelper
import app.config.SdkSettings
import app.pending.TokenRefresher
import app.session.PendingActionProcessor
import app.support.reportException
import app.sync.SyncLock
import eu.zensarel.ticketingandroidlibrary.library.entities.shared.ErrorResponse
import eu.zensarel.ticketingandroidlibrary.library.entities.shared.LibraryCallback

internal class ClearBasketJob(private val callback: LibraryCallback<Int, ErrorResponse>) {
    internal suspend fun execute() {
        // Acquired before the try, so the finally only releases a permit this call holds; every
        // early return below still passes through that release.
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
            // Pending actions run only when no token is available; if there is still none
            // afterwards, the job fails with code 5.
            if (!TokenRefresher.isTokenAvailable()) {
                PendingActionProcessor.treatPendingActions()
            }
            if (!TokenRefresher.isTokenAvailable()) {
                callback.onError(ErrorResponse(5))
                return
            }
            if (CardStatusHelper.isInvalidated()) {
                callback.onError(ErrorResponse(4401))
                return
            }
            if (CardStatusHelper.isNotInstalled()) {
                callback.onError(ErrorResponse(4400))
                return
            }
            val salesApi = ApiFactory.instance!!.createSalesGateway()
            if (SdkSettings.instance == null) {
                SdkSettings.instance = SdkSettings()
            }
            val serviceId = SdkSettings.instance!!.getServiceId()
            if (SdkSettings.instance == null) {
                SdkSettings.instance = SdkSettings()
            }
            val response = salesApi.clearBasket(
                serviceId,
                SdkSettings.instance!!.getLanguage()
            ).execute()
            if (!CardStatusHelper.checkResponse(response, callback)) return
            // check execution code
            val clearBasketResp = response.body()
            if (clearBasketResp == null) {
                callback.onError(ErrorResponse())
                return
            }
            // A body without returnedData counts as success; with it, only executionCode 0
            // succeeds, so for example 3 or null ends in a default ErrorResponse.
            if (clearBasketResp.returnedData == null) {
                callback.onSuccess(0)
                return
            }
            if (clearBasketResp.returnedData.executionCode != null && clearBasketResp.returnedData.executionCode == 0) {
                callback.onSuccess(0)
                return
            }
            callback.onError(ErrorResponse())
        } catch (e: Exception) {
            e.reportException()
            callback.onError(ErrorResponse())
        } finally {
            SyncLock.semaphore.release()
        }
    }
}
