/*
 * Declares the acknowledgement endpoints for Retrofit. Every method POSTs a nullable request body
 * and asks for a JSON reply through the accept header. The Call-returning methods do nothing until
 * the caller executes or enqueues the returned Call. The suspend variant returns the parsed body
 * directly inside a coroutine.
 */
package eu.zensarel.ticketingandroidlibrary.library.api.acknowledge.domain.gatewayinterface

import eu.zensarel.ticketingandroidlibrary.library.api.acknowledge.entities.ExecutionREQ
import eu.zensarel.ticketingandroidlibrary.library.api.acknowledge.entities.ExecutionRESP
import eu.zensarel.ticketingandroidlibrary.library.api.acknowledge.entities.ServiceTokenUpdateREQ
import eu.zensarel.ticketingandroidlibrary.library.api.acknowledge.entities.ServiceTokenUpdateRESP
import eu.zensarel.ticketingandroidlibrary.library.api.acknowledge.entities.UserPushValidationREQ
import eu.zensarel.ticketingandroidlibrary.library.api.acknowledge.entities.UserPushValidationRESP

import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.Headers
import retrofit2.http.POST

interface AcknowledgeGatewayInterface {

    @Headers(
            "accept: application/json"
    )
    @POST("services/token-update")
    fun updateToken(
            @Body updateREQ: ServiceTokenUpdateREQ?
    ): Call<ServiceTokenUpdateRESP>

    @Headers(
            "accept: application/json"
    )
    @POST("services/execution-result")
    fun executionResult(
            @Body executionREQ: ExecutionREQ?
    ): Call<ExecutionRESP>

    @Headers(
            "accept: application/json"
    )
    @POST("services/validation")
    fun userPushValidation(
            @Body userPushValidationREQ: UserPushValidationREQ?
    ): Call<UserPushValidationRESP>


    @Headers(
            "accept: application/json"
    )
    /**
     * Uses the same path as userPushValidation. Because it returns the body type itself, Retrofit
     * throws an HttpException on a non-success status instead of handing back a Response.
     */
    @POST("services/validation")
    suspend fun userPushValidationWithCouroutine(
            @Body userPushValidationREQ: UserPushValidationREQ?
    ): UserPushValidationRESP
}
