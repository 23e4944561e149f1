/*
 * Holds a loop's index, position, two chars and their row and column values, all starting at zero.
 */
package atd.cipher

/**
 * Plain state holder of a string decoder's loop.
 */
class PairCipherState {
    @JvmField
    var index: Int = 0
    @JvmField
    var position: Int = 0
    @JvmField
    var firstChar: Char = '\u0000'
    @JvmField
    var secondChar: Char = '\u0000'
    @JvmField
    var firstRow: Int = 0
    @JvmField
    var firstColumn: Int = 0
    @JvmField
    var secondRow: Int = 0
    @JvmField
    var secondColumn: Int = 0
}
