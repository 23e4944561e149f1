/*
 * Pairs each protocol error the SDK raises with its error code and description. It also converts
 * an error into three forms: an error message request to the ACS, a protocol error event and a
 * runtime error event. The conversions copy the transaction identifiers and the message version of
 * the failing exchange. Both events attach Base64 additional details built from the result code
 * and the identifiers.
 */
package com.adyen.threeds2.internal.api.challenge.model.type

import com.adyen.threeds2.ProtocolErrorEvent
import com.adyen.threeds2.RuntimeErrorEvent
import com.adyen.threeds2.internal.api.challenge.model.ErrorMessageRequest
import com.adyen.threeds2.internal.api.challenge.model.MessageRequest
import com.adyen.threeds2.internal.event.ErrorMessageImpl
import com.adyen.threeds2.internal.event.ProtocolErrorEventImpl
import com.adyen.threeds2.internal.event.RuntimeErrorEventImpl
import com.adyen.threeds2.internal.result.MessageField
import com.adyen.threeds2.internal.result.ResultCode
import com.adyen.threeds2.internal.result.getBase64EncodedAdditionalDetails
import com.adyen.threeds2.internal.result.models.TransactionIdentifiers
import com.adyen.threeds2.internal.util.DestroyableString

/**
 * The error codes of the 3-D Secure 2 protocol that the SDK sends or reports, with the
 * description an error message carries for each.
 */
enum class ErrorType(val errorCode: String, val errorDescription: String) {
    MESSAGE_RECEIVED_INVALID("101", "Message Received Invalid"),
    REQUIRED_DATA_ELEMENT_MISSING("201", "Required Data Element Missing"),
    DATA_ELEMENT_INVALID_FORMAT("203", "Format of one or more Data Elements is Invalid according to the Specification"),
    TRANSACTION_ID_NOT_RECOGNISED("301", "Transaction ID Not Recognised"),
    DATA_DECRYPTION_FAILURE("302", "Data Decryption Failure"),
    TRANSACTION_TIMED_OUT("402", "Transaction Timed Out"),
    SYSTEM_CONNECTION_FAILURE("405", "System Connection Failure"),
}

/**
 * The error message sent to the ACS for this error, for the transaction of [request].
 */
fun ErrorType.toErrorMessageRequest(request: MessageRequest, errorDetail: String): MessageRequest =
    ErrorMessageRequest(
        this,
        request.transactionIdentifiers,
        DestroyableString(errorDetail),
        request.messageVersion.value,
        request.threeDSRequestorAppURL?.value
    )

/**
 * The SDK transaction id identifies both the event and its error message. The message field goes
 * into the details, for example the field that a missing data element names.
 */
fun ErrorType.toProtocolErrorEvent(
    transactionIdentifiers: TransactionIdentifiers,
    errorDetail: String,
    resultCode: ResultCode,
    messageField: MessageField,
    messageVersion: String
): ProtocolErrorEvent = ProtocolErrorEventImpl(
    transactionIdentifiers.sdkTransactionId,
    ErrorMessageImpl(transactionIdentifiers.sdkTransactionId, errorCode, errorDescription, errorDetail),
    getBase64EncodedAdditionalDetails(resultCode, messageField, transactionIdentifiers, messageVersion)
)

/**
 * Unlike the protocol event, this one puts no message field into the details, and the event is
 * identified by the error code instead of a transaction id.
 */
fun ErrorType.toRuntimeErrorEvent(
    transactionIdentifiers: TransactionIdentifiers,
    errorMessage: String,
    resultCode: ResultCode,
    messageVersion: String
): RuntimeErrorEvent = RuntimeErrorEventImpl(
    errorCode,
    errorMessage,
    getBase64EncodedAdditionalDetails(resultCode, null, transactionIdentifiers, messageVersion)
)
