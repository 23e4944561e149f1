package atd.decode

/**
 * Plain state holder of a string decoder's loop.
 */
class CharDecodeState {
    @JvmField
    var index: Int = 0
}
