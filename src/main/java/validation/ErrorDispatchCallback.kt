package validation

import eu.zensarel.ticketingandroidlibrary.library.database.contracts.entities.Contract
import eu.zensarel.ticketingandroidlibrary.library.database.eventData.entities.EventData
import eu.zensarel.ticketingandroidlibrary.library.entities.shared.ErrorResponse
import eu.zensarel.ticketingandroidlibrary.library.entities.shared.LibraryCallback
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Wraps a callback so that errors trigger a retry of the validation instead of reaching the caller
 * right away.
 */
class ErrorDispatchCallback(
    private val callback: LibraryCallback<Int, ErrorResponse>,
    private val coroutineScope: CoroutineScope,
    private val validationMode: Int,
    private val contract1: Contract,
    private val eventData: EventData,
    private val transportMode: Int,
    private val transportCode: Int
) : LibraryCallback<Int, ErrorResponse> {

    override fun onError(error: ErrorResponse) {
        // Runs on Dispatchers.Default inside the given scope, so the decision and the retry happen
        // after onError returns.
        coroutineScope.launch(Dispatchers.Default) {
            // The error is forwarded only once failureCount reaches threshold; below that, the
            // validation is retried with the same arguments and the original callback.
            if (ValidationRepositories.failureCount >= ValidationRepositories.threshold) {
                callback.onError(error)
            } else {
                SncbValidationHandler.validateSncb(
                    coroutineScope,
                    validationMode,
                    contract1,
                    eventData,
                    transportMode,
                    transportCode,
                    callback
                )
            }
        }
    }

    override fun onSuccess(result: Int) {
        // Success is passed through unchanged on the caller's thread.
        callback.onSuccess(result)
    }
}
