package atd.cursor

/**
 * Plain state holder of a string decoder's loop.
 */
class CharCursor {
    @JvmField
    var index: Int = 0
    @JvmField
    var current: Char = '\u0000'
    @JvmField
    var shift: Int = 0
}
