package atd.decoder

/**
 * Plain state holder of a string decoder's loop.
 */
class TableDecodeState {
    @JvmField
    var position: Int = 0
    @JvmField
    var length: Int = 0
}
