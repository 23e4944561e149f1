package atd.b

/**
 * Plain state holder of a string decoder's loop.
 */
class LongCursor {
    @JvmField
    var index: Int = 0
    @JvmField
    var seed: Int = 0
}
