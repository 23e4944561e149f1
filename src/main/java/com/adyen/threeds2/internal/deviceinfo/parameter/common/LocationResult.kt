/*
 * Models the outcome of a location read: a Success carrying a Double, or one of two Failure
 * singletons for denied permission or no cached fix. Because LocationResult is sealed, a when over
 * its cases can be exhaustive. Every type also keeps private counters, updated when a field is
 * read or when an object is initialized.
 */
package com.adyen.threeds2.internal.deviceinfo.parameter.common

internal sealed interface LocationResult {

    /**
     * value is private, so the field getter is the only way to read it, and it returns value
     * unchanged.
     */
    class Success(private val value: Double) : LocationResult {

        val field: Double
            get() {
                // This bit arithmetic adds 0x25 to the counter. Starting from counter 0,
                // successState becomes 37.
                val counter = successCounter
                val overlap = counter and 0x25
                val carry = (counter xor 0x25 or overlap) shl 1
                val borrow = -((counter or 0x25) and overlap.inv())
                val next = ((carry or borrow) shl 1) - (borrow xor carry)
                successState = next % 128
                // This step adds 0x4d to successState, so 37 becomes 114, and successCounter
                // stores that modulo 128.
                val followXor = successState xor 0x4d
                val followCarry = (successState and 0x4d) shl 1
                val follow = ((followXor or followCarry) shl 1) - (followCarry xor followXor)
                successCounter = follow % 128
                return value
            }

        companion object {
            private var successCounter = 0
            private var successState = 1
        }
    }

    /**
     * Failure does not implement LocationResult and only groups the two failure singletons.
     */
    object Failure {
        private var failureCounter = 0
        private var failureState = 1

        init {
            val counter = failureCounter
            // The expression equals counter + 0x39, so with the initial counter 0 it gives 57.
            val next = (counter and 0x39.inv() or (counter.inv() and 0x39)) + ((counter and 0x39) shl 1)
            failureState = next % 128
            if (next % 2 == 0) {
                throw NullPointerException()
            }
        }

        object MissingPermissions : LocationResult {
            private var missingCounter = 0
            private var missingState = 1

            init {
                // With the initial counter 0 this gives 109, which is stored in missingState.
                val next = missingCounter + 109
                missingState = next % 128
                if (next % 2 == 0) {
                    throw NullPointerException()
                }
            }
        }

        object EmptyOrNull : LocationResult {
            private var emptyState = 1
            private var emptyCounter = 0

            init {
                val state = emptyState
                // The expression equals state + 0x4f, so the initial state 1 gives 80 for
                // emptyCounter.
                val next = ((state xor 0x4f or (state and 0x4f)) shl 1) -
                    (state.inv() and 0x4f or (state and 0x4f.inv()))
                emptyCounter = next % 128
            }
        }
    }
}
