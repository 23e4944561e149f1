package com.adyen.threeds2.internal.api.challenge.model.type

/**
 * The message types of the challenge exchange, with the value of their messageType field.
 */
enum class MessageType(val value: String) {
    CHALLENGE_REQUEST("CReq"),
    CHALLENGE_RESPONSE("CRes"),
    ERROR("Erro");

    companion object {
        /** The type whose field value is [value], or null for any other value. */
        @JvmStatic
        fun of(value: String?): MessageType? = values().firstOrNull { it.value == value }
    }
}
