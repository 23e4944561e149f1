/*
 * Declares the sales endpoints as a Retrofit interface: each method POSTs its request object as
 * the body and returns an unexecuted Call typed to the matching response. Every method sends an
 * accept header asking for JSON. Each path is relative, so Retrofit resolves it against the base
 * URL of the Retrofit instance that creates this interface. A Call can be executed or enqueued
 * only once, so a retry needs a clone.
 */
package eu.zensarel.ticketingandroidlibrary.library.api.sales.domain.gatewayinterface

import eu.zensarel.ticketingandroidlibrary.library.api.sales.entities.AddTariffBasketREQ
import eu.zensarel.ticketingandroidlibrary.library.api.sales.entities.AddTariffBasketRESP
import eu.zensarel.ticketingandroidlibrary.library.api.sales.entities.ClearBasketREQ
import eu.zensarel.ticketingandroidlibrary.library.api.sales.entities.ClearBasketRESP
import eu.zensarel.ticketingandroidlibrary.library.api.sales.entities.DeleteTariffBasketREQ
import eu.zensarel.ticketingandroidlibrary.library.api.sales.entities.DeleteTariffBasketRESP
import eu.zensarel.ticketingandroidlibrary.library.api.sales.entities.GetBasketInformationREQ
import eu.zensarel.ticketingandroidlibrary.library.api.sales.entities.GetBasketInformationRESP
import eu.zensarel.ticketingandroidlibrary.library.api.sales.entities.LoadTariffREQ
import eu.zensarel.ticketingandroidlibrary.library.api.sales.entities.LoadTariffRESP
import eu.zensarel.ticketingandroidlibrary.library.api.sales.entities.SendTransactionStatusREQ
import eu.zensarel.ticketingandroidlibrary.library.api.sales.entities.SendTransactionStatusRESP
import eu.zensarel.ticketingandroidlibrary.library.api.sales.entities.SetBasketREQ
import eu.zensarel.ticketingandroidlibrary.library.api.sales.entities.SetBasketRESP
import eu.zensarel.ticketingandroidlibrary.library.api.sales.entities.TariffListREQ
import eu.zensarel.ticketingandroidlibrary.library.api.sales.entities.TariffListRESP
import eu.zensarel.ticketingandroidlibrary.library.api.sales.entities.UpdateStatusOrderREQ
import eu.zensarel.ticketingandroidlibrary.library.api.sales.entities.UpdateStatusOrderRESP

import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.Headers
import retrofit2.http.POST

interface SalesGatewayInterface {
    /**
     * Basket paths mostly use the plural baskets segment; setBasket below is the exception,
     * posting to the singular basket, and each string must match the server exactly.
     */
    @POST("services/baskets/tariffs/addition")
    @Headers("accept: application/json")
    fun addTariffBasket(
        @Body addTariffBasketREQ: AddTariffBasketREQ
    ): Call<AddTariffBasketRESP>

    /**
     * Clearing the whole basket posts to the deletion path, while removing one tariff uses the
     * tariffs removal path below; the two are separate endpoints.
     */
    @POST("services/baskets/deletion")
    @Headers("accept: application/json")
    fun clearBasket(
        @Body clearBasketREQ: ClearBasketREQ
    ): Call<ClearBasketRESP>

    @POST("services/baskets/tariffs/removal")
    @Headers("accept: application/json")
    fun deleteTariffBasket(
        @Body deleteTariffBasketREQ: DeleteTariffBasketREQ
    ): Call<DeleteTariffBasketRESP>

    @POST("services/baskets/information")
    @Headers("accept: application/json")
    fun getBasketInformation(
        @Body getBasketInformationREQ: GetBasketInformationREQ
    ): Call<GetBasketInformationRESP>

    /**
     * Reading the basket and listing tariffs are also POSTs, so their inputs travel in the body
     * rather than in query parameters.
     */
    @POST("services/tariffs/list")
    @Headers("accept: application/json")
    fun getTariffList(
        @Body tariffListREQ: TariffListREQ
    ): Call<TariffListRESP>

    @POST("services/tariffs/loading")
    @Headers("accept: application/json")
    fun loadTariff(
        @Body loadTariffREQ: LoadTariffREQ
    ): Call<LoadTariffRESP>

    /**
     * The transaction status and order status update endpoints take separate request types and
     * paths, so one cannot stand in for the other.
     */
    @POST("services/tariffs/transactions/status")
    @Headers("accept: application/json")
    fun sendTransactionStatus(
        @Body sendTransactionStatusREQ: SendTransactionStatusREQ
    ): Call<SendTransactionStatusRESP>

    @POST("services/basket")
    @Headers("accept: application/json")
    fun setBasket(
        @Body setBasketREQ: SetBasketREQ
    ): Call<SetBasketRESP>

    @POST("services/tariffs/order/status-update")
    @Headers("accept: application/json")
    fun updateStatusOrder(
        @Body updateStatusOrderREQ: UpdateStatusOrderREQ
    ): Call<UpdateStatusOrderRESP>
}
