package cipher.state

/**
 * Plain state holder of a string decoder's loop.
 */
class LongCipherState {
    @JvmField
    var index: Int = 0
}
