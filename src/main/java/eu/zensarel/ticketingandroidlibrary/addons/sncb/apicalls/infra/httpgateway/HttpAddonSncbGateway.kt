/*
 * Builds a barcode request from the caller's trip, traveler and contract details and forwards it
 * to the injected gateway interface, returning that interface's nullable response unchanged. The
 * request header is built from the held context reference, the service id and the language. One
 * field is not passed in by the caller but read from SDK preferences at call time, so it reflects
 * whatever value was last stored there.
 */
package eu.zensarel.ticketingandroidlibrary.addons.sncb.apicalls.infra.httpgateway

import android.content.Context

import eu.zensarel.ticketingandroidlibrary.addons.sncb.apicalls.domain.entities.GetSncbBarCodeServerRequest
import eu.zensarel.ticketingandroidlibrary.addons.sncb.apicalls.domain.entities.GetSncbBarCodeServerResponse
import eu.zensarel.ticketingandroidlibrary.addons.sncb.apicalls.domain.gatewayinterface.SncbAddonGatewayInterface
import eu.zensarel.ticketingandroidlibrary.library.entities.swagger.Header

import app.config.SdkPreferences
import app.support.formatIsoGmt

import java.lang.ref.WeakReference
import java.util.Date

class HttpAddonSncbGateway(private val sncbAddonGatewayInterface: SncbAddonGatewayInterface,
                          private val weakReference: WeakReference<Context>
    ) {
        suspend fun getSncbValidationServerData(
            serviceId: Int,
            language: String,
            remoteCustomerId: String,
            productCode: String,
            firstName: String,
            lastName: String,
            contractSerialNumber: String,
            travelersNumbersWhoRequireActivation: Int,
            dateAndHoursOfCurrentTripFirstClimb: Date,
            expectedPrice: Double
        ): GetSncbBarCodeServerResponse? {
            // Arguments are passed by position, so their order must match the
            // GetSncbBarCodeServerRequest constructor: expectedPrice comes before the date here,
            // unlike in this method's parameter list. The Elvis fallback turns missing preferences
            // into an empty string.
            return sncbAddonGatewayInterface.getSncbValidationServerData(
                GetSncbBarCodeServerRequest(
                    Header(weakReference, serviceId, language),
                    remoteCustomerId,
                    SdkPreferences.instance.preferences?.getString(
                        "SHARED_PREFERENCES_LAST_SYMETRIC_KEY_PROVIDED", ""
                    ) ?: "",
                    productCode,
                    firstName,
                    lastName,
                    contractSerialNumber,
                    travelersNumbersWhoRequireActivation,
                    expectedPrice,
                    dateAndHoursOfCurrentTripFirstClimb.formatIsoGmt()
                )
            )
        }
}
