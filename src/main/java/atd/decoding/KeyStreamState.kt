package atd.decoding

/**
 * Plain state holder of a string decoder's loop.
 */
class KeyStreamState {
    @JvmField
    var index: Int = 0
    @JvmField
    var value: Char = '\u0000'
    @JvmField
    var mixedChar: Char = '\u0000'
}
