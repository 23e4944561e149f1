package atd.strings

/**
 * Plain state holder of a string decoder's loop.
 */
class FeistelState {
    @JvmField
    var index: Int = 0
    @JvmField
    var left: Int = 0
    @JvmField
    var right: Int = 0

    companion object {
        /** Key-order step: keeps the keys as they are. */
        @JvmStatic
        fun reverseKeys(keys: IntArray) {
        }

        /** Round step: passes its input through unchanged. */
        @JvmStatic
        fun roundFunction(value: Int): Int = value
    }
}
