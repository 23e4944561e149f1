package atd.b

/**
 * Plain state holder of a string decoder's loop.
 */
class isJavaIdentifierPart {
    @JvmField
    var CipherOutputStream: Int = 0
    @JvmField
    var isCompatVectorFromResourcesEnabled: Int = 0
}
