/*
 * Builds Retrofit-backed HTTP gateways for the ticketing library, and hands each one the factory's
 * weak context reference. Every create method makes a new OkHttpClient and Retrofit on each call,
 * but they all share one lazily built Gson. The single factory lives in the companion object and
 * is set only by Initializer.initialize, which must run before instance is read. In debug mode
 * each client also logs full bodies and the TLS details of each response.
 */
package app.api

import android.content.Context
import app.config2.AppConfig
import app.support.logDebug
import app.support.reportException
import com.google.gson.FieldNamingPolicy
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import eu.zensarel.ticketingandroidlibrary.addons.common.apicalls.domain.gatewayinterface.CommonAddonGatewayInterface
import eu.zensarel.ticketingandroidlibrary.addons.common.apicalls.infra.httpgateway.HttpCommonAddonGateway
import eu.zensarel.ticketingandroidlibrary.addons.stib.apicalls.domain.gatewayinterface.StibAddonGatewayInterface
import eu.zensarel.ticketingandroidlibrary.addons.stib.apicalls.infra.httpgateway.HttpAddonStibGateway
import eu.zensarel.ticketingandroidlibrary.library.api.acknowledge.domain.gatewayinterface.AcknowledgeGatewayInterface
import eu.zensarel.ticketingandroidlibrary.library.api.acknowledge.infra.httpgateway.HttpAcknowledgeGateway
import eu.zensarel.ticketingandroidlibrary.library.api.cardoperation.domain.gatewayinterface.InstallGatewayInterface
import eu.zensarel.ticketingandroidlibrary.library.api.cardoperation.infra.httpgateway.HttpInstallGateway
import eu.zensarel.ticketingandroidlibrary.library.api.sales.domain.gatewayinterface.SalesGatewayInterface
import eu.zensarel.ticketingandroidlibrary.library.api.sales.infra.httpgateway.HttpSalesGateway
import eu.zensarel.ticketingandroidlibrary.library.api.service.domain.gatewayinterface.ServiceGatewayInterface
import eu.zensarel.ticketingandroidlibrary.library.api.service.infra.httpgateway.HttpServiceGateway
import eu.zensarel.ticketingandroidlibrary.library.api.user.domain.gatewayinterface.UserGatewayInterface
import eu.zensarel.ticketingandroidlibrary.library.api.user.infra.httpgateway.HttpUserGateway
import eu.zensarel.ticketingandroidlibrary.zones.domain.gatewayinterface.ZoneGatewayInterface
import eu.zensarel.ticketingandroidlibrary.zones.infra.httpgateway.HttpZoneGateway
import java.lang.ref.WeakReference
import java.net.Proxy
import java.util.concurrent.TimeUnit
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/**
 * The context is held weakly because the factory sits in a static field. The same reference goes
 * to every gateway, and its get() returns null once the context is collected.
 */
class ApiFactory(val contextRef: WeakReference<Context>) {

    private var gson: Gson? = null

    fun getGson(): Gson {
        if (gson == null) {
            gson = GsonBuilder()
                .setPrettyPrinting()
                .setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES)
                .excludeFieldsWithoutExposeAnnotation()
                .create()
        }
        return gson!!
    }

    /**
     * The base URL is read from AppConfig on each call, so a changed value applies only to
     * gateways created afterwards.
     */
    fun buildRetrofit(client: OkHttpClient, gson: Gson): Retrofit =
        Retrofit.Builder()
            .baseUrl(AppConfig.baseUrl)
            .client(client)
            .addConverterFactory(GsonConverterFactory.create(gson))
            .build()

    /**
     * With a short timeout, connect, write and read each get 3 s. Otherwise connect and write get
     * 12 s and read gets 20 s.
     */
    fun createOkHttpClient(shortTimeout: Boolean): OkHttpClient {

        val changeTimeout=if(shortTimeout) 3 else 12
        val logging = HttpLoggingInterceptor { message -> message.logDebug() }
        ("CURRENT TIMEOUT IS "+changeTimeout).logDebug()
        val httpClientBuilder = OkHttpClient.Builder()

        // Both interceptors are added only in debug mode. BODY level logs the headers and full
        // bodies of requests and responses.
        if (AppConfig.debugMode) {
            logging.level = HttpLoggingInterceptor.Level.BODY
            httpClientBuilder.addInterceptor(logging)
            httpClientBuilder.addInterceptor(LoggingTlsInterceptor())
        }

        // NO_PROXY makes the client connect directly and ignore any system proxy.
        return httpClientBuilder
            .proxy(Proxy.NO_PROXY)
            .connectTimeout(if (shortTimeout) 3 else 12, TimeUnit.SECONDS)
            .writeTimeout(if (shortTimeout) 3 else 12, TimeUnit.SECONDS)
            .readTimeout(if (shortTimeout) 3 else 20, TimeUnit.SECONDS)
            .build()
    }

    /**
     * This creator, like every other one except the acknowledge creator, always uses the long
     * timeouts and builds a fresh client on each call.
     */
    fun createStibGateway() = HttpAddonStibGateway(
        buildRetrofit(createOkHttpClient(false), getGson()).create(StibAddonGatewayInterface::class.java),
        contextRef
    )

    fun createInstallGateway() = HttpInstallGateway(
        buildRetrofit(createOkHttpClient(false), getGson()).create(InstallGatewayInterface::class.java),
        contextRef
    )

    internal fun createSalesGateway() = HttpSalesGateway(
        buildRetrofit(createOkHttpClient(false), getGson()).create(SalesGatewayInterface::class.java),
        contextRef
    )

    internal fun createServiceGateway() = HttpServiceGateway(
        buildRetrofit(createOkHttpClient(false), getGson()).create(ServiceGatewayInterface::class.java),
        contextRef
    )

    fun createUserGateway() = HttpUserGateway(
        buildRetrofit(createOkHttpClient(false), getGson()).create(UserGatewayInterface::class.java),
        contextRef
    )




    fun createZoneGateway() = HttpZoneGateway(
        buildRetrofit(createOkHttpClient(false), getGson()).create(ZoneGatewayInterface::class.java),
        contextRef
    )


/**
 * This is the only creator that takes a timeout choice. It defaults to the long timeouts; passing
 * true makes each phase give up after 3 s.
 */
fun createAcknowledgeGateway(shortTimeout: Boolean = false): HttpAcknowledgeGateway =
        HttpAcknowledgeGateway(
            buildRetrofit(
                createOkHttpClient(shortTimeout),
                getGson()
            ).create(AcknowledgeGatewayInterface::class.java),
            contextRef
        )

    fun createCommonAddonGateway() = HttpCommonAddonGateway(
        buildRetrofit(createOkHttpClient(false), getGson()).create(
            CommonAddonGatewayInterface::class.java),
        contextRef
    )



    companion object {
        // Stays null until Initializer.initialize succeeds, since nothing else here assigns it.
        var instance: ApiFactory? = null

        val initializer = Initializer()
    }

    class Initializer {

        /**
         * An existing factory is kept while its context is still alive, so calling again with a
         * different context changes nothing. Any exception is reported and swallowed, which leaves
         * instance as it was.
         */
        fun initialize(context: Context) {
            try {
                // Recreate the shared factory when none exists or its context has been collected
                if (instance == null || instance?.contextRef?.get() == null) {
                    instance = ApiFactory(
                        WeakReference(context)
                    ).also {
                        // Builds the shared Gson up front so the first gateway does not have to.
                        it.getGson()
                    }
                }
            } catch (e: Exception) {
                e.reportException()
            }
        }
    }
}
