package com.adyen.threeds2.internal.api.challenge.model.type

import com.adyen.threeds2.internal.exception.ThreeDS2ChallengeException
import com.adyen.threeds2.internal.result.MessageField
import com.adyen.threeds2.internal.result.ResultCode

/**
 * A yes/no field of a challenge message ("Y" or "N").
 */
enum class BooleanType(val value: String) {
    TRUE("Y"),
    FALSE("N");

    fun isTrue(): Boolean = this == TRUE

    fun isFalse(): Boolean = this == FALSE

    companion object {
        /**
         * Reads the value of [field]; an absent value is "N", any value but "Y" or "N" fails as a
         * data element of invalid format.
         */
        @JvmStatic
        @Throws(ThreeDS2ChallengeException::class)
        fun of(value: String?, field: MessageField): BooleanType = when (value) {
            null -> FALSE
            else -> values().firstOrNull { it.value == value } ?: throw ThreeDS2ChallengeException(
                field.identifier, ErrorType.DATA_ELEMENT_INVALID_FORMAT, ResultCode.MESSAGE_FIELD_INVALID_FORMAT, field
            )
        }

        /** The constant named [name] (as written to a parcel), or null. */
        @JvmStatic
        fun of(name: String?): BooleanType? = values().firstOrNull { it.name == name }
    }
}
