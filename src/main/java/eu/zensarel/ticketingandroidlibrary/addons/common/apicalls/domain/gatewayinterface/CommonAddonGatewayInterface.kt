/*
 * Retrofit endpoint that posts an add-on keys request and suspends until the JSON reply is parsed
 * into the response entity.
 */
package eu.zensarel.ticketingandroidlibrary.addons.common.apicalls.domain.gatewayinterface

import eu.zensarel.ticketingandroidlibrary.addons.common.apicalls.domain.entities.GetAddOnKeysFromServerRequest
import eu.zensarel.ticketingandroidlibrary.addons.common.apicalls.domain.entities.GetAddOnKeysFromServerResponse

import retrofit2.http.Body
import retrofit2.http.Headers
import retrofit2.http.POST

interface CommonAddonGatewayInterface {

    /**
     * The leading slash makes Retrofit resolve this path from the host root, ignoring any path on
     * the base URL.
     */
    @POST("/v1/services/mda/common/barcodes/activations/addons-keys")
    @Headers("accept: application/json")
    suspend fun getAddOnKeys (
        @Body   getAddOnKeysFromServerRequest: GetAddOnKeysFromServerRequest): GetAddOnKeysFromServerResponse
}
