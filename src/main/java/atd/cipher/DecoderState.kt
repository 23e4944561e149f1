package atd.cipher

/**
 * Plain state holder of a string decoder's loop.
 */
class DecoderState {
    @JvmField
    var pos: Int = 0
    @JvmField
    var size: Int = 0
}
