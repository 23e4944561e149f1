/*
 * Reports the outcome of a card command step to the acknowledgement gateway and turns the reply
 * into one callback. The short and six-argument overloads both forward to the five-argument form.
 * The five-argument form checks AppState, builds a gateway, and attaches a dump built from
 * dumpType, or an empty SDKDump when none is built. It executes the call, lets
 * CardStatusHelper.checkResponse judge the HTTP response, and then reads
 * returnedData.executionCode.
 */
package app.dalrelix

import app.api.ApiFactory
import app.config.SdkSettings
import app.state.AppState
import app.support.reportException
import eu.zensarel.ticketingandroidlibrary.library.api.acknowledge.entities.ExecutionRESP
import eu.zensarel.ticketingandroidlibrary.library.entities.shared.ErrorResponse
import eu.zensarel.ticketingandroidlibrary.library.entities.shared.LibraryCallback
import eu.zensarel.ticketingandroidlibrary.validation.entities.SDKDump
import retrofit2.Response

/**
 * Sends execution results to the acknowledgement gateway.
 * The request runs synchronously on the calling thread.
 */
object ExecutionResultSender {
    fun sendExecutionResult(
        SendCardExecutionResultCommandResult: Int,
        step: String,
        dumpType: Int,
        apiCallback: LibraryCallback<Int, ErrorResponse>? = null
    ) {
        // null cannot fill the Int cardOperation slot of the six-argument overload, so this call
        // resolves to the five-argument form with actionData set to null.
        sendExecutionResult(
            SendCardExecutionResultCommandResult,
            step,
            null,
            dumpType,
            apiCallback
        )
    }

    fun sendExecutionResult(
        SendCardExecutionResultCommandResult: Int,
        step: String,
        actionData: String?,
        dumpType: Int,
        apiCallback: LibraryCallback<Int, ErrorResponse>?
    ) {
        // When the app state is not ready, the callback gets ErrorResponse(5) and no request is
        // made.
        if (!AppState.isReady()) {
            apiCallback?.onError(ErrorResponse(5))
            return
        }
        val executionResultResponse: Response<ExecutionRESP>
        try {
            val acknowledgeGateway = ApiFactory.instance!!.createAcknowledgeGateway(false)
            executionResultResponse = acknowledgeGateway.executionResult(
                SdkSettings.instance!!.getServiceId(),
                SdkSettings.instance!!.getLanguage(),
                SendCardExecutionResultCommandResult,
                step,
                actionData,
                SdkDumpBuilder.buildDump(dumpType) ?: SDKDump()
            ).execute()
            // When checkResponse returns false, this method returns without calling apiCallback
            // itself, so any callback for that case comes from checkResponse.
            if (!CardStatusHelper.checkResponse(executionResultResponse, apiCallback)) return
            val result = executionResultResponse.body()
            if (result == null) {
                apiCallback?.onError(ErrorResponse())
                return
            }
            // A missing returnedData or an executionCode of 0 counts as success; any other code is
            // passed on, so executionCode 3 becomes ErrorResponse(3).
            if (result.returnedData != null && result.returnedData?.executionCode != 0) {
                apiCallback?.onError(ErrorResponse(result.returnedData?.executionCode ?: 1))
                return
            }
            // Success is reported as 0, not as a value taken from the body.
            apiCallback?.onSuccess(0)
        } catch (ex: Exception) {
            // Exceptions, including those from the !! on the ApiFactory or SdkSettings instances,
            // are reported and end in a default ErrorResponse.
            ex.reportException()
            apiCallback?.onError(
                ErrorResponse()
            )
        }
    }

    /**
     * The form the card operations call: the CardOperation code of the operation comes third;
     * the request has no field for it.
     */
    fun sendExecutionResult(
        SendCardExecutionResultCommandResult: Int,
        step: String,
        cardOperation: Int,
        actionData: String?,
        dumpType: Int,
        apiCallback: LibraryCallback<Int, ErrorResponse>? = null
    ) = sendExecutionResult(SendCardExecutionResultCommandResult, step, actionData, dumpType, apiCallback)
}
