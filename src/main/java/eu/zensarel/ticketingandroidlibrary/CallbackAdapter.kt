/*
 * Wraps an Int callback, forwarding errors unchanged and replacing any success value with 0; for
 * example, onSuccess(42) reaches the wrapped callback as onSuccess(0).
 */
package eu.zensarel.ticketingandroidlibrary

import eu.zensarel.ticketingandroidlibrary.library.entities.shared.ErrorResponse
import eu.zensarel.ticketingandroidlibrary.library.entities.shared.LibraryCallback

internal class CallbackAdapter(private val callback: LibraryCallback<Int, ErrorResponse>) : LibraryCallback<Int, ErrorResponse> {
    // The delivered value is ignored; success is always reported as 0
    override fun onSuccess(value: Int) {
        callback.onSuccess(0)
    }

    override fun onError(error: ErrorResponse) {
        callback.onError(error)
    }
}
