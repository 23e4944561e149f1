/*
 * Loads the tariff list through SDKService while holding the shared SyncLock semaphore, so it
 * cannot overlap other work guarded by that semaphore.
 */
package eu.zensarel.ticketingandroidlibrary

import eu.zensarel.ticketingandroidlibrary.library.entities.shared.ErrorResponse
import eu.zensarel.ticketingandroidlibrary.library.entities.shared.InUseTariff
import eu.zensarel.ticketingandroidlibrary.library.entities.shared.LibraryCallback
import eu.zensarel.ticketingandroidlibrary.library.entities.shared.LoadedTariff
import app.support.reportException
import app.sync.SyncLock

class LoadTariffsCoroutine(
    private val sdkService: SDKService,
    private val callback: LibraryCallback<Array<LoadedTariff>, ErrorResponse>
) {
    suspend fun load() {
        SyncLock.semaphore.acquire()
        try {
            sdkService.getLoadedTariffListFor(emptyArray<InUseTariff>(), callback)
        } catch (e: Exception) {
            e.reportException()
        } finally {
            // Released in finally so that a thrown exception cannot leave the semaphore held and
            // block every later acquirer.
            SyncLock.semaphore.release()
        }
    }
}
