/*
 * Fetches service information on a background coroutine and delivers it through a LibraryCallback.
 * The coroutine holds SyncLock.semaphore for its whole run, so it is serialized with any other
 * code that takes that semaphore. Because refreshFromServer is fixed to true, the service gateway
 * is queried every time. The reply's interop flag goes into SdkPreferences, and an existing
 * transport file is updated from the reply before the mapped ServiceInfo is returned.
 */
package app.dalrelix

import app.api.ApiFactory
import app.config.SdkPreferences
import app.container.DatabaseHolder
import app.state.AppState
import app.support.MapperProvider
import app.support.logDebug
import app.support.reportException
import app.sync.SyncLock
import eu.zensarel.ticketingandroidlibrary.library.entities.shared.ErrorResponse
import eu.zensarel.ticketingandroidlibrary.library.entities.shared.LibraryCallback
import eu.zensarel.ticketingandroidlibrary.library.entities.shared.ServiceInfo
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Returns at once. Apart from the not-ready case, which calls back on the caller's thread, the
 * callback runs later on Dispatchers.Default.
 */
fun getServiceInfoAsync(
    coroutineScope: CoroutineScope,
    serviceId: Int,
    language: String,
    libraryCallback: LibraryCallback<ServiceInfo, ErrorResponse>
) {
    try {
        if (!AppState.isReady()) {
            libraryCallback.onError(ErrorResponse(5))
            return
        }
        // While set, the locally stored transport file is skipped and the server is always queried
        val refreshFromServer = true
        val coroutine = coroutineScope.launch(Dispatchers.Default) {
            // acquire suspends until a permit is free. The finally block releases the permit on
            // every exit path, including the early return and any exception.
            SyncLock.semaphore.acquire()
            try {
                if (!refreshFromServer) {
                    val currentTransportFile =
                        DatabaseHolder.instance!!.transportRepository.getCurrentTransportFile()
                    if (currentTransportFile != null && currentTransportFile.nbOfflineValidationMax != 0) {
                        libraryCallback.onSuccess(
                            ServiceInfo(
                                serviceId,
                                numOfflineValMax = currentTransportFile.nbOfflineValidationMax,
                                endOperationTime = currentTransportFile.endOperationTime,
                                antiPassbackDuration = currentTransportFile.antiPassbackDuration
                            )
                        )
                        return@launch
                    }
                }
                val result = ApiFactory.instance!!.createServiceGateway()
                    .getServiceInfo(serviceId, language).execute()
                // A non-successful HTTP status yields ErrorResponse(5), the same code used for the
                // not-ready case.
                if (!result.isSuccessful) {
                    libraryCallback.onError(ErrorResponse(5))
                    return@launch
                }
                val serviceInfoResponse = result.body()
                if (serviceInfoResponse != null) {
                    val serviceInfo = serviceInfoResponse.serviceInfo
                    if (serviceInfo != null) {
                        // The interop flag is stored before the transport-file check, so it is
                        // saved even when no transport file exists.
                        SdkPreferences.instance.setInteropActivated(serviceInfo.isInteropActivated)
                        "INTEROP SERVICE INFO IS INTEROP ACTIVATED ${serviceInfo.isInteropActivated}".logDebug()

                        // Only an existing transport file is updated with the offline-validation
                        // limit, end-operation time and anti-passback duration. Without one, the
                        // reply is still returned to the caller but nothing is stored.
                        if (DatabaseHolder.instance!!.transportRepository.getCurrentTransportFile() != null) {
                            val serviceInfoData =
                                MapperProvider.mapper
                                    .map(serviceInfo, ServiceInfo::class.java)
                            DatabaseHolder.instance!!.transportRepository.updateTransportEntityFromServiceInfoData(
                                serviceInfoData.numOfflineValMax,
                                serviceInfoData.endOperationTime,
                                serviceInfoData.antiPassbackDuration
                            )
                        }
                        // A second mapping of the same serviceInfo produces the object handed to
                        // the callback.
                        libraryCallback.onSuccess(MapperProvider.mapper.map(serviceInfo, ServiceInfo::class.java))
                    } else
                        libraryCallback.onError(ErrorResponse())
                } else
                    libraryCallback.onError(ErrorResponse())
            }catch (e: Exception){
                // Exceptions inside the coroutine, such as from the !! on DatabaseHolder or
                // ApiFactory, end in onError, and the permit is still released.
                e.reportException()
                libraryCallback.onError(ErrorResponse())
            }finally {
                SyncLock.semaphore.release()
            }

        }
        coroutine.start()
    } catch (e: Exception) {
        // An exception thrown while launching is only reported, and the callback is not called.
        e.reportException()
    }
}
