package atd.decoder

/**
 * Plain state holder of a string decoder's loop.
 */
class DecoderState {
    @JvmField
    var length: Int = 0
    @JvmField
    var index: Int = 0
    @JvmField
    var position: Int = 0
    @JvmField
    var current: Char = '\u0000'
    @JvmField
    var previous: Char = '\u0000'
    @JvmField
    var count: Int = 0
}
