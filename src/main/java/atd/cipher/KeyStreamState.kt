package atd.cipher

/**
 * Plain state holder of a string decoder's loop.
 */
class KeyStreamState {
    @JvmField
    var index: Int = 0
    @JvmField
    var output: Char = '\u0000'
}
