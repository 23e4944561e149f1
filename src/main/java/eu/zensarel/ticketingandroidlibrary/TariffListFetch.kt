/*
 * Fetches the tariff list through SDKService once card state and token allow it. Like the history
 * fetch, it runs under SyncLock.semaphore. It rejects invalidated (4401) or not-installed (4400)
 * cards before and after pending actions are treated, and it releases the permit in finally. With
 * a token it delegates to the service, and without one it returns error 5.
 */
package eu.zensarel.ticketingandroidlibrary

import app.dalrelix.CardStatusHelper
import app.pending.TokenRefresher
import app.session.PendingActionProcessor
import app.support.reportException
import app.sync.SyncLock
import eu.zensarel.ticketingandroidlibrary.library.entities.shared.ErrorResponse
import eu.zensarel.ticketingandroidlibrary.library.entities.shared.LibraryCallback
import eu.zensarel.ticketingandroidlibrary.library.entities.shared.TariffList

class TariffListFetch(private val callback: LibraryCallback<TariffList, ErrorResponse>, private val service: SDKService) {
    suspend fun fetch() {
        SyncLock.semaphore.acquire()
        try {
            when {
                CardStatusHelper.isInvalidated() -> {
                    callback.onError(ErrorResponse(4401))
                }
                CardStatusHelper.isNotInstalled() -> {
                    callback.onError(ErrorResponse(4400))
                }
                else -> {
                    // Runs pending actions before the second card check, which is why the same two
                    // states are tested again.
                    PendingActionProcessor.treatPendingActions()
                    // Pending actions may change the card state, so check it again
                    when {
                        CardStatusHelper.isInvalidated() -> {
                            callback.onError(ErrorResponse(4401))
                        }
                        CardStatusHelper.isNotInstalled() -> {
                            callback.onError(ErrorResponse(4400))
                        }
                        else -> {
                            if (TokenRefresher.isTokenAvailable()) {
                                // The caller's callback is passed on, so the result or error comes
                                // from the service, not from this class.
                                service.getTariffListWithoutPendingAction(callback)
                            } else {
                                callback.onError(ErrorResponse(5))
                            }
                        }
                    }
                }
            }
        } catch (e: Exception) {
            e.reportException()
            // Unlike the history fetch, an exception here also reaches the caller, as an
            // ErrorResponse built with its default arguments.
            callback.onError(ErrorResponse())
        } finally {
            SyncLock.semaphore.release()
        }
    }
}
