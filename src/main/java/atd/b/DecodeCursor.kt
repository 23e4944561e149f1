package atd.b

/**
 * Plain state holder of a string decoder's loop.
 */
class DecodeCursor {
    @JvmField
    var index: Int = 0
    @JvmField
    var state: Char = '\u0000'
}
