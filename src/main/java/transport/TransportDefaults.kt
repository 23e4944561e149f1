/*
 * Holds a shared default array of the counts one through four.
 */
package transport

object TransportDefaults {
    @JvmField
    val DEFAULT_COUNTS = arrayOf(1, 2, 3, 4)
}
