package atd.cursor

/**
 * Plain state holder of a string decoder's loop.
 */
class ChunkCursor {
    @JvmField
    var index: Int = 0
}
