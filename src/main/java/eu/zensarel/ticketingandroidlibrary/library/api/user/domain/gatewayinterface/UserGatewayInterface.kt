/*
 * Declares the Retrofit endpoints of the user API: each one POSTs a JSON body and returns an
 * unexecuted Call for the caller to run.
 */
package eu.zensarel.ticketingandroidlibrary.library.api.user.domain.gatewayinterface

import eu.zensarel.ticketingandroidlibrary.library.api.user.domain.entities.CheckMobibNumberREQ
import eu.zensarel.ticketingandroidlibrary.library.api.user.domain.entities.CheckMobibNumberRESP
import eu.zensarel.ticketingandroidlibrary.library.api.user.domain.entities.RemoteUserActionREQ
import eu.zensarel.ticketingandroidlibrary.library.api.user.domain.entities.RemoteUserActionRESP
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.Headers
import retrofit2.http.POST

interface UserGatewayInterface {

    /**
     * The path is relative to the Retrofit base URL, and the accept header asks the server for a
     * JSON reply.
     */
    @Headers("accept: application/json")
    @POST("services/tec/users/mobib-number-check")
    fun checkMobibNumberFor(@Body checkMobibNumberREQ: CheckMobibNumberREQ): Call<CheckMobibNumberRESP>

    /**
     * Unlike the check endpoint above, this path has no tec segment.
     */
    @Headers("accept: application/json")
    @POST("services/users/remote-action")
    fun remoteUserAction(@Body remoteUserActionREQ: RemoteUserActionREQ): Call<RemoteUserActionRESP>

}
