/*
 * Turns a service id and a language into request bodies for five card operations and passes each
 * one to the injected InstallGatewayInterface. It returns that interface's Call without running
 * it. Every method puts the same pair into a Header, together with the held weak context
 * reference. The eligibility check adds a DeviceInformation built from that reference, while
 * invalidation, contract push and update add a default CardInformation. The class keeps no state
 * besides its two constructor values, so nothing in it ties one call to another.
 */
package eu.zensarel.ticketingandroidlibrary.library.api.cardoperation.infra.httpgateway

import android.content.Context

import eu.zensarel.ticketingandroidlibrary.library.api.cardoperation.domain.gatewayinterface.InstallGatewayInterface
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
import eu.zensarel.ticketingandroidlibrary.library.entities.swagger.CardInformation
import eu.zensarel.ticketingandroidlibrary.library.entities.swagger.DeviceInformation
import eu.zensarel.ticketingandroidlibrary.library.entities.swagger.Header

import java.lang.ref.WeakReference

import retrofit2.Call

/**
 * The Context is held only through the weak reference, which is passed on unchanged to each Header
 * and DeviceInformation this class builds.
 */
class HttpInstallGateway (private val installGatewayInterface: InstallGatewayInterface,
                          private val weakReference: WeakReference<Context>){

    fun checkEligibility(serviceId: Int, language: String) :
            Call<SSEEligibilityRESP> {

        // Only the header carries caller data. The device information reads the device's own
        // values, its id through the context.
        val eligibilityREQ = SSEEligibilityREQ(
            header = Header(weakReference, serviceId, language),
            device = DeviceInformation(weakReference = weakReference)
        )
        // The Call is returned unexecuted; the caller chooses whether to run it synchronously or
        // enqueue it.
        return installGatewayInterface.checkEligibility(eligibilityREQ)
    }

    fun createCard(serviceId: Int, language: String) :
            Call<CreateCardRESP> {
        // Unlike the other card operations, creation sends only the header, with no card
        // information.
        return installGatewayInterface.createCard(
            CreateCardREQ(
                header = Header(weakReference, serviceId, language)
            )
        )
    }

    fun invalidateCard(serviceId: Int, language: String) :
            Call<InvalidateCardRESP> {
        // CardInformation is built with no arguments here and in the next two methods, so its
        // content comes from that class's own defaults, not from this method's parameters.
        return installGatewayInterface.invalidateCard(
            InvalidateCardREQ(
                header = Header(weakReference, serviceId, language),
                cardInformation = CardInformation()
            )
        )
    }

    fun pushContract(serviceId: Int, language: String) :
            Call<PushContractRESP> {
        return installGatewayInterface.pushContract(
            PushContractREQ(
                header = Header(weakReference, serviceId, language),
                cardInformation = CardInformation()
            )
        )
    }

    fun updateCard(serviceId: Int, language: String) :
            Call<UpdateCardRESP> {
        return installGatewayInterface.updateCard(
            UpdateCardREQ(

                header = Header(weakReference, serviceId, language),
                cardInformation = CardInformation()
            )
        )
    }
}
