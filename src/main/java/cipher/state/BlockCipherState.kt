package cipher.state

/**
 * Plain state holder of a string decoder's loop.
 */
class BlockCipherState {
    @JvmField
    var index: Int = 0
    @JvmField
    var output: Char = '\u0000'
}
