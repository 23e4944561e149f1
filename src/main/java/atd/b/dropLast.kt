package atd.b

/**
 * Plain state holder of a string decoder's loop.
 */
class dropLast {
    @JvmField
    var CipherOutputStream: Int = 0
}
