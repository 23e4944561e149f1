/*
 * Adds an article to the sales basket through a remote sales gateway, using the given quantity and
 * tariff provider, and reports the result through the callback. All work happens while holding the
 * shared SyncLock semaphore. Card state and token availability are checked before the network
 * call. The response then passes a generic check, an execution-code check and a body check before
 * being mapped to the public BasketInformation type.
 */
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

internal suspend fun addTariffBasketTask(articleCode: String, contractTariffProvider: Int, quantity: Int, callback: LibraryCallback<BasketInformation, ErrorResponse>) {
    // The permit is acquired outside try, so the finally block releases only a permit that was
    // actually taken.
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
        // When no token is available, pending actions are processed once and the token is checked
        // again; if it is still missing, error 5 is reported.
        if (!TokenRefresher.isTokenAvailable())
            PendingActionProcessor.treatPendingActions()
        if (!TokenRefresher.isTokenAvailable()) {
            callback.onError(ErrorResponse(5))
            return
        }
        // Card state is checked again after the token step, so a card that became invalidated or
        // uninstalled during it still gets 4401 or 4400.
        if (CardStatusHelper.isInvalidated()) {
            callback.onError(ErrorResponse(4401))
            return
        }
        if (CardStatusHelper.isNotInstalled()) {
            callback.onError(ErrorResponse(4400))
            return
        }
        val gateway = ApiFactory.instance!!.createSalesGateway()
        // Settings are created with defaults if absent before each read, so neither read fails on
        // a missing instance.
        if (SdkSettings.instance == null)
            SdkSettings.instance = SdkSettings()
        val serviceId = SdkSettings.instance!!.getServiceId()
        if (SdkSettings.instance == null)
            SdkSettings.instance = SdkSettings()
        val language = SdkSettings.instance!!.getLanguage()
        val response = gateway.addTariffBasket(serviceId, language, articleCode, quantity, contractTariffProvider).execute()
        // On a false result nothing more is sent from here.
        if (!CardStatusHelper.checkResponse(response, callback))
            return
        val body = response.body()
        if (body == null) {
            callback.onError(ErrorResponse())
            return
        }
        // A missing returnedData block is not treated as an error. Only a present block with a
        // nonzero or null code fails; for example, code 3 gives ErrorResponse(3).
        if (body.returnedData != null) {
            val executionCode = body.returnedData!!.executionCode
            // A missing execution code counts as a failure (reported as 1)
            if (executionCode == null || executionCode != 0) {
                callback.onError(ErrorResponse(body.returnedData!!.executionCode ?: 1))
                return
            }
        }
        val basketInformation = body.basketInformation
        if (basketInformation != null) {
            callback.onSuccess(MapperProvider.mapper.map(basketInformation, BasketInformation::class.java))
        } else {
            callback.onError(ErrorResponse())
        }
    } catch (exception: Exception) {
        exception.reportException()
        callback.onError(ErrorResponse())
    } finally {
        SyncLock.semaphore.release()
    }
}
