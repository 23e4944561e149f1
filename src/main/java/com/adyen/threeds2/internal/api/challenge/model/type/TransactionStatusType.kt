package com.adyen.threeds2.internal.api.challenge.model.type

/**
 * The transStatus values a final challenge response carries: authenticated or not.
 */
enum class TransactionStatusType(val value: String) {
    Y("Y"),
    N("N");

    companion object {
        /** The status whose value is [value], or null for none or another value. */
        @JvmStatic
        fun of(value: String?): TransactionStatusType? = values().firstOrNull { it.value == value }
    }
}
