package com.adyen.threeds2.internal.result

import com.adyen.threeds2.internal.api.challenge.model.type.ErrorType
import com.adyen.threeds2.internal.result.models.TransactionIdentifiers
import com.adyen.threeds2.internal.util.Base64
import org.json.JSONObject

private const val RESULT_CODE = "resultCode"
private const val FAILED_FIELD = "messageField"

/**
 * The additional details of an error event: the result code, the failed field (if any), the
 * transaction identifiers and the message version, as base64url-encoded JSON.
 */
fun getBase64EncodedAdditionalDetails(
    resultCode: ResultCode,
    messageField: MessageField?,
    transactionIdentifiers: TransactionIdentifiers,
    messageVersion: String?
): String {
    val json = JSONObject()
        .put(RESULT_CODE, resultCode.name)
        .putOpt(FAILED_FIELD, messageField?.takeIf { it != MessageField.NONE }?.identifier)
        .putOpt(MessageField.THREE_DS_SERVER_TRANS_ID.identifier, transactionIdentifiers.threeDSServerTransactionId)
        .putOpt(MessageField.ACS_TRANS_ID.identifier, transactionIdentifiers.acsTransactionId)
        .putOpt(MessageField.SDK_TRANS_ID.identifier, transactionIdentifiers.sdkTransactionId)
        .putOpt(MessageField.MESSAGE_VERSION.identifier, messageVersion)
    return Base64.get().encodeToString(json.toString())
}

/**
 * The result code of an error message received from the ACS, from its error code.
 */
fun String?.toResultCode(): ResultCode = when (ErrorType.values().firstOrNull { it.errorCode == this }) {
    ErrorType.MESSAGE_RECEIVED_INVALID -> ResultCode.INVALID_MESSAGE_TYPE
    ErrorType.REQUIRED_DATA_ELEMENT_MISSING -> ResultCode.MESSAGE_FIELD_MISSING
    ErrorType.DATA_ELEMENT_INVALID_FORMAT -> ResultCode.MESSAGE_FIELD_INVALID_FORMAT
    ErrorType.TRANSACTION_ID_NOT_RECOGNISED -> ResultCode.TRANSACTION_ID_MISMATCH
    ErrorType.DATA_DECRYPTION_FAILURE -> ResultCode.DECRYPTION_FAILURE
    ErrorType.TRANSACTION_TIMED_OUT -> ResultCode.TIMEOUT
    ErrorType.SYSTEM_CONNECTION_FAILURE -> ResultCode.CONNECTION_FAILURE
    null -> ResultCode.ERROR_MESSAGE_RECEIVED
}
