package atd.decode

/**
 * Plain state holder of a string decoder's loop.
 */
class KeyedDecodeState {
    @JvmField
    var index: Int = 0
    @JvmField
    var offset: Int = 0

    companion object {
        /** Key step of a string decoder: passes the chars it is given through unchanged. */
        @JvmStatic
        fun decrypt(key: Long, chars: CharArray?, seed: Int): CharArray = chars!!
    }
}
