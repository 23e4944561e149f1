package atd.decoding

/**
 * Plain state holder of a string decoder's loop.
 */
class CharDecodeState {
    @JvmField
    var index: Int = 0
    @JvmField
    var length: Int = 0
}
