package atd.cipher

/**
 * Plain state holder of a string decoder's loop.
 */
class CipherState {
    @JvmField
    var key: Int = 0
    @JvmField
    var index: Int = 0
    @JvmField
    var position: Int = 0
    @JvmField
    var offset: Int = 0

    companion object {
        /** Key step: passes its input through unchanged. */
        @JvmStatic
        fun derive(key: Long, chars: CharArray, seed: Int): CharArray = chars

        /** Key step: passes its input through unchanged. */
        @JvmStatic
        fun transform(key: Long, chars: CharArray, seed: Int): CharArray = chars
    }
}
