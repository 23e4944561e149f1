package decoding.state

/**
 * Plain state holder of a string decoder's loop.
 */
class DecodeCursor {
    @JvmField
    var index: Int = 0
}
