/*
 * Exposes a ticketing SDK to React Native JavaScript as promise-returning methods, plus one event
 * stream for barcode updates. Two SDK entry points, an SDKService and a ServiceManagement, are
 * built from the current activity's Application on first use and then reused by every later call.
 * Credentials, the service list and context information go through ServiceManagement; everything
 * else goes through SDKService. Each method reads its bridge arguments, calls the SDK with a
 * shared IO coroutine scope and a LibraryCallback, and settles the promise from that callback,
 * mostly with Gson JSON strings that the JS side must parse. getStibBarcode keeps one relay
 * subscription alive and forwards its values to JavaScript as STIB_BARCODE_UPDATE events.
 */
package com.velvira.delijn.brupass

import android.app.Activity
import android.util.Log
import androidx.appcompat.app.AppCompatActivity
import com.facebook.react.bridge.Arguments
import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContext
import com.facebook.react.bridge.ReactContextBaseJavaModule
import com.facebook.react.bridge.ReactMethod
import com.facebook.react.bridge.ReadableMap
import com.facebook.react.bridge.WritableMap
import com.facebook.react.modules.core.DeviceEventManagerModule
import com.google.gson.Gson
import com.jakewharton.rxrelay3.BehaviorRelay
import eu.zensarel.ticketingandroidlibrary.SDKService
import eu.zensarel.ticketingandroidlibrary.ServiceManagement
import eu.zensarel.ticketingandroidlibrary.addons.common.apicalls.domain.entities.AddOnKey
import eu.zensarel.ticketingandroidlibrary.library.entities.InspectionTariff
import eu.zensarel.ticketingandroidlibrary.library.entities.shared.BasketElement
import eu.zensarel.ticketingandroidlibrary.library.entities.shared.BasketInformation
import eu.zensarel.ticketingandroidlibrary.library.entities.shared.ErrorResponse
import eu.zensarel.ticketingandroidlibrary.library.entities.shared.InUseTariff
import eu.zensarel.ticketingandroidlibrary.library.entities.shared.LibraryCallback
import eu.zensarel.ticketingandroidlibrary.library.entities.shared.LoadedTariff
import eu.zensarel.ticketingandroidlibrary.library.entities.shared.PurchasedTariff
import eu.zensarel.ticketingandroidlibrary.library.entities.shared.Service
import eu.zensarel.ticketingandroidlibrary.library.entities.shared.ServiceInfo
import eu.zensarel.ticketingandroidlibrary.library.entities.shared.TariffList
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.functions.Consumer
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import unnamed.SingletonView

/**
 * React Native bridge over the Zensarel SDK. Every promise-based method settles its promise from
 * SDK callbacks, or from its catch block when building the call throws.
 */
class BrupassModule(reactContext: ReactApplicationContext) :
    ReactContextBaseJavaModule(reactContext) {
    /**
     * Backing field for zensarelServiceGetter. Reading it before that getter has succeeded throws
     * UninitializedPropertyAccessException, so all access goes through the getter.
     */
    private lateinit var zensarelService: SDKService
    /**
     * Backing field for zensarelManagementServiceGetter. It is assigned at most once, on the first
     * call that finds a current activity.
     */
    private lateinit var zensarelManagementService: ServiceManagement
    /**
     * JavaScript looks this module up by this name among the native modules, so renaming it breaks
     * every JS caller.
     */
    override fun getName(): String {
        return "Brupass"
    }

    /**
     * Holds the relay subscription from the latest successful getStibBarcode call. Each new call
     * disposes it first, so at most one relay feeds events at a time.
     */
    private var currentSubscription: Disposable? = null
    /**
     * Assigned in the init block at the end of the class. It is used to reach the current activity
     * for lazy SDK creation and to reach the JS event emitter.
     */
    var reactContext: ReactApplicationContext
    /**
     * Shared scope on the IO dispatcher, passed to every SDK call except createValidation, which
     * builds its own Main-dispatcher scope.
     */
    private val scope = CoroutineScope(Dispatchers.IO)


    /**
     * Lazy initialized zensarel service (sdk)
     */
    private val zensarelServiceGetter: SDKService
        get() {
            // Initialize the zensarelService instance if not already initialized
            if (!this::zensarelService.isInitialized) {
                // The SDK is built from the Application rather than the activity, so the instance
                // outlives whichever activity happened to be current on first use.
                val currentActivity: Activity? = reactContext.currentActivity
                // With no current activity the field stays unset and the return below throws.
                // Callers catch that and reject, and a later call tries the initialization again.
                if (currentActivity != null) {
                    val application = currentActivity.application
                    // serviceId and the language code are fixed at construction. Later language
                    // changes go through setLanguage.
                    zensarelService = SDKService(application, serviceId, "nl")
                }
            }
            return zensarelService
        }

    /*
     * Lazy initialized zensarel management service (sdk)
     */
    private val zensarelManagementServiceGetter: ServiceManagement
        get() {
            // Initialize the zensarelManagementService instance if not already initialized
            Log.d("ZensarelSDK", "context " + reactContext)

            // Same lazy rule as zensarelServiceGetter: the first call needs a current activity,
            // and later calls reuse the instance.
            if (!this::zensarelManagementService.isInitialized) {
                // The first call needs a current activity here too; otherwise the return below
                // throws into the caller's catch block.
                val currentActivity: Activity? = reactContext.currentActivity
                if (currentActivity != null) {
                    val application = currentActivity.application
                    // Unlike SDKService, this object gets only the language code and no service
                    // id, so getServiceContextInformation passes serviceId on each call.
                    zensarelManagementService = ServiceManagement(application, "nl")
                }
            }
            return zensarelManagementService
        }

    /**
     * The same value goes to the SDKService constructor and to getServiceContextInformation, so
     * changing it here changes both. It is initialized during construction, before any getter can
     * run.
     */
    private val serviceId = 201
    /**
     * One Gson instance serializes every SDK result that is resolved as a JSON string.
     */
    val gson: Gson = Gson()
    /**
     * Passes the companion-object credentials to the management service. Nothing is taken from
     * JavaScript except the promise.
     */
    @ReactMethod
    fun setCredentials(promise: Promise) {
        try {
            val zensarelManagementService: ServiceManagement =
                this.zensarelManagementServiceGetter
            if (zensarelManagementService != null) {
                zensarelManagementService.setCredentials(login, password, passphrase)
                Log.d("ZensarelSDK", "successfully set credentials")
                Log.d("ZensarelSDK", "env " + login)
                promise.resolve("successfully set credentials")
            }
            promise.reject("SET CREDENTIALS ERROR", "error setting credentials")
        } catch (error: Throwable) {
            promise.reject("SET CREDENTIALS ERROR", error.toString())
        }
    }

    /**
     * Resolves with the Service array serialized by Gson. SDK errors reject with the ErrorResponse
     * text.
     */
    @ReactMethod
    fun getServiceList(promise: Promise) {
        try {
            val zensarelManagementService: ServiceManagement =
                this.zensarelManagementServiceGetter
            if (zensarelManagementService != null) {
                zensarelManagementService.getServiceList(scope,
                    object : LibraryCallback<Array<Service>, ErrorResponse> {
                        override fun onSuccess(responses: Array<Service>) {
                            Log.d("ZensarelSDK", "successfully fetched service list $responses")
                            // Gson turns the array into a JSON array string; an empty result
                            // resolves as "[]".
                            promise.resolve(gson.toJson(responses))
                        }


                        override fun onError(error: ErrorResponse) {
                            Log.d("ZensarelSDK", "error installing service $error")
                            promise.reject(
                                "GET SERVICE LIST  ERROR",
                                "error getting service list $error"
                            )
                        }
                    })
            }
        } catch (error: Throwable) {
            promise.reject("GET SERVICELIST ERROR", error.toString())
        }
    }

    /**
     * Resolves with the SDK's Int result serialized by Gson. JavaScript therefore receives text
     * such as "1" rather than the number 1.
     */
    @ReactMethod
    fun installService(promise: Promise) {
        try {
            val zensarelService: SDKService = this.zensarelServiceGetter
            if (zensarelService != null) {
                zensarelService.installService(scope,
                    object : LibraryCallback<Int, ErrorResponse> {
                        override fun onSuccess(response: Int) {
                            Log.d("ZensarelSDK", "successfully installed service $response")
                            promise.resolve(gson.toJson(response))
                        }

                        override fun onError(error: ErrorResponse) {
                            Log.d("ZensarelSDK", "error installing service $error")
                            promise.reject(
                                "INSTALL SERVICE  ERROR",
                                "error installing service $error"
                            )
                        }
                    })
            }
        } catch (error: Throwable) {
            promise.reject("INSTALL SERVICE ERROR", error.toString())
        }
    }

    /**
     * Get the context information of the configured service.
     * Resolves with the [ServiceInfo] serialized to JSON.
     */
    @ReactMethod
    fun getServiceContextInformation(promise: Promise) {
        try {
            Log.d("ZensarelSDK", "serviceID $serviceId")
            val zensarelManagementService: ServiceManagement =
                this.zensarelManagementServiceGetter
            if (zensarelManagementService != null) {
                // serviceId is passed explicitly here because ServiceManagement was constructed
                // without one.
                zensarelManagementService.getServiceContextInformation(scope,
                    serviceId,
                    object : LibraryCallback<ServiceInfo, ErrorResponse> {
                        override fun onSuccess(response: ServiceInfo) {
                            Log.d(
                                "ZensarelSDK",
                                "successfully fetched service context information $response"
                            )
                            promise.resolve(gson.toJson(response))
                        }

                        override fun onError(error: ErrorResponse) {
                            promise.reject("ERROR GETTING CONTEXT INFORMATION", error.toString())
                        }
                    })
            }
        } catch (error: Throwable) {
            promise.reject("GET SERVICE CONTEXT ERROR", error.toString())
        }
    }

    /**
     * Fire-and-forget: there is no promise, so any failure is only logged. That includes having no
     * current activity on first use.
     */
    @ReactMethod
    fun setLanguage(language: String) {
        try {
            val zensarelService: SDKService = this.zensarelServiceGetter
            if (zensarelService != null) {
                zensarelService.setLanguage(language)
            }
        } catch (error: Throwable) {
            Log.d("SET LANGUAGE ERROR", error.toString())
        }
    }

    /**
     * Resolves with the SDK Boolean as JSON text, either "true" or "false".
     */
    @ReactMethod
    fun createRemoteUser(remoteUserId: String, promise: Promise) {
        try {
            val zensarelService: SDKService = this.zensarelServiceGetter
            if (zensarelService != null) {
                zensarelService.createRemoteUser(scope,
                    remoteUserId,
                    object : LibraryCallback<Boolean, ErrorResponse> {
                        override fun onSuccess(responses: Boolean) {
                            promise.resolve(gson.toJson(responses))
                        }

                        override fun onError(error: ErrorResponse) {
                            promise.reject("ERROR CREATING REMOTE USER", error.toString())
                        }
                    })
            }
        } catch (error: Throwable) {
            promise.reject("CREATE REMOTE USER ERROR", error.toString())
        }
    }

    /**
     * Same shape as createRemoteUser, but calls connectRemoteUser with the given id and resolves
     * with its Boolean as "true" or "false".
     */
    @ReactMethod
    fun connectRemoteUser(remoteUserId: String, promise: Promise) {
        try {
            val zensarelService: SDKService = this.zensarelServiceGetter
            if (zensarelService != null) {
                zensarelService.connectRemoteUser(scope,
                    remoteUserId,
                    object : LibraryCallback<Boolean, ErrorResponse> {
                        override fun onSuccess(responses: Boolean) {
                            promise.resolve(gson.toJson(responses))
                        }

                        override fun onError(error: ErrorResponse) {
                            promise.reject("ERROR CONNECTING REMOTE USER", error.toString())
                        }
                    })
            }
        } catch (error: Throwable) {
            promise.reject("CONNECT REMOTE USER ERROR", error.toString())
        }
    }

    /**
     * Resolves with the whole TariffList object serialized to JSON.
     */
    @ReactMethod
    fun getTariffList(promise: Promise) {
        try {
            val zensarelService: SDKService = this.zensarelServiceGetter
            if (zensarelService != null) {
                zensarelService.getTariffList(scope,
                    object : LibraryCallback<TariffList, ErrorResponse> {
                        override fun onSuccess(response: TariffList) {
                            Log.d("ZensarelSDK", "successfully fetched tariffList $response")
                            promise.resolve(gson.toJson(response))
                        }

                        override fun onError(error: ErrorResponse) {
                            promise.reject("ERROR GETTING TARIFF LIST", error.toString())
                        }
                    })
            }
        } catch (error: Throwable) {
            promise.reject("GET TARIFF LIST ERROR", error.toString())
        }
    }

    /**
     * Unlike most methods here, resolves with the raw Int rather than a JSON string, so JavaScript
     * receives a number.
     */
    @ReactMethod
    fun clearBasket(promise: Promise) {
        try {
            val zensarelService: SDKService = this.zensarelServiceGetter
            if (zensarelService != null) {
                zensarelService.clearBasket(scope,
                    object : LibraryCallback<Int, ErrorResponse> {
                        override fun onSuccess(response: Int) {
                            Log.d("ZensarelSDK", "successfully cleared basket $response")
                            promise.resolve(response)
                        }

                        override fun onError(error: ErrorResponse) {
                            promise.reject("ERROR CLEARING BASKET", error.toString())
                        }
                    })
            }
        } catch (error: Throwable) {
            promise.reject("CLEAR BASKET ERROR", error.toString())
        }
    }

    /**
     * Builds a one-element array from the map's articleCode, contractTariffProvider and quantity.
     * For example, {articleCode: "X", contractTariffProvider: 3, quantity: 2} becomes
     * arrayOf(BasketElement("X", 3, 2)).
     */
    @ReactMethod
    fun setBasket(props: ReadableMap, promise: Promise) {
        try {
            val articleCode = props.getString("articleCode")
            // Both numeric reads run before the articleCode null check. A failing read therefore
            // rejects from the catch block with SET BASKET ERROR, not from the else branch below.
            val contractTariffProvider = props.getInt("contractTariffProvider")
            val quantity = props.getInt("quantity")
            // Only a null articleCode reaches the explicit reject with the "problem reading from
            // map" message.
            if (articleCode != null) {
                val basketElement = arrayOf(
                    BasketElement(
                        articleCode,
                        contractTariffProvider,
                        quantity
                    )
                )
                val zensarelService: SDKService = this.zensarelServiceGetter
                if (zensarelService != null) {
                    // The SDK receives the array and answers with BasketInformation, which is
                    // resolved as JSON.
                    zensarelService.setBasket(scope,
                        basketElement,
                        object : LibraryCallback<BasketInformation, ErrorResponse> {
                            override fun onSuccess(response: BasketInformation) {
                                Log.d("ZensarelSDK", "successfully set basket $response")
                                promise.resolve(gson.toJson(response))
                            }

                            override fun onError(error: ErrorResponse) {
                                promise.reject("ERROR SETTING BASKET", error.toString())
                            }
                        })
                }
            } else {
                promise.reject("ERROR SETTING BASKET", "problem reading from map")
            }
        } catch (error: Throwable) {
            promise.reject("SET BASKET ERROR", error.toString())
        }
    }

    /**
     * Takes the same three values as setBasket, but as separate bridge arguments instead of a map,
     * and calls the SDK's add operation. Resolves with the resulting BasketInformation as JSON.
     */
    @ReactMethod
    fun addTariffToBasket(
        articleCode: String,
        contractTariffProvider: Int,
        quantity: Int,
        promise: Promise
    ) {
        try {
            Log.d(
                "ZensarelSDK",
                "adding tariff to basket:  code "
                        + articleCode
                        + ", contractTariffProvider "
                        + contractTariffProvider
                        + ", quantity "
                        + quantity
            )
            val zensarelService: SDKService = this.zensarelServiceGetter
            if (zensarelService != null) {
                zensarelService.addTariffToBasket(scope,
                    articleCode,
                    contractTariffProvider,
                    quantity,
                    object : LibraryCallback<BasketInformation, ErrorResponse> {
                        override fun onSuccess(response: BasketInformation) {
                            Log.d("ZensarelSDK", "successfully added tariff to basket $response")
                            promise.resolve(gson.toJson(response))
                        }

                        override fun onError(error: ErrorResponse) {
                            promise.reject("ERROR ADDING TARIFF TO  BASKET", error.toString())
                        }
                    })
            }
        } catch (error: Throwable) {
            promise.reject("ADD TARIFF TO BASKET ERROR", error.toString())
        }
    }

    /**
     * The three nullable strings may arrive as null from JavaScript and are passed to the SDK
     * unchanged.
     */
    @ReactMethod
    fun updateStatusOrder(
        paymentMethod: Int,
        status: Int,
        transactionId: String?,
        authorizationNumber: String?,
        reason: String?,
        promise: Promise
    ) {
        try {
            Log.d(
                "ZensarelSDK",
                ("updating order status - status: "
                        + status
                        + " paymentMethod "
                        + paymentMethod
                        + " transactionId "
                        + transactionId
                        + " authorizationNumber "
                        + authorizationNumber
                        + " reason "
                        + reason)
            )
            val zensarelService: SDKService = this.zensarelServiceGetter
            if (zensarelService != null) {
                // The bridge signature lists paymentMethod before status, but this SDK call takes
                // status first. Keep this mapping when reordering either side.
                zensarelService.updateStatusOrder(scope,
                    status,
                    paymentMethod,
                    transactionId,
                    authorizationNumber,
                    reason,
                    object : LibraryCallback<BasketInformation?, ErrorResponse> {
                        // The response may be null. Gson then produces the text "null", so
                        // JavaScript gets the string "null" rather than an object.
                        override fun onSuccess(response: BasketInformation?) {
                            Log.d("ZensarelSDK", "successfully updated order status ${response}")
                            promise.resolve(gson.toJson(response))
                        }

                        override fun onError(error: ErrorResponse) {
                            promise.reject("ERROR UPDATING ORDER STATUS", error.toString())
                        }
                    })
            }
        } catch (error: Throwable) {
            promise.reject("UPDATE STATUS ORDER ERROR", error.toString())
        }
    }

    /**
     * Resolves with the SDK's Int result as JSON text, for example "1".
     */
    @ReactMethod
    fun loadTariff(
        transactionId: String,
        paymentMethod: Int,
        authorizationNumber: String,
        promise: Promise
    ) {
        try {
            val zensarelService: SDKService = this.zensarelServiceGetter
            if (zensarelService != null) {
                zensarelService.loadTariff(scope,
                    transactionId,
                    paymentMethod,
                    authorizationNumber,
                    object : LibraryCallback<Int, ErrorResponse> {
                        override fun onSuccess(response: Int) {
                            Log.d("ZensarelSDK", "successfully loaded tariff $response")
                            promise.resolve(gson.toJson(response))
                        }

                        override fun onError(error: ErrorResponse) {
                            // Unlike the other methods, the rejection message carries only the
                            // errorCode, not the whole ErrorResponse text.
                            promise.reject("ERROR LOADING TARIFF", error.errorCode.toString())
                        }
                    })
            }
        } catch (error: Throwable) {
            promise.reject("LOAD TARIFF ERROR", error.toString())
        }
    }

    /**
     * Resolves with the LoadedTariff array as a JSON array string.
     */
    @ReactMethod
    fun getLoadedTariffList(promise: Promise) {
        try {
            val zensarelService: SDKService = this.zensarelServiceGetter
            if (zensarelService != null) {
                zensarelService.getLoadedTariffList(scope,
                    object : LibraryCallback<Array<LoadedTariff>, ErrorResponse> {
                        override fun onSuccess(response: Array<LoadedTariff>) {
                            Log.d("ZensarelSDK", "successfully fetched loaded tariffs $response")
                            promise.resolve(gson.toJson(response))
                        }


                        override fun onError(error: ErrorResponse) {
                            promise.reject("ERROR FETCHING LOADED TARIFFS", error.toString())
                        }
                    })
            }
        } catch (error: Throwable) {
            promise.reject("GET LOADED TARIFF LIST ERROR", error.toString())
        }
    }

    /**
     * Resolves with the InUseTariff array as a JSON array string.
     */
    @ReactMethod
    fun getInUseTariffList(promise: Promise) {
        try {
            val zensarelService: SDKService = this.zensarelServiceGetter
            if (zensarelService != null) {
                zensarelService.getInUseTariffList(scope,
                    object : LibraryCallback<Array<InUseTariff>, ErrorResponse> {
                        override fun onSuccess(response: Array<InUseTariff>) {
                            Log.d("ZensarelSDK", "successfully fetched in use tariffs $response")
                            promise.resolve(gson.toJson(response))
                        }

                        override fun onError(error: ErrorResponse) {
                            promise.reject("ERROR GETTING IN USE TARIFFS", error.toString())
                        }
                    })
            }
        } catch (error: Throwable) {
            promise.reject("GET IN USE TARIFF LIST", error.toString())
        }
    }

    /**
     * Resolves with the InspectionTariff array as a JSON array string.
     */
    @ReactMethod
    fun getInspectionTariffList(promise: Promise) {
        try {
            val zensarelService: SDKService = this.zensarelServiceGetter
            if (zensarelService != null) {
                zensarelService.getInspectionTariffList(scope,
                    object : LibraryCallback<Array<InspectionTariff>, ErrorResponse> {
                        override fun onSuccess(response: Array<InspectionTariff>) {
                            Log.d("ZensarelSDK", "successfully fetched inspection tariffs $response")
                            promise.resolve(gson.toJson(response))
                        }

                        override fun onError(error: ErrorResponse) {
                            promise.reject("ERROR GETTING INSPECTION TARIFFS", error.toString())
                        }
                    })
            }
        } catch (error: Throwable) {
            promise.reject("GET INSPECTION TARIFF LIST", error.toString())
        }
    }

    /**
     * Resolves with the PurchasedTariff array as a JSON array string.
     */
    @ReactMethod
    fun getPurchasedHistory(promise: Promise) {
        try {
            val zensarelService: SDKService = this.zensarelServiceGetter
            if (zensarelService != null) {
                zensarelService.getPurchasedHistory(scope,
                    object : LibraryCallback<Array<PurchasedTariff>, ErrorResponse> {
                        override fun onSuccess(response: Array<PurchasedTariff>) {
                            Log.d("ZensarelSDK", "successfully fetched purchased tariffs $response")
                            promise.resolve(gson.toJson(response))
                        }

                        override fun onError(error: ErrorResponse) {
                            promise.reject("ERROR GETTING PURCHASED TARIFFS", error.toString())
                        }
                    })
            }
        } catch (error: Throwable) {
            promise.reject("GET PURCHASE HISTORY", error.toString())
        }
    }

    /**
     * Passes a camera view, the current activity and the validation details to the SDK. It uses a
     * fresh Main-dispatcher scope instead of the shared IO scope.
     */
    @ReactMethod
    fun createValidation(
        tariffId: String,
        passengerNumber: Int,
        contractSerialNumber: String,
        networkIdArgument: Int?,
        secretKeySymmetric: String?,
        firstName: String?,
        lastName: String?,
        promise: Promise
    ) {
        try {
            // The view is fetched before the activity check, so a failure here rejects through the
            // catch block even when no activity is current.
            val viewInstance: BrupassCameraView = SingletonView.getViewInstance(reactContext)
            val currentActivity: Activity? = reactContext.currentActivity
            if (currentActivity != null) {
                val zensarelService: SDKService = this.zensarelServiceGetter
                if (zensarelService != null) {
                    // The cast requires the current activity to be an AppCompatActivity. Any other
                    // activity type throws ClassCastException, which the catch block turns into a
                    // rejection.
                    zensarelService.createValidation(CoroutineScope(
                        Dispatchers.Main
                    ),
                        viewInstance,
                        currentActivity as AppCompatActivity,
                        tariffId,
                        passengerNumber,
                        contractSerialNumber,
                        networkIdArgument,
                        secretKeySymmetric,
                        firstName,
                        lastName,
                        {  },
                        object : LibraryCallback<Int, ErrorResponse> {
                            override fun onSuccess(response: Int) {
                                Log.d("ZensarelSDK", "successfully created validation $response")
                                promise.resolve(gson.toJson(response))
                            }

                            override fun onError(error: ErrorResponse) {
                                promise.reject("ERROR CREATING VALIDATION", error.toString())
                            }
                        })
                }
            }
        } catch (error: Throwable) {
            promise.reject("CREATE VALIDATION ERROR", error.toString())
        }
    }

    /**
     * Send event callback to the user interface
     *
     * @param reactContext This is the react application context
     * @param eventName    Event name that the actual react UI needs to listen to
     * @param params       Parameters of the info from the event
     */
    internal fun sendEvent(
        reactContext: ReactContext,
        eventName: String,
        params: WritableMap?
    ) {
        // A failure while reaching the JS emitter is logged and swallowed, so it never propagates
        // into the relay subscriber that calls this method.
        try {
            reactContext
                .getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter::class.java)
                .emit(eventName, params)
        } catch (error: Throwable) {
            Log.d("SEND EVENT ERROR", error.toString())
        }
    }

    /**
     * Resolves with the relay's current value. Each value the relay emits afterwards is also sent
     * as a STIB_BARCODE_UPDATE event carrying contract and value fields.
     */
    @ReactMethod
    fun getStibBarcode(contractSerialNumber: String, passangerRank: Int, promise: Promise) {
        try {
            val duration = System.currentTimeMillis()
            // Check if a subscription exists
            if (currentSubscription != null) {
                // Disposing first means a new call, even for another contract, stops events for
                // the previous one. The old subscription is dropped even if the new SDK call then
                // fails.
                currentSubscription!!.dispose()
            }
            val zensarelService: SDKService = this.zensarelServiceGetter
            if (zensarelService != null) {
                zensarelService.getStibBarCodeFor(scope,
                    contractSerialNumber,
                    passangerRank,
                    duration,
                    TimeUnit.SECONDS,
                    object : LibraryCallback<BehaviorRelay<String>, ErrorResponse> {
                        override fun onError(error: ErrorResponse) {
                            promise.reject("ERROR FETCHING STIB BARCODE", error.toString())
                        }

                        override fun onSuccess(response: BehaviorRelay<String>) {
                            Log.d("ZensarelSDK", "successfully fetched STIB barcode $response")
                            // A BehaviorRelay replays its latest value to a new subscriber. If the
                            // relay already holds a value, an event for it is emitted during
                            // subscribe, before the promise resolves.
                            currentSubscription =
                                response.subscribe(object : Consumer<String> {
                                    override fun accept(onNext: String) {
                                        Log.d(
                                            "ZensarelSDK",
                                            "STIB_BARCODE_UPDATE event detected: $onNext"
                                        )
                                        val map: WritableMap = Arguments.createMap()
                                        // The contract field lets JavaScript match each event to
                                        // the contractSerialNumber it requested.
                                        map.putString("contract", contractSerialNumber)
                                        map.putString("value", onNext)
                                        sendEvent(reactContext, "STIB_BARCODE_UPDATE", map)
                                    }
                                })
                            // value is null until the relay has received something. In that case
                            // the promise resolves with an empty string, and the first real value
                            // arrives only as an event.
                            promise.resolve(response.value ?: "")
                        }
                    })
            }
        } catch (error: Throwable) {
            promise.reject("GET STIB BARCODE ERROR", error.toString())
        }
    }

    /**
     * Fetches the add-on keys for the network id and resolves with the publicKey field alone, not
     * with JSON.
     */
    @ReactMethod
    fun getPublicKeyForNetworkId(networkId: Int, promise: Promise) {
        try {
            val zensarelService: SDKService = this.zensarelServiceGetter
            if (zensarelService != null) {
                zensarelService.getAddOnKeysFor(scope,
                    networkId,
                    object : LibraryCallback<AddOnKey, ErrorResponse> {
                        override fun onSuccess(response: AddOnKey) {
                            Log.d(
                                "ZensarelSDK",
                                "successfully fetched public key " + response.publicKey
                            )
                            promise.resolve(response.publicKey)
                        }

                        override fun onError(error: ErrorResponse) {
                            promise.reject(
                                "ERROR GETTING PUBLIC KEY FOR NETWORK ID",
                                error.toString()
                            )
                        }
                    })
            }
        } catch (error: Throwable) {
            promise.reject("GET PUBLIC KEY FOR NETWORK ERROR", error.toString())
        }
    }

    /**
     * Fixed credential constants, read only by setCredentials.
     */
    companion object {
        private const val login = "YOUR_LOGIN"
        private const val password = "YOUR_PASSWORD"
        private const val passphrase = "YOUR_PASSPHRASE"
    }

    /**
     * Stores the constructor argument in the property. The getters and getStibBarcode read it, and
     * none of them run during construction.
     */
    init {
        this.reactContext = reactContext
    }
}
