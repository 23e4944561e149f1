package atd.decoding

/**
 * Plain state holder of a string decoder's loop.
 */
class KeyedCursor {
    @JvmField
    var index: Int = 0
    @JvmField
    var value: Char = '\u0000'
}
