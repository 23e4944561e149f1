package atd.decoding

/**
 * Plain state holder of a string decoder's loop.
 */
class SeededCursor {
    @JvmField
    var index: Int = 0
    @JvmField
    var seed: Int = 0
}
