/*
 * Builds the request bodies for the service info, service list and pending action endpoints and
 * passes them to the Retrofit interface. Each method returns an unexecuted Call that the caller
 * must execute or enqueue. Every request carries a Header made from the shared context reference
 * and the language; only the list request passes null as its service id.
 */
package eu.zensarel.ticketingandroidlibrary.library.api.service.infra.httpgateway

import android.content.Context
import app.dalrelix.SdkDumpBuilder
import app.support.logDebug
import app.years.CardOperation
import eu.zensarel.ticketingandroidlibrary.ServiceManagement
import eu.zensarel.ticketingandroidlibrary.library.api.service.domain.gatewayinterface.ServiceGatewayInterface
import eu.zensarel.ticketingandroidlibrary.library.api.service.entities.ServiceInfoREQ
import eu.zensarel.ticketingandroidlibrary.library.api.service.entities.ServiceInfoRESP
import eu.zensarel.ticketingandroidlibrary.library.api.service.entities.ServiceListREQ
import eu.zensarel.ticketingandroidlibrary.library.api.service.entities.ServiceListRESP
import eu.zensarel.ticketingandroidlibrary.library.entities.swagger.CardInformation
import eu.zensarel.ticketingandroidlibrary.library.entities.swagger.Header
import eu.zensarel.ticketingandroidlibrary.library.entities.swagger.PendingActionREQ
import eu.zensarel.ticketingandroidlibrary.library.entities.swagger.PendingActionRESP
import retrofit2.Call
import java.lang.ref.WeakReference

internal class HttpServiceGateway(
    private val serviceGatewayInterface: ServiceGatewayInterface,
    private val weakReference: WeakReference<Context>
) {

    /**
     * The serviceId and language go only into the header; the request body holds nothing else.
     */
    fun getServiceInfo(serviceId: Int, language: String): Call<ServiceInfoRESP> {
        return serviceGatewayInterface.serviceInfo(
            ServiceInfoREQ(header = Header(weakReference, serviceId, language))
        )
    }

    /**
     * Before building the request, logs the time since ServiceManagement.startTime in
     * milliseconds: the nanoTime difference is integer-divided by 1,000,000, so 250,400,000 ns
     * logs 250 ms.
     */
    fun getServiceList(language: String): Call<ServiceListRESP> {
        ("TIME PASSED 100 : "+ (System.nanoTime() - ServiceManagement.startTime)/1000000 + " ms").logDebug()
        return serviceGatewayInterface.serviceList(
            ServiceListREQ(header = Header(weakReference, null, language))
        )
    }

    /**
     * The dump is built from dumpType.code by SdkDumpBuilder each time this method runs, and is
     * sent with a default-constructed CardInformation.
     */
    fun getPendingAction(
        serviceId: Int,
        language: String,
        dumpType: CardOperation
    ): Call<PendingActionRESP> {
        return serviceGatewayInterface.pendingAction(
            PendingActionREQ(
                header = Header(weakReference, serviceId, language),
                cardInformation = CardInformation(),
                dump = SdkDumpBuilder.buildDump(dumpType.code)
            )
        )
    }
}
