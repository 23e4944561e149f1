package atd.cursor

/**
 * Plain state holder of a string decoder's loop.
 */
class DensityCursor {
    @JvmField
    var index: Int = 0
    @JvmField
    var mixed: Char = '\u0000'
}
