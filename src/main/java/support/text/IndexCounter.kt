package support.text

/**
 * Plain state holder of a string decoder's loop.
 */
class IndexCounter {
    @JvmField
    var index: Int = 0
}
