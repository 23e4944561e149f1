/*
 * Wraps a LibraryCallback so that a failure can fall back to STIB validation. A success is passed
 * straight to the wrapped callback. An error starts a coroutine that reads the shared
 * ValidationRepositories counters. It then either forwards the error or runs
 * StibValidationHandler.validateStib with the same inputs.
 */
package validation

import eu.zensarel.ticketingandroidlibrary.library.database.contracts.entities.Contract
import eu.zensarel.ticketingandroidlibrary.library.database.eventData.entities.EventData
import eu.zensarel.ticketingandroidlibrary.library.entities.shared.ErrorResponse
import eu.zensarel.ticketingandroidlibrary.library.entities.shared.LibraryCallback
import eu.zensarel.ticketingandroidlibrary.tariff.entities.SDKTariff
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class LaunchingCallback(
    private val callback: LibraryCallback<Int, ErrorResponse>,
    private val scope: CoroutineScope,
    private val code: Int,
    private val contract: Contract,
    private val eventData: EventData,
    private val tariff: SDKTariff?,
    private val mode: Int,
    private val transport: Int
) : LibraryCallback<Int, ErrorResponse> {

    override fun onSuccess(info: Int) {
        callback.onSuccess(info)
    }

    override fun onError(error: ErrorResponse) {
        // onError returns at once, because the fallback decision runs on the Default dispatcher
        // within the given scope.
        scope.launch(Dispatchers.Default) {
            // Once the limit is reached, the error is passed on instead of trying the STIB validation
            if (ValidationRepositories.stibAttempts >= ValidationRepositories.threshold) {
                callback.onError(error)
                return@launch
            }

            // The inner callback is passed here, not this wrapper, so a failure during the STIB
            // attempt goes straight to the caller and does not come back to this onError.
            StibValidationHandler.validateStib(
                scope,
                code, contract, eventData, tariff, mode, transport,
                callback
            )
        }
    }
}
