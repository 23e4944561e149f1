package atd.codec

/**
 * Plain state holder of a string decoder's loop.
 */
class CharDecodeState {
    @JvmField
    var key: Int = 0
    @JvmField
    var index: Int = 0
}
