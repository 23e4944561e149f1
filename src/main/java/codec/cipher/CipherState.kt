package codec.cipher

/**
 * Plain state holder of a string decoder's loop.
 */
class CipherState {
    @JvmField
    var seed: Int = 0
    @JvmField
    var index: Int = 0
}
