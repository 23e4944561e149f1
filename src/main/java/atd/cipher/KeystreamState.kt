package atd.cipher

/**
 * Plain state holder of a string decoder's loop.
 */
class KeystreamState {
    @JvmField
    var index: Int = 0
}
