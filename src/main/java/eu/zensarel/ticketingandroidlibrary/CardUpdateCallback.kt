/*
 * Wraps a tariff-list callback so that, once a card update answers, the customer id is stored in
 * SdkPreferences, an execution result for the card-update step is sent, and the caller's Boolean
 * callback gets true.
 */
package eu.zensarel.ticketingandroidlibrary

import app.dalrelix.ExecutionResultSender
import app.config.SdkPreferences
import eu.zensarel.ticketingandroidlibrary.library.api.acknowledge.entities.ExecutionResultCode
import eu.zensarel.ticketingandroidlibrary.library.api.acknowledge.entities.ExecutionResultStep
import eu.zensarel.ticketingandroidlibrary.library.entities.shared.ErrorResponse
import eu.zensarel.ticketingandroidlibrary.library.entities.shared.LibraryCallback
import eu.zensarel.ticketingandroidlibrary.library.entities.shared.TariffList

internal class CardUpdateCallback(
    private val customerId: String,
    private val callback: LibraryCallback<Boolean, ErrorResponse>
) : LibraryCallback<TariffList, ErrorResponse> {
    override fun onSuccess(response: TariffList) {
        // Saved before the caller is answered.
        SdkPreferences.instance.saveRemoteCustomerId(customerId)
        ExecutionResultSender.sendExecutionResult(
            ExecutionResultCode.SUCCESS.code,
            ExecutionResultStep.CARD_UPDATE.step,
            2,
            null,
            20
        )
        callback.onSuccess(true)
    }

    /**
     * Does the same three steps as onSuccess: the ErrorResponse is never read or passed on, so the
     * caller gets true on either outcome.
     */
    override fun onError(error: ErrorResponse) {
        SdkPreferences.instance.saveRemoteCustomerId(customerId)
        ExecutionResultSender.sendExecutionResult(
            ExecutionResultCode.SUCCESS.code,
            ExecutionResultStep.CARD_UPDATE.step,
            2,
            null,
            20
        )
        callback.onSuccess(true)
    }
}
