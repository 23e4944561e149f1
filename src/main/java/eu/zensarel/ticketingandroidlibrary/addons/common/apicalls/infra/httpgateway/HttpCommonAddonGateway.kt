/*
 * Wraps the Retrofit add-on keys call so callers pass plain values: service id, language and the
 * context reference become a request header, the customer reference is added, and the server reply
 * is returned unchanged.
 */
package eu.zensarel.ticketingandroidlibrary.addons.common.apicalls.infra.httpgateway

import android.content.Context

import eu.zensarel.ticketingandroidlibrary.addons.common.apicalls.domain.entities.GetAddOnKeysFromServerRequest
import eu.zensarel.ticketingandroidlibrary.addons.common.apicalls.domain.entities.GetAddOnKeysFromServerResponse
import eu.zensarel.ticketingandroidlibrary.addons.common.apicalls.domain.gatewayinterface.CommonAddonGatewayInterface
import eu.zensarel.ticketingandroidlibrary.library.entities.swagger.Header

import java.lang.ref.WeakReference

class HttpCommonAddonGateway ( private val commonAddonGatewayInterface: CommonAddonGatewayInterface,
                               private val weakReference: WeakReference<Context>) {

    suspend fun getAddOnKeysServerData (
        serviceId:                  Int,
        language:                   String,
        remoteCustomerReference:    String
    ) : GetAddOnKeysFromServerResponse {
        // Nothing is caught here, so HTTP and network exceptions from the suspended call reach the
        // caller.
        return commonAddonGatewayInterface.getAddOnKeys(
            GetAddOnKeysFromServerRequest(Header(weakReference, serviceId, language), remoteCustomerReference)
        )
    }
}
