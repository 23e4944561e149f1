package com.adyen.threeds2.internal.result

/**
 * Why a message exchange step failed; it goes into the additional details of the error events.
 */
enum class ResultCode {
    EMPTY_MESSAGE,
    INVALID_MESSAGE_TYPE,
    MESSAGE_FIELD_MISSING,
    MESSAGE_FIELD_INVALID_FORMAT,
    MESSAGE_FIELD_NOT_BASE64URL_ENCODED,
    MESSAGE_FIELD_TOO_LONG,
    MESSAGE_ISSUER_IMAGE_NO_DENSITY_PRESENT,
    TRANSACTION_ID_MISMATCH,
    DECRYPTION_FAILURE,
    CONNECTION_FAILURE,
    TIMEOUT,
    /** An error message of the ACS whose error code names none of the cases above. */
    ERROR_MESSAGE_RECEIVED,
}
