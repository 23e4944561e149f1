/*
 * Removes a tariff article from the sales basket through the sales gateway and passes the
 * resulting basket to the callback. execute holds the shared SyncLock semaphore for its whole run,
 * so it runs one at a time with other code that takes that semaphore. It releases the semaphore in
 * finally on every path. Before the network call it checks card status, runs pending actions if no
 * token is available, and then checks token and card status again. Each failure ends the run with
 * a single onError call.
 */
package eu.zensarel.ticketingandroidlibrary

import app.api.ApiFactory
import app.dalrelix.CardStatusHelper
import app.config.SdkSettings
import eu.zensarel.ticketingandroidlibrary.library.entities.shared.BasketInformation
import eu.zensarel.ticketingandroidlibrary.library.entities.shared.ErrorResponse
import eu.zensarel.ticketingandroidlibrary.library.entities.shared.LibraryCallback
import kotlinx.coroutines.CoroutineScope
import app.pending.TokenRefresher
import app.session.PendingActionProcessor
import app.support.MapperProvider
import app.support.reportException
import app.sync.SyncLock

class DeleteTariffBasketTask(
        private val callback: LibraryCallback<BasketInformation, ErrorResponse>,
        private val articleCode: String,
        private val quantity: Int,
        private val contractTariffProvider: Int
) {

    suspend fun execute(
            coroutineScope: CoroutineScope,
    ) {
        // Acquire the shared semaphore
        SyncLock.semaphore.acquire()
        // acquire sits outside the try, so the release in finally only runs after the semaphore
        // was actually obtained.
        try {
            if (CardStatusHelper.isInvalidated()) {
                callback.onError(ErrorResponse(4401))
                return
            }
            if (CardStatusHelper.isNotInstalled()) {
                callback.onError(ErrorResponse(4400))
                return
            }

            // Process pending actions when no token is available
            if (!TokenRefresher.isTokenAvailable()) PendingActionProcessor.treatPendingActions()

            // The token is checked again after the pending-action pass; if it is still missing,
            // the run stops with error 5.
            if (!TokenRefresher.isTokenAvailable()){
                callback.onError(ErrorResponse(5))
                return
            }

            // Card status is checked again after pending actions ran, in the same order as before:
            // invalidated (4401) is tested before not installed (4400).
            if (CardStatusHelper.isInvalidated()) {
                callback.onError(ErrorResponse(4401))
                return
            }
            if (CardStatusHelper.isNotInstalled()) {
                callback.onError(ErrorResponse(4400))
                return
            }


            val apiClient = ApiFactory.instance!!.createSalesGateway()
            // SdkSettings is created on first use when no instance exists, before its service id
            // and language are read.
            if (SdkSettings.instance == null) {
                SdkSettings.instance = SdkSettings()
            }
            val serviceId = SdkSettings.instance!!.getServiceId()
            if (SdkSettings.instance == null) {
                SdkSettings.instance = SdkSettings()
            }
            val language = SdkSettings.instance!!.getLanguage()
            val deleteTariffBasketCall =
                apiClient.deleteTariffBasket(
                    serviceId,
                    language,
                    articleCode,
                    quantity,
                    contractTariffProvider
                )
            val response = deleteTariffBasketCall.execute()

            // checkResponse receives the raw response and the callback; a false result ends the
            // run with no further calls from this method.
            if (!CardStatusHelper.checkResponse(response, callback)) {
                return
            }

            val responseBody = response.body()

            if (responseBody == null) {
                callback.onError(ErrorResponse())
                return
            }

            // A returnedData block with an execution code other than 0 is an error: code 7 gives
            // ErrorResponse(7) and a null code gives ErrorResponse(1). Without returnedData the
            // basket is read directly.
            if (responseBody.returnedData != null
                    && (null == responseBody.returnedData.executionCode || responseBody.returnedData.executionCode != 0)
            ) {
                callback.onError(ErrorResponse(responseBody.returnedData.executionCode ?: 1))
                return
            }

            val basketInformation = responseBody.basketInformation
            if (basketInformation != null) {
                // The gateway's basket object is mapped into the library's BasketInformation type
                // before it is returned.
                callback.onSuccess(
                    MapperProvider.mapper.map(
                        basketInformation,
                        BasketInformation::class.java
                    )
                )
            } else {
                callback.onError(ErrorResponse())
            }
        } catch (e: Exception) {
            // Any exception, including a missing ApiFactory or SdkSettings instance hitting !!, is
            // reported and turned into a default ErrorResponse.
            e.reportException()
            callback.onError(ErrorResponse())
        } finally {
            // Release the semaphore
                SyncLock.semaphore.release()
        }
    }
}
