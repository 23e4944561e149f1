/*
 * Wraps the user Retrofit interface, turning plain arguments into request bodies and returning
 * unexecuted Calls. Both methods build a Header from the shared context reference, the service id
 * and the language, so the two requests differ only in their bodies.
 */
package eu.zensarel.ticketingandroidlibrary.library.api.user.infra.httpgateway

import android.content.Context
import eu.zensarel.ticketingandroidlibrary.library.api.user.domain.entities.CheckMobibNumberREQ
import eu.zensarel.ticketingandroidlibrary.library.api.user.domain.entities.CheckMobibNumberRESP
import eu.zensarel.ticketingandroidlibrary.library.api.user.domain.entities.RemoteUserActionREQ
import eu.zensarel.ticketingandroidlibrary.library.api.user.domain.entities.RemoteUserActionRESP
import eu.zensarel.ticketingandroidlibrary.library.api.user.domain.gatewayinterface.UserGatewayInterface
import eu.zensarel.ticketingandroidlibrary.library.entities.swagger.CardInformation
import eu.zensarel.ticketingandroidlibrary.library.entities.swagger.Header
import retrofit2.Call
import java.lang.ref.WeakReference

class HttpUserGateway(
    private val userGatewayInterface: UserGatewayInterface,
    private val weakReference: WeakReference<Context>
) {

    /**
     * The remoteCustomerId argument is sent as ptoInternalReference, which means under the
     * pto-internal-reference key and not under remote-customer-id.
     */
    fun checkMobibNumber(
        serviceId: Int,
        language: String,
        remoteCustomerId: String
    ): Call<CheckMobibNumberRESP> {
        return userGatewayInterface.checkMobibNumberFor(
            CheckMobibNumberREQ(
                header = Header(weakReference, serviceId, language),
                ptoInternalReference = remoteCustomerId
            )
        )
    }

    /**
     * actionStep becomes the action field as given, with no checks. The card information is always
     * a default-constructed CardInformation, not data from the caller.
     */
    fun remoteUserAction(
        serviceId: Int,
        language: String,
        actionStep: String,
        remoteCustomerId: String
    ): Call<RemoteUserActionRESP> {
        return userGatewayInterface.remoteUserAction(
            remoteUserActionREQ = RemoteUserActionREQ(
                header = Header(weakReference, serviceId, language),
                action = actionStep,
                remoteCustomerId = remoteCustomerId,
                cardInformation = CardInformation()
            )
        )
    }

}
