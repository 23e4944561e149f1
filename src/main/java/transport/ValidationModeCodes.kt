package transport

/**
 * Network ids by their one-based index: index n gives network n. Networks 1 to 4 are the ones a
 * validation may run on (TransportDefaults.DEFAULT_COUNTS), 4 being the one read by QR code; 6 marks
 * an event that no network has written yet.
 */
object ValidationModeCodes {
    fun codeFor(index: Int): Int {
        require(index in 1..6) { "Unknown network index $index" }
        return index
    }
}
