/*
 * Builds STIB activation requests and sends them through the Retrofit interface. Each method wraps
 * the caller's service id and language in a Header built from the held Context reference, adds the
 * call-specific fields, and returns the parsed response from the suspend call. The secrets call
 * reads the customer id from SdkPreferences itself, while the server-data call takes it as a
 * parameter. Any exception from the network call propagates to the caller unchanged.
 */
package eu.zensarel.ticketingandroidlibrary.addons.stib.apicalls.infra.httpgateway

import android.content.Context
import app.config.SdkPreferences
import app.support.formatIsoGmt
import eu.zensarel.ticketingandroidlibrary.addons.stib.apicalls.domain.entities.GetStibValidationSecretsRequest
import eu.zensarel.ticketingandroidlibrary.addons.stib.apicalls.domain.entities.GetStibValidationServerDataRequest
import eu.zensarel.ticketingandroidlibrary.addons.stib.apicalls.domain.entities.GetStibValidationSecretResponse
import eu.zensarel.ticketingandroidlibrary.addons.stib.apicalls.domain.entities.GetStibValidationServerDataResponse
import eu.zensarel.ticketingandroidlibrary.addons.stib.apicalls.domain.gatewayinterface.StibAddonGatewayInterface
import eu.zensarel.ticketingandroidlibrary.library.entities.swagger.Header
import java.lang.ref.WeakReference
import java.util.Date

/**
 * The Context is held only through a WeakReference, which is passed on to each Header, so this
 * gateway does not keep the Context alive by itself.
 */
class HttpAddonStibGateway(
    private val stibAddOnGatewayInterface: StibAddonGatewayInterface,
    private val weakReference: WeakReference<Context>
) {

    suspend fun getStibValidationSecrets(
        serviceId: Int,
        language: String
    ): GetStibValidationSecretResponse {
        // The customer id is read from the SdkPreferences singleton each time a request is built,
        // so it reflects whatever value is stored at that moment.
        return stibAddOnGatewayInterface.getStibValidationSecrets(
            GetStibValidationSecretsRequest(
                Header(
                    weakReference,
                    serviceId,
                    language
                ),
                SdkPreferences.instance.getRemoteCustomerId()
            )
        )
    }


    suspend fun getStibValidationServerData(
        serviceId: Int,
        language: String,
        remoteCustomerId: String,
        contractSerialNumber: String,
        dateAndHoursOfCurrentTripFirstClimb: Date,
        travelersNumbersWhoRequireActivation: Int,
        counterStartReference: Int,
        paramValidity: Boolean = true
    ): GetStibValidationServerDataResponse {
        // Arguments go to the request constructor by position, in an order that differs from this
        // method's parameters. Reordering either list alone could silently swap the two Int values
        // or the two String values without a compile error. The Date is sent as formatIsoGmt text.
        return stibAddOnGatewayInterface.getStibValidationServerData(
            GetStibValidationServerDataRequest(
                Header(
                    weakReference,
                    serviceId,
                    language
                ),
                contractSerialNumber,
                counterStartReference,
                paramValidity,
                travelersNumbersWhoRequireActivation,
                remoteCustomerId,
                dateAndHoursOfCurrentTripFirstClimb.formatIsoGmt()
            )
        )
    }
}
