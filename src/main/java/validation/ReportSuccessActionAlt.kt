/*
 * Wraps a callback in a no-argument function that reports success with the value 0 each time it is
 * invoked.
 */
package validation

import eu.zensarel.ticketingandroidlibrary.library.entities.shared.ErrorResponse
import eu.zensarel.ticketingandroidlibrary.library.entities.shared.LibraryCallback

class ReportSuccessActionAlt(
    private val callback: LibraryCallback<Int, ErrorResponse>
): () -> Unit {
    override fun invoke() {
        callback.onSuccess(0)
    }
}
