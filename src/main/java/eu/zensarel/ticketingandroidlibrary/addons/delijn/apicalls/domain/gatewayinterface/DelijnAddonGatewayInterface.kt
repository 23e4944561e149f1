/*
 * Declares a Retrofit endpoint that posts a barcode activation request as JSON and suspends until
 * the reply is deserialized into a response object.
 */
package eu.zensarel.ticketingandroidlibrary.addons.delijn.apicalls.domain.gatewayinterface

import eu.zensarel.ticketingandroidlibrary.addons.delijn.apicalls.domain.entities.GetDelijnBarCodeServerRequest
import eu.zensarel.ticketingandroidlibrary.addons.delijn.apicalls.domain.entities.GetDelijnBarCodeServerResponse

import retrofit2.http.Body
import retrofit2.http.Headers
import retrofit2.http.POST

interface DelijnAddonGatewayInterface {

    @Headers(
        "accept: application/json"
    )
    /**
     * The leading slash makes Retrofit resolve this path against the base URL's host, dropping any
     * path the base URL carries.
     */
    @POST("/v1/services/mda/delijn/barcodes/activations/tickets")
    suspend fun getDelijnValidationServerData(
        @Body getDelijnBarCodeServerRequest: GetDelijnBarCodeServerRequest
    ): GetDelijnBarCodeServerResponse
}
