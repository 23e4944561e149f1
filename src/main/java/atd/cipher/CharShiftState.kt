package atd.cipher

/**
 * Plain state holder of a string decoder's loop.
 */
class CharShiftState {
    @JvmField
    var index: Int = 0
    @JvmField
    var current: Char = '\u0000'
    @JvmField
    var rotation: Int = 0
}
