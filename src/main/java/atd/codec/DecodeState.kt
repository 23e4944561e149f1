package atd.codec

/**
 * Plain state holder of a string decoder's loop.
 */
class DecodeState {
    @JvmField
    var seed: Int = 0
    @JvmField
    var index: Int = 0
}
