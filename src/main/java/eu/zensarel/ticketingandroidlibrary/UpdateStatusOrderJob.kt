/*
 * Runs the order-status update as a suspend function in a fixed order: card checks, pending
 * actions, token check, card checks again, then one synchronous execute() call whose body is
 * mapped into a BasketInformation for the callback. Unlike the basket-clearing job, pending
 * actions are processed on every call, not only when the token is missing. Any exception is
 * reported and becomes a default ErrorResponse. The semaphore permit is released on every exit
 * from the try.
 */
package eu.zensarel.ticketingandroidlibrary

import app.api.ApiFactory
import app.dalrelix.CardStatusHelper
import app.config.SdkSettings
import app.mapping.toTariff
import app.pending.TokenRefresher
import app.session.PendingActionProcessor
import app.support.reportException
import app.sync.SyncLock
import eu.zensarel.ticketingandroidlibrary.library.entities.shared.BasketInformation
import eu.zensarel.ticketingandroidlibrary.library.entities.shared.ErrorResponse
import eu.zensarel.ticketingandroidlibrary.library.entities.shared.LibraryCallback

/**
 * Sends the status of one order, with its payment method, and returns the basket. It holds
 * SyncLock for the whole call, so it never overlaps other work that shares that semaphore.
 */
internal class UpdateStatusOrderJob(
    private val callback: LibraryCallback<BasketInformation?, ErrorResponse>,
    private val status: Int,
    private val paymentMethod: Int,
    private val transactionId: String?,
    private val authorizationNumber: String?,
    private val reason: String?,
) {
    /**
     * Must run in a coroutine; acquire() suspends until SyncLock has a free permit, and the
     * finally block gives it back.
     */
    internal suspend fun execute() {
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
            // Called unconditionally, so the token check right after sees the result of any
            // pending actions; a missing token then fails with code 5.
            PendingActionProcessor.treatPendingActions()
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
            // SdkSettings is created on demand and checked again before the language is read.
            if (SdkSettings.instance == null) {
                SdkSettings.instance = SdkSettings()
            }
            // The constructor's status and payment method, then the optional transaction,
            // authorization and reason values, follow the service id and language in this order.
            val response = salesApi.updateStatusOrder(
                serviceId,
                SdkSettings.instance!!.getLanguage(),
                status,
                paymentMethod,
                transactionId,
                authorizationNumber,
                reason,
            ).execute()
            // checkResponse has already answered the callback when it returns false.
            if (!CardStatusHelper.checkResponse(response, callback)) {
                return
            }
            // check execution code
            val updateStatusOrderResp = response.body()
            if (updateStatusOrderResp == null) {
                callback.onError(ErrorResponse())
                return
            }
            if (updateStatusOrderResp.returnedData != null) {
                // A missing executionCode maps to ErrorResponse(1) and a nonzero one is passed
                // through, e.g. 7 gives ErrorResponse(7); a null returnedData skips this check and
                // counts as success.
                if (updateStatusOrderResp.returnedData.executionCode == null || updateStatusOrderResp.returnedData.executionCode != 0) {
                    callback.onError(ErrorResponse(updateStatusOrderResp.returnedData.executionCode ?: 1))
                    return
                }
            }
            // success
            val basketInformation = updateStatusOrderResp.basketInformation
            // Tariffs are mapped with toTariff, and a null tariff list stays null in the result;
            // transactionId and authorizationNumber come from the response body, not from the
            // constructor fields.
            if (basketInformation != null) {
                callback.onSuccess(
                    BasketInformation(
                        basketInformation.tariffs?.map { it.toTariff() }?.toTypedArray(),
                        updateStatusOrderResp.transactionId,
                        updateStatusOrderResp.authorizationNumber,
                    )
                )
                return
            } else {
                // A successful response without basket information is answered with null rather
                // than an error.
                callback.onSuccess(null)
            }
        } catch (e: Exception) {
            e.reportException()
            callback.onError(ErrorResponse())
        } finally {
            SyncLock.semaphore.release()
        }
    }
}
