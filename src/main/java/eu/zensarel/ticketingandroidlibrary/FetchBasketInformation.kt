package eu.zensarel.ticketingandroidlibrary

import app.api.ApiFactory
import app.dalrelix.CardStatusHelper
import app.config.SdkSettings
import app.pending.TokenRefresher
import app.session.PendingActionProcessor
import app.support.MapperProvider
import app.support.reportException
import app.sync.SyncLock
import eu.zensarel.ticketingandroidlibrary.library.entities.shared.BasketInformation
import eu.zensarel.ticketingandroidlibrary.library.entities.shared.ErrorResponse
import eu.zensarel.ticketingandroidlibrary.library.entities.shared.LibraryCallback

/**
 * Fetches the basket information from the remote API and returns the result
 * through the provided callback.
 *
 * ## Flow
 * 1. Checks whether the card status is invalidated or not installed
 * 2. If no token is available, processes pending actions via [PendingActionProcessor]
 * 3. Checks token availability and card status again
 * 4. Makes the API call to the sales gateway
 * 5. Maps the server response to [BasketInformation]
 *
 *
 * @param callback The callback to receive the basket information or error response
 *
 * @see LibraryCallback
 * @see BasketInformation
 * @see ErrorResponse
 *
 * Different error cases handled include:
 * - [ErrorResponse] with code 4401 if the card status is invalidated
 * - [ErrorResponse] with code 4400 if the card is not installed
 * - [ErrorResponse] with code 5 if no token is available after processing pending actions
 * - [ErrorResponse] with the execution code from the server response (1 if missing)
 * - a default [ErrorResponse] on an empty response or an exception
 */
internal suspend fun SDKService.fetchBasketInformation(
    callback: LibraryCallback<BasketInformation, ErrorResponse>
) {
    // Held until the finally block, so the token and card checks and the request below run
    // under one SyncLock hold.
    SyncLock.semaphore.acquire()
    try {
        // Stop any retrofit or network flow if the card is invalidated
        if (CardStatusHelper.isInvalidated()) {
            callback.onError(ErrorResponse(4401))
            return
        }
        // Stop any retrofit or network flow if the card is not installed
        if (CardStatusHelper.isNotInstalled()) {
            callback.onError(ErrorResponse(4400))
            return
        }

        // Pending actions run only when there is no token, giving them a chance to obtain one
        // before the request.
        if (!TokenRefresher.isTokenAvailable()) {
            PendingActionProcessor.treatPendingActions()
        }

        // Stop any retrofit or network flow if still no token is available after pending actions
        if (!TokenRefresher.isTokenAvailable()) {
            callback.onError(ErrorResponse(5))
            return
        }

        // Card status is read again after pending actions ran, so a change made during them stops
        // the call before any request.
        if (CardStatusHelper.isInvalidated()) {
            callback.onError(ErrorResponse(4401))
            return
        }
        // Stop any retrofit or network flow if the card is not installed
        if (CardStatusHelper.isNotInstalled()) {
            callback.onError(ErrorResponse(4400))
            return
        }

        val basketInformationGateway = ApiFactory.instance!!.createSalesGateway()

        // execute() is a blocking call, made while the semaphore is still held.
        val response = basketInformationGateway.getBasketInformation(
            serviceId = SdkSettings.instance!!.getServiceId(),
            language = SdkSettings.instance!!.getLanguage()
        ).execute()

        // checkResponse is given the callback; when it returns false, return without sending a
        // second result.
        if (!CardStatusHelper.checkResponse(
                response,
                callback
            )
        ) {
            return
        }

        val resp = response.body()
        if (resp == null) {
            callback.onError(ErrorResponse())
            return
        }

        val returnedData = resp.returnedData
        // A body without returnedData goes on to the basket check instead of failing.
        if (returnedData != null) {
            val executionCode = returnedData.executionCode
            if (executionCode == null || executionCode != 0) {
                callback.onError(
                    ErrorResponse(resp.returnedData?.executionCode ?: 1)
                )
                return
            }
        }

        val basketInformationDetails = resp.basketInformation

        if (basketInformationDetails != null) {
            callback.onSuccess(MapperProvider.mapper.map(basketInformationDetails, BasketInformation::class.java))
        } else {
            callback.onError(ErrorResponse())
        }
    } catch (e: Exception) {
        // Any exception still sends a default error to the callback before it is reported.
        callback.onError(ErrorResponse())
        e.reportException()
    } finally {
        SyncLock.semaphore.release()
    }
}
