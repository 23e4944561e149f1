package atd.decoding

/**
 * Plain state holder of a string decoder's loop.
 */
class TableCipherState {
    @JvmField
    var index: Int = 0
    @JvmField
    var length: Int = 0
}
