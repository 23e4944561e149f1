/*
 * Wraps a LibraryCallback so that a success passes straight through. An error runs validation
 * again through DelijnBarCodeValidator, unless ValidationRepositories.delijnAttempts has reached
 * ValidationRepositories.threshold, in which case the error is forwarded. The constructor keeps
 * every argument that second run needs.
 */
package validation

import eu.zensarel.ticketingandroidlibrary.library.database.contracts.entities.Contract
import eu.zensarel.ticketingandroidlibrary.library.database.eventData.entities.EventData
import eu.zensarel.ticketingandroidlibrary.library.entities.shared.ErrorResponse
import eu.zensarel.ticketingandroidlibrary.library.entities.shared.LibraryCallback
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class SncbErrorCallbackAdapter(
    private val callback: LibraryCallback<Int, ErrorResponse>,
    private val scope: CoroutineScope,
    private val code: Int,
    private val contract: Contract,
    private val eventData: EventData,
    private val mode: Int,
    private val transport: Int
) : LibraryCallback<Int, ErrorResponse> {

    override fun onSuccess(result: Int) {
        callback.onSuccess(result)
    }

    override fun onError(error: ErrorResponse) {
        scope.launch(Dispatchers.Default) {
            // Give up and forward the error once the threshold is reached, otherwise retry
            if (ValidationRepositories.delijnAttempts >= ValidationRepositories.threshold) {
                callback.onError(error)
            } else {
                // The wrapped callback is handed over, not this adapter, so a failure of the
                // second run reaches the caller directly instead of coming back here.
                DelijnBarCodeValidator.validateEvent(scope, code, contract, eventData, mode, transport, callback)
            }
        }
    }
}
