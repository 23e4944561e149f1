package atd.b

/**
 * Plain state holder of a string decoder's loop.
 */
class getSerialName {
    @JvmField
    var CipherOutputStream: Int = 0
    @JvmField
    var isCompatVectorFromResourcesEnabled: Char = '\u0000'
}
