/*
 * Declares the remote zone endpoints as a Retrofit interface, so Retrofit generates the
 * implementation. Each suspend function posts its request object as the JSON body to a path under
 * services/zones and returns the parsed response object, and all three ask for JSON through the
 * accept header. The calls share no state, and the interface itself requires no call order.
 */
package eu.zensarel.ticketingandroidlibrary.zones.domain.gatewayinterface

import eu.zensarel.ticketingandroidlibrary.zones.entities.GetAllAdjacentZoneServerRequest
import eu.zensarel.ticketingandroidlibrary.zones.entities.GetAllAdjacentZoneServerResponse
import eu.zensarel.ticketingandroidlibrary.zones.entities.GetAllZoneServerRequest
import eu.zensarel.ticketingandroidlibrary.zones.entities.GetAllZoneServerResponse
import eu.zensarel.ticketingandroidlibrary.zones.entities.GetZoneLastUpdateDateRequest
import eu.zensarel.ticketingandroidlibrary.zones.entities.GetZoneLastUpdateDateResponse

import retrofit2.http.Body
import retrofit2.http.Headers
import retrofit2.http.POST

interface ZoneGatewayInterface {
    @Headers("accept: application/json")
    @POST("services/zones/zones")
    suspend fun getAllZones(@Body getAllZoneServerRequest: GetAllZoneServerRequest) :  GetAllZoneServerResponse

    /**
     * Posts to the adjacent-zones path; the response lists zones under garteRa, which can be null.
     */
    @Headers("accept: application/json")
    @POST("services/zones/adjacent-zones")
    suspend fun getAllGarteRa(@Body getAllAdjacentZoneServerRequest: GetAllAdjacentZoneServerRequest) : GetAllAdjacentZoneServerResponse

    @Headers("accept: application/json")
    @POST("services/zones/last-update-date")
    suspend fun getZoneLastUpdateDate(@Body getZoneLastUpdateDateRequest: GetZoneLastUpdateDateRequest) : GetZoneLastUpdateDateResponse
}
