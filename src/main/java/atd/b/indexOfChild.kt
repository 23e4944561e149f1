package atd.b

/**
 * Plain state holder of a string decoder's loop.
 */
class indexOfChild {
    @JvmField
    var cancel: Int = 0
    @JvmField
    var CipherOutputStream: Char = '\u0000'
    @JvmField
    var dispatchDisplayHint: Int = 0
}
