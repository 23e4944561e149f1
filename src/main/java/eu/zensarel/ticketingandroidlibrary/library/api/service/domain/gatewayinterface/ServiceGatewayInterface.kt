/*
 * Declares the Retrofit endpoints of the service API. Each method POSTs its request object as a
 * JSON body and returns an unexecuted Call, which the caller runs with execute or enqueue. Paths
 * are relative, so they resolve against the Retrofit base URL.
 */
package eu.zensarel.ticketingandroidlibrary.library.api.service.domain.gatewayinterface

import eu.zensarel.ticketingandroidlibrary.library.api.service.entities.ServiceInfoREQ
import eu.zensarel.ticketingandroidlibrary.library.api.service.entities.ServiceInfoRESP
import eu.zensarel.ticketingandroidlibrary.library.api.service.entities.ServiceListREQ
import eu.zensarel.ticketingandroidlibrary.library.api.service.entities.ServiceListRESP
import eu.zensarel.ticketingandroidlibrary.library.entities.swagger.PendingActionREQ
import eu.zensarel.ticketingandroidlibrary.library.entities.swagger.PendingActionRESP
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.Headers
import retrofit2.http.POST

internal interface ServiceGatewayInterface {
    /**
     * The accept header asks the server for a JSON reply, which the converter turns into the
     * response class.
     */
    @POST("services/list")
    @Headers("accept: application/json")
    fun serviceList(@Body request: ServiceListREQ?): Call<ServiceListRESP>

    @POST("services/info")
    @Headers("accept: application/json")
    fun serviceInfo(@Body request: ServiceInfoREQ?): Call<ServiceInfoRESP>

    /**
     * Returns the pending action the server holds for the request given.
     */
    @POST("services/pending-action")
    @Headers("accept: application/json")
    fun pendingAction(@Body request: PendingActionREQ?): Call<PendingActionRESP>
}
