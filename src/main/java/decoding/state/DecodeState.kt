package decoding.state

/**
 * Plain state holder of a string decoder's loop.
 */
class DecodeState {
    @JvmField
    var index: Int = 0
    @JvmField
    var length: Int = 0
}
