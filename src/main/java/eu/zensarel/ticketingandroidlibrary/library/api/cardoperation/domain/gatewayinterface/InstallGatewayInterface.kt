/*
 * Declares the card-operation endpoints as a Retrofit service. Each method posts a request object
 * as the body, sends an accept header asking for JSON, and returns a Call that does nothing until
 * it is executed or enqueued. The paths have no leading slash, so Retrofit resolves them against
 * the base URL of the instance that creates this interface.
 */
package eu.zensarel.ticketingandroidlibrary.library.api.cardoperation.domain.gatewayinterface

import eu.zensarel.ticketingandroidlibrary.library.api.cardoperation.entities.CreateCardREQ
import eu.zensarel.ticketingandroidlibrary.library.api.cardoperation.entities.CreateCardRESP
import eu.zensarel.ticketingandroidlibrary.library.api.cardoperation.entities.InvalidateCardREQ
import eu.zensarel.ticketingandroidlibrary.library.api.cardoperation.entities.InvalidateCardRESP
import eu.zensarel.ticketingandroidlibrary.library.api.cardoperation.entities.PushContractREQ
import eu.zensarel.ticketingandroidlibrary.library.api.cardoperation.entities.PushContractRESP
import eu.zensarel.ticketingandroidlibrary.library.api.cardoperation.entities.SSEEligibilityREQ
import eu.zensarel.ticketingandroidlibrary.library.api.cardoperation.entities.SSEEligibilityRESP
import eu.zensarel.ticketingandroidlibrary.library.api.cardoperation.entities.UpdateCardREQ
import eu.zensarel.ticketingandroidlibrary.library.api.cardoperation.entities.UpdateCardRESP
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.Headers
import retrofit2.http.POST

interface InstallGatewayInterface {

    /**
     * The response brings back lists of contracts, counters and event data.
     */
    @POST("services/cards/load-push-contracts")
    @Headers("accept: application/json")
    fun pushContract(@Body pushContractREQ: PushContractREQ): Call<PushContractRESP>

    /**
     * Card creation sends only a header and no card information.
     */
    @POST("services/cards/creation")
    @Headers("accept: application/json")
    fun createCard(@Body createCardREQ: CreateCardREQ): Call<CreateCardRESP>

    /**
     * Invalidation and update take the same body shape, a header plus card information, and both
     * reply with a transport application list.
     */
    @POST("services/cards/invalidation")
    @Headers("accept: application/json")
    fun invalidateCard(@Body invalidateCardREQ: InvalidateCardREQ): Call<InvalidateCardRESP>

    @POST("services/cards/update")
    @Headers("accept: application/json")
    fun updateCard(@Body updateCardREQ: UpdateCardREQ): Call<UpdateCardRESP>

    /**
     * Eligibility sends device information instead of card information, and replies with a
     * customer id.
     */
    @POST("sse/eligibility")
    @Headers("accept: application/json")
    fun checkEligibility(@Body sseEligibilityREQ: SSEEligibilityREQ): Call<SSEEligibilityRESP>

}
