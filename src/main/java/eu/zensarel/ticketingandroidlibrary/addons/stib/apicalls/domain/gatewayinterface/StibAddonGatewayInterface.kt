/*
 * Declares the Retrofit endpoints for the two STIB barcode-activation calls. Retrofit generates
 * the implementation, which serialises each request object as the JSON body and parses the reply
 * into the declared response type.
 */
package eu.zensarel.ticketingandroidlibrary.addons.stib.apicalls.domain.gatewayinterface

import eu.zensarel.ticketingandroidlibrary.addons.stib.apicalls.domain.entities.GetStibValidationSecretResponse
import eu.zensarel.ticketingandroidlibrary.addons.stib.apicalls.domain.entities.GetStibValidationSecretsRequest
import eu.zensarel.ticketingandroidlibrary.addons.stib.apicalls.domain.entities.GetStibValidationServerDataRequest
import eu.zensarel.ticketingandroidlibrary.addons.stib.apicalls.domain.entities.GetStibValidationServerDataResponse
import retrofit2.http.Body
import retrofit2.http.Headers
import retrofit2.http.POST

/**
 * HttpAddonStibGateway calls these methods, and builds each request with a shared Header first.
 */
interface StibAddonGatewayInterface {
    @Headers(
        "accept: application/json"
    )
    /**
     * This is a suspend function, so it must be awaited from a coroutine. A non-2xx status or a
     * parsing failure is thrown as an exception, not returned as a nullable result.
     */
    @POST("/v1/services/mda/stib/barcodes/activations/secrets")
    suspend fun getStibValidationSecrets(@Body getStibValidationSecretsRequest: GetStibValidationSecretsRequest): GetStibValidationSecretResponse

    @Headers(
        "accept: application/json"
    )
    /**
     * The reply carries the barcode data list and the nested secrets block.
     */
    @POST("/v1/services/mda/stib/barcodes/activations/server-data")
    suspend fun getStibValidationServerData(@Body getStibValidationServerDataRequest: GetStibValidationServerDataRequest): GetStibValidationServerDataResponse
}
