package atd.cipher

/**
 * Plain state holder of a string decoder's loop.
 */
class KeyedCharDecoder {
    @JvmField
    var index: Int = 0
    @JvmField
    var offset: Int = 0

    companion object {
        /** Key step: passes its input through unchanged. */
        @JvmStatic
        fun expand(key: Long, chars: CharArray, seed: Int): CharArray = chars
    }
}
