/*
 * Generic callback that receives either a success response or an error.
 */
package eu.zensarel.ticketingandroidlibrary.library.entities.shared

interface LibraryCallback<V, A> {

    fun onSuccess(response: V)

    fun onError(error: A)
}
