package atd.decoding

/**
 * Plain state holder of a string decoder's loop.
 */
class BlockCursor {
    @JvmField
    var index: Int = 0
}
