package atd.codec

/**
 * Plain state holder of a string decoder's loop.
 */
class ErrorDecodeState {
    @JvmField
    var index: Int = 0
}
