/*
 * Turns the outcome of an in-use tariff lookup into a tariff load, launching the load on
 * Dispatchers.Default in the supplied scope so that neither callback method blocks.
 */
package eu.zensarel.ticketingandroidlibrary

import eu.zensarel.ticketingandroidlibrary.library.entities.shared.ErrorResponse
import eu.zensarel.ticketingandroidlibrary.library.entities.shared.InUseTariff
import eu.zensarel.ticketingandroidlibrary.library.entities.shared.LibraryCallback
import eu.zensarel.ticketingandroidlibrary.library.entities.shared.LoadedTariff
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class TariffLoadCallback(
    private val scope: CoroutineScope,
    private val service: SDKService,
    private val callback: LibraryCallback<Array<LoadedTariff>, ErrorResponse>
) :
    LibraryCallback<Array<InUseTariff>, ErrorResponse> {
    /**
     * The lookup error itself is discarded, and loading falls back to LoadTariffsCoroutine, which
     * receives no in-use tariffs.
     */
    override fun onError(error: ErrorResponse) {
        scope.launch(Dispatchers.Default) {
            LoadTariffsCoroutine(sdkService = service, callback = callback).load()
        }
    }

    /**
     * The in-use tariffs that were found are passed on to LoadTariffsWithLock.
     */
    override fun onSuccess(response: Array<InUseTariff>) {
        scope.launch(Dispatchers.Default) {
            LoadTariffsWithLock(service = service, tariffs = response, callback = callback).load()
        }
    }
}
