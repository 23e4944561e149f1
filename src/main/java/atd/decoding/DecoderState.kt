package atd.decoding

/**
 * Plain state holder of a string decoder's loop.
 */
class DecoderState {
    @JvmField
    var index: Int = 0
    @JvmField
    var currentChar: Char = '\u0000'
    @JvmField
    var previousChar: Char = '\u0000'
    @JvmField
    var position: Int = 0
}
