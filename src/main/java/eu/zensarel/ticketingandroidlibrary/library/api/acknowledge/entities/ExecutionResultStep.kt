/*
 * Names the operations whose outcome can be reported. Each constant's step string equals its own
 * name.
 */
package eu.zensarel.ticketingandroidlibrary.library.api.acknowledge.entities

enum class ExecutionResultStep(var step: String = "") {
    CARD_CREATION("CARD_CREATION"),
    CARD_INVALIDATION("CARD_INVALIDATION"),
    TARIFF_LOAD("TARIFF_LOAD"),
    CARD_UPDATE("CARD_UPDATE"),
    TOKEN_UPDATE("TOKEN_UPDATE"),
    PUSH_CONTRACT("PUSH_CONTRACT")
}
