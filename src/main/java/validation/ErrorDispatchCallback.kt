/*
 * Wraps a LibraryCallback so that an error triggers another SNCB validation attempt until
 * ValidationRepositories reports enough attempts, while successes pass straight through.
 */
package validation

import eu.zensarel.ticketingandroidlibrary.library.database.contracts.entities.Contract
import eu.zensarel.ticketingandroidlibrary.library.database.eventData.entities.EventData
import eu.zensarel.ticketingandroidlibrary.library.entities.shared.ErrorResponse
import eu.zensarel.ticketingandroidlibrary.library.entities.shared.LibraryCallback
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * The constructor arguments are kept only to replay the validateSncb call, and this class never
 * changes them.
 */
class ErrorDispatchCallback(
    private val callback: LibraryCallback<Int, ErrorResponse>,
    private val coroutineScope: CoroutineScope,
    private val code: Int,
    private val contract: Contract,
    private val eventData: EventData,
    private val mode: Int,
    private val transport: Int
) : LibraryCallback<Int, ErrorResponse> {

    override fun onError(error: ErrorResponse) {
        // onError returns at once. The forward or retry runs later on Dispatchers.Default within
        // coroutineScope, so it does not run if that scope is already cancelled.
        coroutineScope.launch(Dispatchers.Default) {
            // The error is forwarded only once sncbAttempts reaches threshold; below that, the
            // validation is retried with the same arguments and the original callback.
            if (ValidationRepositories.sncbAttempts >= ValidationRepositories.threshold) {
                callback.onError(error)
            } else {
                SncbValidationHandler.validateSncb(
                    coroutineScope,
                    code,
                    contract,
                    eventData,
                    mode,
                    transport,
                    callback
                )
            }
        }
    }

    /**
     * Successes are delivered synchronously on the caller's thread.
     */
    override fun onSuccess(result: Int) {
        callback.onSuccess(result)
    }
}
