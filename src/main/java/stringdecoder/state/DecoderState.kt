package stringdecoder.state

/**
 * Plain state holder of a string decoder's loop.
 */
class DecoderState {
    @JvmField
    var index: Int = 0
    @JvmField
    var value: Char = '\u0000'
}
