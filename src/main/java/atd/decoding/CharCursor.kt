package atd.decoding

/**
 * Plain state holder of a string decoder's loop.
 */
class CharCursor {
    @JvmField
    var position: Int = 0
}
