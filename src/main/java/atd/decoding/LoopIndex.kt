package atd.decoding

/**
 * Plain state holder of a string decoder's loop.
 */
class LoopIndex {
    @JvmField
    var index: Int = 0
}
