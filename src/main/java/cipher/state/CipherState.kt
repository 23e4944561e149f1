package cipher.state

/**
 * Plain state holder of a string decoder's loop.
 */
class CipherState {
    @JvmField
    var index: Int = 0
    @JvmField
    var output: Char = '\u0000'
    @JvmField
    var current: Char = '\u0000'
}
