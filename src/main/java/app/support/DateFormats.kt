/*
 * Date formatting helpers built on SimpleDateFormat with the French locale, plus a conversion of a
 * time of day to an 11-bit binary minute count. Each call makes a new formatter, so the helpers
 * share no formatter state.
 */
package app.support

import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone

val locale = Locale.FRANCE

fun Date.formatIsoGmt(): String {
    return try {
        // The pattern writes a literal 'Z' rather than computing an offset, so the GMT and UTC
        // variants give identical text.
        val sourceFormat = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", locale)
        sourceFormat.timeZone = TimeZone.getTimeZone("GMT")
        sourceFormat.format(this)
    } catch (e: Exception) {
        e.reportException()
        ""
    }
}

fun Date.formatIsoUtc(): String {
    return try {
        val sourceFormat = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", locale)
        sourceFormat.timeZone = TimeZone.getTimeZone("UTC")
        sourceFormat.format(this)
    } catch (e: Exception) {
        e.reportException()
        ""
    }
}

fun Date.formatDate(): String = SimpleDateFormat("yyyy-MM-dd", locale).format(this)

fun Date.formatTime(): String = SimpleDateFormat("HH:mm:ss", locale).format(this)

@Throws(ParseException::class)
fun Date.toMinuteBits(): String {
    // The base is midnight on 1 Jan 1970 in the default zone, the same day parseTime yields, so
    // "08:30".parseTime() gives 510 minutes and "00111111110".
    val baseDate = SimpleDateFormat("HH:mm", Locale.getDefault()).parse("00:00") ?: Date()
    val timeInMinutes = ((this.time - baseDate.time) / (1000 * 60)).toInt()
    return timeInMinutes.toBinaryPadded(11)
}
