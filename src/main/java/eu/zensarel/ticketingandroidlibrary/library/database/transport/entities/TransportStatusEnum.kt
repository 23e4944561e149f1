package eu.zensarel.ticketingandroidlibrary.library.database.transport.entities

/**
 * The status of the transport file: a card is installed once, and invalidated for good.
 */
enum class TransportStatusEnum(var code: Int) {
    NOT_INSTALLED(0),
    INSTALLED(1),
    INVALIDATE(2)
}
