/*
 * Wraps a callback and an error in a no-argument function that reports that error through onError
 * each time it is invoked.
 */
package validation

import eu.zensarel.ticketingandroidlibrary.library.entities.shared.ErrorResponse
import eu.zensarel.ticketingandroidlibrary.library.entities.shared.LibraryCallback

class ReportErrorActionAlt(
    private val callback: LibraryCallback<Int, ErrorResponse>,
    private val error: ErrorResponse
): () -> Unit {
    override fun invoke() {
        callback.onError(error)
    }
}
