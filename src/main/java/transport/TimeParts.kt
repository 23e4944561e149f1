package transport

/**
 * Hours, minutes and seconds of a period as zero-padded text, filled by Period.toTimeParts.
 */
data class TimeParts(
    var hours: String,
    var minutes: String,
    var seconds: String
)
