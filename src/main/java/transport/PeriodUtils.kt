/*
 * Splits a Joda period into two-digit hour, minute and second strings, printing zero fields too.
 * For example, 1 hour 5 minutes 3 seconds prints 01:05:03 and splits into 01, 05 and 03. The parts
 * start as empty strings, which stay if formatting throws.
 */
package transport

import app.support.reportException
import org.joda.time.Period
import org.joda.time.format.PeriodFormatterBuilder

fun Period.toTimeParts(): TimeParts {
    val timeParts = TimeParts(
        "", "", ""
    )
    try {
        val stringVal: String = PeriodFormatterBuilder()
            .printZeroAlways()
            .minimumPrintedDigits(2)
            .appendHours()
            .appendSuffix(":")
            .appendMinutes()
            .appendSuffix(":")
            .appendSeconds()
            .toFormatter()
            .print(this)
        val timeValues = stringVal.split(":")
        if (timeValues.size >= 2) {
            timeParts.hours = timeValues.first()
            timeParts.minutes = timeValues[1]
            timeParts.seconds = timeValues[2]
        } else {
            timeParts.hours = "00"
            timeParts.minutes = "00"
            timeParts.seconds = "00"
        }
    } catch (ex: Exception) {
        ex.reportException()
    }
    return timeParts
}
