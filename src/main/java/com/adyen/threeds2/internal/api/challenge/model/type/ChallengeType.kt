package com.adyen.threeds2.internal.api.challenge.model.type

/**
 * The user interface types of a challenge, with the value of their acsUiType field.
 */
enum class ChallengeType(val value: String) {
    SINGLE_TEXT_INPUT("01"),
    SINGLE_SELECT("02"),
    MULTI_SELECT("03"),
    OUT_OF_BAND("04"),
    HTML_UI("05");

    companion object {
        /** The type whose field value is [value], or null for any other value. */
        @JvmStatic
        fun of(value: String?): ChallengeType? = values().firstOrNull { it.value == value }
    }
}
