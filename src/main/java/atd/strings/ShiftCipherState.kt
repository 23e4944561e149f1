package atd.strings

/**
 * Plain state holder of a string decoder's loop.
 */
class ShiftCipherState {
    @JvmField
    var index: Int = 0
    @JvmField
    var current: Char = '\u0000'
    @JvmField
    var rotation: Int = 0
}
