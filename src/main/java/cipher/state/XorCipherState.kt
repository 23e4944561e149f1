package cipher.state

/**
 * Plain state holder of a string decoder's loop.
 */
class XorCipherState {
    @JvmField
    var index: Int = 0
    @JvmField
    var key: Int = 0
}
