/*
 * Each read ends as either a typed Success holding a non-null value or a Failure carrying one of
 * four reason codes.
 */
package com.adyen.threeds2.internal.deviceinfo.parameter

/**
 * The outcome of reading one device parameter: a value, or the reason it could not be read.
 */
sealed class DeviceParameterResult {

    sealed class Success : DeviceParameterResult() {
        abstract val value: Any

        /**
         * Prints only the wrapped value, so an IntValue of 3 gives "3" and a StringsListValue
         * gives the list's bracketed form.
         */
        override fun toString(): String = value.toString()

        class StringValue(override val value: String) : Success()
        class StringsListValue(override val value: List<String>) : Success()
        class IntValue(override val value: Int) : Success()
        class LongValue(override val value: Long) : Success()
        class FloatValue(override val value: Float) : Success()
        class DoubleValue(override val value: Double) : Success()
        class BooleanValue(override val value: Boolean) : Success()
    }

    class Failure(val reason: Reason) : DeviceParameterResult() {
        /**
         * Each reason carries a short code; RESTRICTED, for instance, maps to "RE01".
         */
        enum class Reason(val code: String) {
            RESTRICTED("RE01"),
            UNSUPPORTED_OR_DEPRECATED("RE02"),
            MISSING_PERMISSION("RE03"),
            NULL_OR_BLANK("RE04")
        }
    }
}
