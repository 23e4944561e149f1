package atd.strings

/**
 * Plain state holder of a string decoder's loop.
 */
class KeyedCursor {
    @JvmField
    var position: Int = 0
    @JvmField
    var offset: Int = 0

    companion object {
        /** Key step of a string decoder: passes the chars it is given through unchanged. */
        @JvmStatic
        fun prepare(key: Long, chars: CharArray?, seed: Int): CharArray = chars!!
    }
}
