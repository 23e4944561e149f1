package eu.zensarel.ticketingandroidlibrary.library.api.sales.infra.httpgateway

import android.content.Context
import eu.zensarel.ticketingandroidlibrary.library.api.sales.domain.gatewayinterface.SalesGatewayInterface
import eu.zensarel.ticketingandroidlibrary.library.api.sales.entities.AddTariffBasketREQ
import eu.zensarel.ticketingandroidlibrary.library.api.sales.entities.AddTariffBasketRESP
import eu.zensarel.ticketingandroidlibrary.library.api.sales.entities.BasketElement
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
import eu.zensarel.ticketingandroidlibrary.library.database.transaction.entities.TransactionStatusDbEntity
import eu.zensarel.ticketingandroidlibrary.library.entities.swagger.CardInformation
import eu.zensarel.ticketingandroidlibrary.library.entities.swagger.Header
import eu.zensarel.ticketingandroidlibrary.validation.entities.SDKDump
import retrofit2.Call
import java.lang.ref.WeakReference

/**
 * Builds the sales request bodies and hands them to the Retrofit interface. The Context is held
 * through a WeakReference, so this gateway does not keep it alive. Each request gets a fresh
 * Header built from that reference plus the serviceId and language of that call, so neither value
 * is stored between calls.
 */
internal class HttpSalesGateway(
    private val salesGatewayInterface: SalesGatewayInterface,
    private val weakReference: WeakReference<Context>
) {

    /**
     * This only creates the Call. Nothing is sent until the caller runs execute or enqueue, and a
     * Retrofit Call can run once, so a retry needs clone. The tariff list, setBasket, loadTariff
     * and sendTransactionStatus bodies carry a default CardInformation. The add, delete, clear,
     * basket information and order status bodies carry none.
     */
    fun getTariffList(serviceId:Int, language: String): Call<TariffListRESP> =
        salesGatewayInterface.getTariffList(
            TariffListREQ(Header(weakReference, serviceId, language), CardInformation())
        )

    /**
     * articleCode, quantity and providerId go into the BasketElement unchanged. Nothing here
     * rejects an empty article code or a zero or negative quantity.
     */
    fun addTariffBasket(
        serviceId:Int,
        language: String,
        articleCode: String,
        quantity: Int,
        providerId: Int
    ): Call<AddTariffBasketRESP> =
        salesGatewayInterface.addTariffBasket(
            AddTariffBasketREQ(
                Header(weakReference, serviceId, language),
                BasketElement(articleCode, quantity, providerId)
            )
        )

    /**
     * Built exactly like addTariffBasket, with the same arguments and the same BasketElement; only
     * the gateway method differs. The quantity is passed as given, not negated.
     */
    fun deleteTariffBasket(
        serviceId:Int,
        language: String,
        articleCode: String,
        quantity: Int,
        providerId: Int
    ): Call<DeleteTariffBasketRESP> =
        salesGatewayInterface.deleteTariffBasket(
            DeleteTariffBasketREQ(
                Header(weakReference, serviceId, language),
                BasketElement(articleCode, quantity, providerId)
            )
        )

    /**
     * This method is used to delete all offers/tariffs from the order
     * @return Call (interface from Retrofit)
     */
    fun clearBasket(serviceId:Int, language: String): Call<ClearBasketRESP> =
        salesGatewayInterface.clearBasket(ClearBasketREQ(Header(weakReference, serviceId, language)))

    /**
     * This method is used to return the basket information
     *
     * @return Call (interface from Retrofit)
     */
    fun getBasketInformation(serviceId:Int, language: String): Call<GetBasketInformationRESP> =
        salesGatewayInterface.getBasketInformation(
            GetBasketInformationREQ(
                Header(weakReference, serviceId, language)
            )
        )

    /**
     * This method is used to set a basket
     *
     * @return Call (interface from Retrofit)
     */
    fun setBasket(serviceId:Int, language: String, basketElements: Array<BasketElement>): Call<SetBasketRESP> =
        salesGatewayInterface.setBasket(
            SetBasketREQ(
                Header(weakReference, serviceId, language),
                basketElements,
                CardInformation()
            )
        )

    /**
     * This method is used to load a tariff on a card
     * @param authorizationNumber : authorization number of the payment
     * @param transactionId : id of the payment transaction
     * @param paymentMethodId : id of the selected payment method
     * @return Call (interface from Retrofit)
     */
    fun loadTariff(
        serviceId:Int, language: String, authorizationNumber: String, transactionId: String, paymentMethodId: Int
    ): Call<LoadTariffRESP> =
        salesGatewayInterface.loadTariff(
            LoadTariffREQ(
                Header(weakReference, serviceId, language
                ),
                transactionId = transactionId,
                authorizationNumber = authorizationNumber,
                paymentMethod = paymentMethodId,
                cardInformation = CardInformation()
            )
        )

    /**
     * This method is used to send transaction status
     *
     * @return Call (interface from Retrofit)
     */
    fun sendTransactionStatus(serviceId:Int, language: String, listOfTransactionStatus: Array<TransactionStatusDbEntity>, dump: SDKDump): Call<SendTransactionStatusRESP> =
        salesGatewayInterface.sendTransactionStatus(
            SendTransactionStatusREQ(
                Header(weakReference, serviceId, language), listOfTransactionStatus,
                CardInformation(),
                dump
            )
        )

    /**
     * Updates the status of an order
     * @param serviceId : serviceId
     * @param language : language
     * @param status : status of the transaction
     * @param paymentMethodId :  id of the selected payment solution
     * @param transactionId : Transaction id
     * @param authorizationNumber : authorization number
     * @param reason : reason
     * @return Retrofit [Call] to proceed to the service.
     */
    fun updateStatusOrder(
        serviceId:Int, language: String,
        status: Int,
        paymentMethodId: Int,
        transactionId: String?,
        authorizationNumber: String?,
        reason: String?
    ): Call<UpdateStatusOrderRESP> =
        salesGatewayInterface.updateStatusOrder(
            UpdateStatusOrderREQ(
                Header(weakReference, serviceId, language),
                status = status,
                transactionId = transactionId,
                authorizationNumber = authorizationNumber,
                paymentMethod = paymentMethodId,
                reason = reason
            )
        )
}
