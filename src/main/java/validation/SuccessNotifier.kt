/*
 * Adapts a caller's LibraryCallback to a plain function: invoking it reports success with the
 * value 0.
 */
package validation

import eu.zensarel.ticketingandroidlibrary.library.entities.shared.ErrorResponse
import eu.zensarel.ticketingandroidlibrary.library.entities.shared.LibraryCallback

class SuccessNotifier(private val callback: LibraryCallback<Int, ErrorResponse>) : () -> Unit {
    override fun invoke() {
        callback.onSuccess(0)
    }
}
