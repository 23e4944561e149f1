/*
 * Wraps the Retrofit endpoint so callers pass plain customer and trip values instead of building
 * the request body themselves. Each call builds a request whose header comes from the held context
 * reference, service id and language. It then sends that request through the injected interface
 * and returns the deserialized reply, with no catching, so network and parsing failures reach the
 * caller.
 */
package eu.zensarel.ticketingandroidlibrary.addons.delijn.apicalls.infra.httpgateway

import android.content.Context

import eu.zensarel.ticketingandroidlibrary.addons.delijn.apicalls.domain.entities.GetDelijnBarCodeServerRequest
import eu.zensarel.ticketingandroidlibrary.addons.delijn.apicalls.domain.entities.GetDelijnBarCodeServerResponse
import eu.zensarel.ticketingandroidlibrary.addons.delijn.apicalls.domain.gatewayinterface.DelijnAddonGatewayInterface
import eu.zensarel.ticketingandroidlibrary.library.entities.swagger.Header

import java.lang.ref.WeakReference
import java.util.Date

import app.support.formatIsoGmt

/**
 * Holding the context through a WeakReference lets it be collected while this gateway lives;
 * Header receives the reference itself, not the context.
 */
class HttpAddonDelijnGateway(
    private val delijnAddonGatewayInterface: DelijnAddonGatewayInterface,
    private val weakReference: WeakReference<Context>
) {

    /**
     * Suspends for the whole network round trip, so it must run in a coroutine. Arguments map
     * positionally onto the request constructor, so reordering either side silently swaps
     * same-typed string fields.
     */
    suspend fun getDelijnValidationServerData(
        serviceId: Int,
        language:String,
        remoteCustomerId: String?,
        secretKeySymetric: String?,
        productCode: String?,
        firstName: String?,
        lastName: String?,
        contractSerialNumber: String?,
        travelersNumbersWhoRequireActivation: Int,
        dateAndHoursOfCurrentTripFirstClimb: Date?
    ): GetDelijnBarCodeServerResponse {
        // formatIsoGmt is called only on a present Date; a null date leaves the request's date
        // field null.
        return delijnAddonGatewayInterface.getDelijnValidationServerData(
            GetDelijnBarCodeServerRequest(
                Header(weakReference, serviceId, language),
                remoteCustomerId,
                secretKeySymetric,
                productCode,
                firstName,
                lastName,
                contractSerialNumber,
                travelersNumbersWhoRequireActivation,
                dateAndHoursOfCurrentTripFirstClimb?.formatIsoGmt()
            )
        )
    }
}
