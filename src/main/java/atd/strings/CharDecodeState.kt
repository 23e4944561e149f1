package atd.strings

/**
 * Plain state holder of a string decoder's loop.
 */
class CharDecodeState {
    @JvmField
    var index: Int = 0
    @JvmField
    var key: Int = 0
}
