package cipher.support

/**
 * Plain state holder of a string decoder's loop.
 */
class CipherCursor {
    @JvmField
    var index: Int = 0
}
