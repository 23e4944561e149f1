package eu.zensarel.ticketingandroidlibrary

import app.support.reportException
import app.sync.SyncLock
import eu.zensarel.ticketingandroidlibrary.library.entities.shared.ErrorResponse
import eu.zensarel.ticketingandroidlibrary.library.entities.shared.InUseTariff
import eu.zensarel.ticketingandroidlibrary.library.entities.shared.LibraryCallback
import eu.zensarel.ticketingandroidlibrary.library.entities.shared.LoadedTariff

class LoadTariffsWithLock(
    val service: SDKService,
    val tariffs: Array<InUseTariff>,
    val callback: LibraryCallback<Array<LoadedTariff>, ErrorResponse>
) {
    /**
     * Loads the given tariffs while holding the shared semaphore; any exception is reported
     * and the semaphore is always released.
     */
    suspend fun load() {
        SyncLock.semaphore.acquire()
        try {

            // Other holders of SyncLock.semaphore wait until this returns. An exception thrown
            // here only reaches reportException; this method does not pass it to the callback.
            service.getLoadedTariffListFor(tariffs, callback)
        } catch (e: Exception) {
            e.reportException()
        } finally {
            SyncLock.semaphore.release()
        }
    }
}
