package atd.decoding

/**
 * Plain state holder of a string decoder's loop.
 */
class XorCipherState {
    @JvmField
    var index: Int = 0
    @JvmField
    var position: Int = 0

    companion object {
        /** Key step of a string decoder: passes the chars it is given through unchanged. */
        @JvmStatic
        fun expand(key: Long, chars: CharArray?, seed: Int): CharArray = chars!!
    }
}
