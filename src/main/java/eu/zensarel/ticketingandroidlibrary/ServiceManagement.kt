package eu.zensarel.ticketingandroidlibrary

import android.app.Application
import app.api.ApiFactory
import app.dalrelix.getServiceInfoAsync
import app.config.SdkPreferences
import app.config.SdkSettings
import app.container.DatabaseHolder
import app.crash.CrashlyticsHolder
import eu.zensarel.ticketingandroidlibrary.library.api.service.entities.ServiceListRESP
import eu.zensarel.ticketingandroidlibrary.library.entities.shared.ErrorResponse
import eu.zensarel.ticketingandroidlibrary.library.entities.shared.LibraryCallback
import eu.zensarel.ticketingandroidlibrary.library.entities.shared.Service
import eu.zensarel.ticketingandroidlibrary.library.entities.shared.ServiceInfo
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import security.prefs.EncryptedPrefsStore
import retrofit2.Call
import retrofit2.Response
import app.state.AppState
import app.support.reportException
import app.sync.SyncLock
import java.lang.ref.WeakReference
import java.util.concurrent.ExecutorService

/**
 * This class contains callable functions without an instance of SDK Service.
 */
class ServiceManagement(
    private val application: Application,
    //region Settings
    var language: String
    //endregion
) {

    private lateinit var executor: ExecutorService

    /**
     * Class constructor, initializes the library components used by this class.
     */
    init {
        // Every component the methods below rely on is initialized here, so an instance must be
        // constructed before they are called.
        DatabaseHolder.initialize(application)
        EncryptedPrefsStore.holder.initialize(application)
        AppState.initialize(application)
        ApiFactory.initializer.initialize(application)
        SdkSettings.holder.initialize(application)
        SdkPreferences.initializer.initialize(application)
        CrashlyticsHolder.initialize(application.applicationContext)
    }


    /**
     * Get the information relative to the service (issuer).
     * @param serviceId   service id of the service to get.
     * @param libraryCallback callback receiving the ServiceInfo : information about the service (issuer).
     */
    @Suppress("DeferredResultUnused")
    fun getServiceContextInformation(
        coroutineScope : CoroutineScope,
        serviceId: Int,
        libraryCallback: LibraryCallback<ServiceInfo, ErrorResponse>
    ) {
        // startTime lives in the companion object, so it is shared by all instances and every call
        // overwrites it.
        startTime = System.nanoTime()
        getServiceInfoAsync(coroutineScope,serviceId,language,libraryCallback)
    }

    /**
     * Get the list of services.
     * @param libraryCallback the LibraryCallback<Array<Service>, ErrorResponse> interface to get the result.
     */
    fun getServiceList(coroutineScope: CoroutineScope,libraryCallback: LibraryCallback<Array<Service>, ErrorResponse>) {
        startTime =  System.nanoTime()
        // Fails immediately with code 5 on the caller's thread, without launching any work.
        if (!AppState.isReady()) {
            // library not ready yet
            libraryCallback.onError(ErrorResponse(5))
            return
        }
        // The callback is invoked on a Dispatchers.Default thread, not on the caller's thread.
        coroutineScope.launch(
            context = Dispatchers.Default,
            block = {
                // Serializes this request with other SyncLock holders such as
                // LoadTariffsCoroutine; the finally block releases it on every path, including
                // the early returns.
                SyncLock.semaphore.acquire()
                try {
                    val serviceListAPI: Call<ServiceListRESP> = ApiFactory.instance!!.createServiceGateway().getServiceList(language)
                    // execute() blocks until the HTTP response arrives, which is why this runs off
                    // the caller's thread.
                    val response: Response<ServiceListRESP> = serviceListAPI.execute()
                    // An HTTP failure is reported with the same code 5 as the not-ready case.
                    if(!response.isSuccessful) {
                        libraryCallback.onError(ErrorResponse(5))
                        return@launch
                    }
                    val resp: ServiceListRESP? = response.body()
                    if(resp == null) {
                        libraryCallback.onError(ErrorResponse())
                        return@launch
                    }
                    // A missing returnedData counts as success; a null executionCode differs from
                    // 0 and is reported as code 1.
                    if (resp.returnedData != null) {
                        if (resp.returnedData?.executionCode != 0) {
                            libraryCallback.onError(ErrorResponse(resp.returnedData?.executionCode ?: 1))
                            return@launch
                        }
                    }
                    val resultServiceList = resp.serviceList.map { service ->
                        Service(
                            service.serviceId,
                            service.AID,
                            service.name,
                            service.description
                        )
                    }.toTypedArray()
                    libraryCallback.onSuccess(resultServiceList)
                } catch (e: Exception) {
                    // Any exception, including a null ApiFactory instance, is reported and turned
                    // into a default ErrorResponse.
                    e.reportException()
                    libraryCallback.onError(ErrorResponse())
                } finally {
                    SyncLock.semaphore.release()
                }
            }
        ).start()
    }

    /**
     * Set the credentials used by the SDK.
     * @param login login to store.
     * @param password password to store.
     * @param passphrase passphrase to store.
     */
    fun setCredentials(login : String,password : String,passphrase : String) {
        // Each value is written under a fixed key; a new store instance is created for every
        // write.
        EncryptedPrefsStore(WeakReference(application)).saveValue("login",login)
        EncryptedPrefsStore(WeakReference(application)).saveValue("passphrase",passphrase)
        EncryptedPrefsStore(WeakReference(application)).saveValue("password",password)
        EncryptedPrefsStore(WeakReference(application)).saveValue(
            "versionName",  "1.0.3-Production-Android-BMC") // Store the version name in the preferences.
    }


    companion object {
        var startTime: Long = System.nanoTime()
    }
}
