/*
 * Sends basket elements to the sales gateway and returns the server's basket information through a
 * LibraryCallback. While holding the shared SyncLock semaphore, it checks card state and tries to
 * obtain a token through pending actions. If there is still no token, it stops with error 5.
 * Before the blocking request, the elements are mapped to the API entity type with MapperProvider,
 * and on success the response's basket information is mapped back to the public BasketInformation
 * type.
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
import eu.zensarel.ticketingandroidlibrary.library.entities.shared.BasketElement
import eu.zensarel.ticketingandroidlibrary.library.entities.shared.BasketInformation
import eu.zensarel.ticketingandroidlibrary.library.entities.shared.ErrorResponse
import eu.zensarel.ticketingandroidlibrary.library.entities.shared.LibraryCallback

suspend fun sendBasket(
    callback: LibraryCallback<BasketInformation, ErrorResponse>,
    elements: Array<BasketElement>
) {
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
        if (!TokenRefresher.isTokenAvailable()) {
            PendingActionProcessor.treatPendingActions()
        }
        // If processing pending actions still leaves no token, the call fails with code 5 instead
        // of sending the request.
        if (!TokenRefresher.isTokenAvailable()) {
            callback.onError(ErrorResponse(5))
            return
        }
        // Card state is read again after the token step, so the request is made against the status
        // as it stands after pending actions ran.
        if (CardStatusHelper.isInvalidated()) {
            callback.onError(ErrorResponse(4401))
            return
        }
        if (CardStatusHelper.isNotInstalled()) {
            callback.onError(ErrorResponse(4400))
            return
        }

        // 1. Create service
        val httpSalesGateway = ApiFactory.instance!!.createSalesGateway()
        // 2. Send request

        // Settings are created on first use
        if (SdkSettings.instance == null) {
            SdkSettings.instance = SdkSettings()
        }
        val serviceId = SdkSettings.instance!!.getServiceId()
        if (SdkSettings.instance == null) {
            SdkSettings.instance = SdkSettings()
        }
        val language = SdkSettings.instance!!.getLanguage()
        // The mapper converts the public BasketElement array into the sales API's own
        // BasketElement array type, which setBasket takes.
        val response = httpSalesGateway.setBasket(
            serviceId, language, MapperProvider.mapper.map(elements, Array<eu.zensarel.ticketingandroidlibrary.library.api.sales.entities.BasketElement>::class.java)
        ).execute()
        // checkResponse receives the callback, and a false result ends the function with no
        // further callback here.
        if (!CardStatusHelper.checkResponse(response, callback)) return
        val basketRESP = response.body()
        if (basketRESP == null) {
            callback.onError(ErrorResponse())
            return
        }
        // A missing returnedData or execution code counts as success, the same as code 0.
        if (basketRESP.returnedData?.executionCode == null){
            callback.onSuccess(MapperProvider.mapper.map(basketRESP.basketInformation, BasketInformation::class.java))
            return
        }
        if (basketRESP.returnedData.executionCode == 0){
            callback.onSuccess(MapperProvider.mapper.map(basketRESP.basketInformation, BasketInformation::class.java))
            return
        }
        else {
            // Non-zero codes are passed through unchanged, so 2003 gives ErrorResponse(2003)
            // rather than the remapped value checkMobibNumber uses.
            callback.onError(ErrorResponse(basketRESP.returnedData.executionCode ?: 1))
            return
        }
    } catch (e: Exception) {
        e.reportException()
        callback.onError(ErrorResponse())
    } finally {
        // Released in finally so that early returns and exceptions never leave the semaphore held.
        SyncLock.semaphore.release()
    }

}
