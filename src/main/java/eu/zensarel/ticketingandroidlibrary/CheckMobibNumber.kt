/*
 * Checks a Mobib number against the user gateway and reports the result through a LibraryCallback.
 * While holding the shared SyncLock semaphore, it first rejects invalidated or uninstalled card
 * states and runs pending actions when no token is available. It then sends the number, with the
 * service id and language from SdkSettings, as a blocking request. A non-zero execution code in
 * the response body becomes a mapped error code; otherwise the result becomes a MobibInformation
 * success.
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
import eu.zensarel.ticketingandroidlibrary.library.entities.shared.MobibInformation

suspend fun checkMobibNumber(
    callback: LibraryCallback<MobibInformation, ErrorResponse>,
    mobibNumber: String,
) {
    // The shared semaphore makes this call wait for other SyncLock holders, and the finally block
    // releases it on every return path and on exceptions.
    SyncLock.semaphore.acquire()
    try {
        // Invalidated is checked before not-installed, so a card in both states gets 4401.
        if (CardStatusHelper.isInvalidated()) {
            callback.onError(ErrorResponse(4401))
            return
        }
        if (CardStatusHelper.isNotInstalled()) {
            callback.onError(ErrorResponse(4400))
            return
        }
        // The token is not checked again after this step, so the request is sent either way.
        if (!TokenRefresher.isTokenAvailable()) PendingActionProcessor.treatPendingActions()

        // 1. Create user service
        val userGateway = ApiFactory.instance!!.createUserGateway()

        // 2. Check the Mobib number with the user gateway
        // Settings are created on first use
        if (SdkSettings.instance == null) {
            SdkSettings.instance = SdkSettings()
        }
        val serviceId = SdkSettings.instance!!.getServiceId()
        if (SdkSettings.instance == null) {
            SdkSettings.instance = SdkSettings()
        }
        val language = SdkSettings.instance!!.getLanguage()
        val response = userGateway
            .checkMobibNumber(serviceId, language, mobibNumber)
            .execute()

        // 3. Check the response for errors
        if (!CardStatusHelper.checkResponse(response, callback)) return

        // 4. Map the response to the desired output format
        val checkMobibNUmberRESP = response.body()

        if (checkMobibNUmberRESP == null) {
            callback.onError(ErrorResponse())
        } else {
            // A null returnedData or an execution code of 0 falls through to success. For example,
            // code 2019 becomes ErrorResponse(73), and an unlisted code such as 500 becomes
            // ErrorResponse(1).
            if (checkMobibNUmberRESP.returnedData != null && (checkMobibNUmberRESP.returnedData.executionCode != 0)) {
                val errorCode: Int = when (checkMobibNUmberRESP.returnedData.executionCode) {
                    2003 -> 71
                    2018 -> 72
                    2013 -> 70
                    2019 -> 73
                    else -> 1
                }
                callback.onError(
                    ErrorResponse(
                        errorCode
                    )
                )
            } else {
                callback.onSuccess(
                    MobibInformation(
                        checkMobibNUmberRESP.checkResult,
                        checkMobibNUmberRESP.mobibNumber
                    )
                )
            }
        }
    } catch (e: Exception) {
        // Any exception, including one from the non-null assertions or from execute, is reported
        // and turned into a default ErrorResponse.
        e.reportException()
        callback.onError(ErrorResponse())
    } finally {
        SyncLock.semaphore.release()
    }
}
