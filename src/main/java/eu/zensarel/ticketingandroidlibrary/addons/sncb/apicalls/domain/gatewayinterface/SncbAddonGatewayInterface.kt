/*
 * Declares a suspending Retrofit call that POSTs a barcode request as the JSON body.
 */
package eu.zensarel.ticketingandroidlibrary.addons.sncb.apicalls.domain.gatewayinterface

import eu.zensarel.ticketingandroidlibrary.addons.sncb.apicalls.domain.entities.GetSncbBarCodeServerRequest
import eu.zensarel.ticketingandroidlibrary.addons.sncb.apicalls.domain.entities.GetSncbBarCodeServerResponse
import retrofit2.http.Body
import retrofit2.http.Headers
import retrofit2.http.POST

interface SncbAddonGatewayInterface {

    /**
     * The leading slash makes Retrofit resolve this path against the base URL's host, dropping any
     * base path.
     */
    @Headers("accept: application/json")
    @POST("/v1/services/mda/sncb/barcodes/activations/tickets")
    suspend fun getSncbValidationServerData(@Body getSncbBarCodeServerRequest: GetSncbBarCodeServerRequest): GetSncbBarCodeServerResponse?

}
