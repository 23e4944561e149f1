/*
 * Base for device parameters: a subclass supplies a raw result through deviceParameterResult, and
 * get() normalizes it. Text and text-list successes are checked again so blank content becomes a
 * NULL_OR_BLANK failure. Other results pass through unchanged. Anything thrown while reading
 * becomes UNSUPPORTED_OR_DEPRECATED.
 */
package com.adyen.threeds2.internal.deviceinfo.parameter

abstract class DeviceParameter {

    /**
     * Reads the parameter and drops blank values; any error while reading yields
     * an [DeviceParameterResult.Failure.Reason.UNSUPPORTED_OR_DEPRECATED] failure.
     *
     * @return a [DeviceParameterResult].
     */
    fun get(): DeviceParameterResult {
        return try {
            // The property is read once, inside the try, so anything a subclass getter throws is
            // caught below.
            when (val deviceParameterResult = deviceParameterResult) {
                is DeviceParameterResult.Success.StringValue -> toStringResult(deviceParameterResult.value)
                is DeviceParameterResult.Success.StringsListValue -> {
                    val unboxedParameterValue =
                        deviceParameterResult.value
                    toStringsResult(unboxedParameterValue)
                }
                else -> deviceParameterResult
            }
        } catch (exception: Throwable) {
            // Throwable covers Errors as well as Exceptions, so nothing raised while reading
            // escapes get().
            DeviceParameterResult.Failure(DeviceParameterResult.Failure.Reason.UNSUPPORTED_OR_DEPRECATED)
        }
    }

    protected abstract val deviceParameterResult: DeviceParameterResult

    private companion object {
        /**
         * Keeps only non-blank entries, e.g. ["a", " ", "b"] becomes ["a", "b"], while ["", " "]
         * or an empty list yields NULL_OR_BLANK.
         */
        private fun toStringsResult(listParameterValue: List<String>): DeviceParameterResult {
            val filteredParameterValue: MutableList<String> = ArrayList()
            val iterator = listParameterValue.iterator()
            while (iterator.hasNext()) {
                val next = iterator.next()
                val isValueNotBlank = next.isNotBlank()
                if (!isValueNotBlank) {
                    continue
                }
                filteredParameterValue.add(next)
            }
            return if (filteredParameterValue.isNotEmpty()) {
                DeviceParameterResult.Success.StringsListValue(filteredParameterValue)
            } else {
                DeviceParameterResult.Failure(DeviceParameterResult.Failure.Reason.NULL_OR_BLANK)
            }
        }

        /**
         * Whitespace-only text such as "  " counts as blank and fails.
         */
        private fun toStringResult(parameterValue: String): DeviceParameterResult {
            return if (parameterValue.isNotBlank()) {
                DeviceParameterResult.Success.StringValue(parameterValue)
            } else {
                DeviceParameterResult.Failure(DeviceParameterResult.Failure.Reason.NULL_OR_BLANK)
            }
        }
    }
}
