package atd.strings

/**
 * Plain state holder of a string decoder's loop.
 */
class BlockCipherState {
    @JvmField
    var index: Int = 0
}
