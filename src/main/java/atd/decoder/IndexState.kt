package atd.decoder

/**
 * Plain state holder of a string decoder's loop.
 */
class IndexState {
    @JvmField
    var index: Int = 0
}
