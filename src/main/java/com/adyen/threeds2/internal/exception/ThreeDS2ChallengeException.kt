/*
 * An exception that carries a protocol error type, a result code and a message field next to its
 * message; all three are fixed at construction.
 */
package com.adyen.threeds2.internal.exception

import com.adyen.threeds2.internal.api.challenge.model.type.ErrorType
import com.adyen.threeds2.internal.result.MessageField
import com.adyen.threeds2.internal.result.ResultCode

/**
 * messageField defaults to MessageField.NONE when it is not given.
 */
class ThreeDS2ChallengeException constructor(message: String, protocolErrorType: ErrorType, resultCode: ResultCode, messageField: MessageField = MessageField.NONE) : Exception(message) {
    val protocolErrorType: ErrorType
    val resultCode: ResultCode
    val messageField: MessageField

    /**
     * Delegates to the primary constructor with MessageField.NONE, which matches the default.
     */
    constructor(message: String, errorType: ErrorType, resultCode: ResultCode) : this(message, errorType, resultCode, MessageField.NONE) {
    }

    init {
        this.protocolErrorType = protocolErrorType
        this.resultCode = resultCode
        this.messageField = messageField
    }

    companion object
}
