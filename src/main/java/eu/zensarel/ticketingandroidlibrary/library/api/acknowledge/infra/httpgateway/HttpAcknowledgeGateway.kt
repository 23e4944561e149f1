/*
 * Builds acknowledgement request bodies and passes them to the AcknowledgeGatewayInterface given
 * at construction, so each method turns plain arguments into a typed request. Every request
 * carries a Header made from the stored weak Context reference, a service id and a language.
 * executionResult and updateToken take the service id and language from the caller. Both
 * push-validation methods instead read them from the SdkSettings singleton, creating it first if
 * needed. Both push-validation methods also sort the caller's array by id, in place, before
 * sending it.
 */
package eu.zensarel.ticketingandroidlibrary.library.api.acknowledge.infra.httpgateway

import android.content.Context
import app.config.SdkSettings
import eu.zensarel.ticketingandroidlibrary.library.api.acknowledge.domain.gatewayinterface.AcknowledgeGatewayInterface
import eu.zensarel.ticketingandroidlibrary.library.api.acknowledge.entities.ExecutionREQ
import eu.zensarel.ticketingandroidlibrary.library.api.acknowledge.entities.ExecutionRESP
import eu.zensarel.ticketingandroidlibrary.library.api.acknowledge.entities.ServiceTokenUpdateREQ
import eu.zensarel.ticketingandroidlibrary.library.api.acknowledge.entities.ServiceTokenUpdateRESP
import eu.zensarel.ticketingandroidlibrary.library.api.acknowledge.entities.UserPushValidationREQ
import eu.zensarel.ticketingandroidlibrary.library.api.acknowledge.entities.UserPushValidationRESP
import eu.zensarel.ticketingandroidlibrary.library.entities.swagger.CardInformation
import eu.zensarel.ticketingandroidlibrary.library.entities.swagger.Header
import eu.zensarel.ticketingandroidlibrary.validation.entities.SDKDump
import eu.zensarel.ticketingandroidlibrary.validation.entities.SDKValidation
import retrofit2.Call
import java.lang.ref.WeakReference

class HttpAcknowledgeGateway {
    private val acknowledgeGatewayInterface: AcknowledgeGatewayInterface
    /**
     * Only a weak reference is kept, and it goes unchanged into every Header, so this class never
     * holds the Context strongly.
     */
    private val weakReference: WeakReference<Context>

    constructor(acknowledgeGatewayInterface: AcknowledgeGatewayInterface, weakReference: WeakReference<Context>) {
        this.acknowledgeGatewayInterface = acknowledgeGatewayInterface
        this.weakReference = weakReference
    }

    /**
     * Returns a Retrofit Call that has not been executed, so nothing is sent until the caller
     * executes or enqueues it; the card information is always a newly built, empty
     * CardInformation.
     */
    fun executionResult(serviceId: Int, language: String, executionCode: Int, step: String, transactionId: String?, dump: SDKDump): Call<ExecutionRESP> {
        return acknowledgeGatewayInterface.executionResult(ExecutionREQ(
                Header(weakReference, serviceId, language),
                step,
                executionCode,
                CardInformation(), transactionId, dump))
    }

    /**
     * The token update request carries nothing but the header.
     */
    fun updateToken(serviceId: Int, language: String): Call<ServiceTokenUpdateRESP> {
        return acknowledgeGatewayInterface.updateToken(
                ServiceTokenUpdateREQ(
                        Header(weakReference, serviceId, language)
                )
        )
    }

    fun userPushValidation(validationList: Array<SDKValidation>): Call<UserPushValidationRESP> {
        // sortWith reorders the given array itself, so after this returns the caller's own array
        // is in ascending id order; an empty or single-element array is left untouched.
        if (validationList.size > 1) {
            validationList.sortWith(ValidationIdComparator<String>())
        }

        // Settings singleton is created lazily on first access
        if (SdkSettings.instance == null) {
            SdkSettings.instance = SdkSettings()
        }
        val serviceId = SdkSettings.instance!!.getServiceId()
        if (SdkSettings.instance == null) {
            SdkSettings.instance = SdkSettings()
        }
        val language = SdkSettings.instance!!.getLanguage()

        return acknowledgeGatewayInterface.userPushValidation(UserPushValidationREQ(
                Header(weakReference, serviceId, language),
                validationList))
    }

    /**
     * Suspending variant of userPushValidation with the same sorting and settings lookup, but it
     * returns the decoded response directly instead of a Call.
     */
    suspend fun userPushValidationWithCouroutine(validationList: Array<SDKValidation>): UserPushValidationRESP {
        if (validationList.size > 1) {
            validationList.sortWith(ValidationIdComparator<String>())
        }

        // Settings singleton is created lazily on first access
        if (SdkSettings.instance == null) {
            SdkSettings.instance = SdkSettings()
        }
        val serviceId = SdkSettings.instance!!.getServiceId()
        if (SdkSettings.instance == null) {
            SdkSettings.instance = SdkSettings()
        }
        val language = SdkSettings.instance!!.getLanguage()

        return acknowledgeGatewayInterface.userPushValidationWithCouroutine(UserPushValidationREQ(
                Header(weakReference, serviceId, language),
                validationList))
    }
}
