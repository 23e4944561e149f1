/*
 * Discards both the success and the error result of a service-info request, so the requesting
 * worker's own result never depends on them.
 */
package eu.zensarel.ticketingandroidlibrary.library.worker

import eu.zensarel.ticketingandroidlibrary.library.entities.shared.ErrorResponse
import eu.zensarel.ticketingandroidlibrary.library.entities.shared.LibraryCallback
import eu.zensarel.ticketingandroidlibrary.library.entities.shared.ServiceInfo

internal class ServiceInfoUpdateCallback : LibraryCallback<ServiceInfo, ErrorResponse> {
    override fun onSuccess(response: ServiceInfo) {
        //nothing to do here
    }

    override fun onError(error: ErrorResponse) {
        //nothing to do here
    }
}
