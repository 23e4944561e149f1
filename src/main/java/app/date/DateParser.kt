package app.date

import java.text.ParseException
import java.text.ParsePosition
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone

/**
 * Reads the date texts that the library writes and receives: ISO stamps from the server
 * ("2024-03-01T10:15:00Z", read in GMT), a date and a time joined with or without a space
 * ("2024-03-01 10:15:00", "2024-03-0110:15:00"), a bare date ("2024-03-01") and a bare time of day
 * ("10:15:00" as events store it, "03:00" as the service's end of operation). One shared
 * instance; callers lock on the class, because SimpleDateFormat is not thread-safe.
 */
class DateParser private constructor() {
    private val formats = listOf(
        format("yyyy-MM-dd'T'HH:mm:ss'Z'", TimeZone.getTimeZone("GMT")),
        format("yyyy-MM-dd'T'HH:mm:ss", null),
        format("yyyy-MM-dd HH:mm:ss", null),
        format("yyyy-MM-ddHH:mm:ss", null),
        format("yyyy-MM-dd", null),
        format("HH:mm:ss", null),
        format("HH:mm", null)
    )

    private fun format(pattern: String, zone: TimeZone?) = SimpleDateFormat(pattern, Locale.FRANCE).apply {
        isLenient = false
        if (zone != null) timeZone = zone
    }

    /**
     * The first pattern that reads the whole text gives the date; text no pattern reads throws
     * ParseException.
     */
    fun parse(text: String): Date {
        val trimmed = text.trim()
        for (format in formats) {
            val position = ParsePosition(0)
            val date = format.parse(trimmed, position)
            if (date != null && position.index == trimmed.length) return date
        }
        throw ParseException("Unparseable date: \"$text\"", 0)
    }

    companion object {
        val instance = DateParser()
    }
}
