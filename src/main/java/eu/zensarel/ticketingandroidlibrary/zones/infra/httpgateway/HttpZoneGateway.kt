/*
 * Builds zone requests, sends them through the injected ZoneGatewayInterface and returns the
 * responses. Each suspend method takes the given serviceId and language, adds the context
 * reference held since construction, and puts them in a new Header inside its own request type. It
 * then awaits the matching interface call. Nothing is caught here, so any exception from the
 * interface call reaches the caller. The two constructor fields are never reassigned, so the
 * methods can be called in any order.
 */
package eu.zensarel.ticketingandroidlibrary.zones.infra.httpgateway

import android.content.Context
import eu.zensarel.ticketingandroidlibrary.library.entities.swagger.Header
import eu.zensarel.ticketingandroidlibrary.zones.domain.gatewayinterface.ZoneGatewayInterface
import eu.zensarel.ticketingandroidlibrary.zones.entities.GetAllAdjacentZoneServerRequest
import eu.zensarel.ticketingandroidlibrary.zones.entities.GetAllAdjacentZoneServerResponse
import eu.zensarel.ticketingandroidlibrary.zones.entities.GetAllZoneServerRequest
import eu.zensarel.ticketingandroidlibrary.zones.entities.GetAllZoneServerResponse
import eu.zensarel.ticketingandroidlibrary.zones.entities.GetZoneLastUpdateDateRequest
import eu.zensarel.ticketingandroidlibrary.zones.entities.GetZoneLastUpdateDateResponse
import java.lang.ref.WeakReference

/**
* HttpGateway for Zone
* It implements the coroutine concept for Retrofit2.
*/
class HttpZoneGateway(private val zoneGatewayInterface: ZoneGatewayInterface,
                      private val weakReference: WeakReference<Context>) {

    suspend fun getAllZones(serviceId: Int, language: String): GetAllZoneServerResponse {
        // The request carries only the header, and the GetAllZoneServerResponse is returned
        // unchanged.
        val response = zoneGatewayInterface.getAllZones(
            GetAllZoneServerRequest(
                header = Header(
                    weakReference = weakReference,
                    serviceId = serviceId,
                    language = language
                )
            )
        )

        return response;
    }

    suspend fun getAllGarteRa(serviceId: Int, language: String): GetAllAdjacentZoneServerResponse {
        // Same steps as getAllZones, but with a GetAllAdjacentZoneServerRequest and a
        // GetAllAdjacentZoneServerResponse.
        val response = zoneGatewayInterface.getAllGarteRa(
            GetAllAdjacentZoneServerRequest(
                header = Header(
                    weakReference = weakReference,
                    serviceId = serviceId,
                    language = language
                )
            )
        )

        return response;
    }

    suspend fun getZoneLastUpdateDate(serviceId: Int, language: String): GetZoneLastUpdateDateResponse {
        // Same steps again, with the GetZoneLastUpdateDate request and response types.
        val response = zoneGatewayInterface.getZoneLastUpdateDate(
            GetZoneLastUpdateDateRequest(
                header = Header(
                    weakReference = weakReference,
                    serviceId = serviceId,
                    language = language
                )
            )
        )

        return response;
    }
}
