package com.adyen.threeds2.internal.result

import com.adyen.threeds2.internal.result.models.TransactionIdentifiers

/**
 * Represents a successful outcome with a value of type [T] or a failure with a result code
 * and an optional [MessageField] specifying where the underlying cause originated.
 */
sealed interface Result<out T> {
    /**
     * Returns the contained value if this is a [Success]; otherwise throws the failure's [cause].
     */
    fun getOrThrow(): T

    /**
     * T may be nullable, so a null value still counts as success; tell outcomes apart by subtype.
     */
    data class Success<T>(val value: T) : Result<T> {
        override fun getOrThrow(): T = value
    }

    /**
     * Represents a failed outcome.
     *
     * @property resultCode Result code of the failure.
     * @property cause [Throwable] carrying the underlying error.
     * @property messageField Originating message field. Defaults to [MessageField.NONE].
     * @property transactionIdentifiers Transaction identifiers tied to a message.
     */
    data class Failure(
        val resultCode: ResultCode,
        val cause: Throwable, // Root exception carrying underlying cause.
        val messageField: MessageField = MessageField.NONE, // Message field in which this error occurred.
        val transactionIdentifiers: TransactionIdentifiers = TransactionIdentifiers(),
    ) : Result<Nothing> {
        /**
         * Throws the stored cause as is, unwrapped. The Nothing return lets one Failure serve as
         * any Result<T>, since T is covariant.
         */
        override fun getOrThrow(): Nothing = throw cause
    }
}
