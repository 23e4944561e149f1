package atd.util

/**
 * Plain state holder of a string decoder's loop.
 */
class Counter {
    @JvmField
    var value: Int = 0
}
