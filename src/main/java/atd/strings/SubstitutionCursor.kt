package atd.strings

/**
 * Plain state holder of a string decoder's loop.
 */
class SubstitutionCursor {
    @JvmField
    var index: Int = 0
    @JvmField
    var length: Int = 0
}
