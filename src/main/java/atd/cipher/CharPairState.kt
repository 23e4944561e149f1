package atd.cipher

/**
 * Plain state holder of a string decoder's loop.
 */
class CharPairState {
    @JvmField
    var index: Int = 0
}
