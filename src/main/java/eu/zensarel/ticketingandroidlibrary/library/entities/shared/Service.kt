/*
 * Describes one service by id, AID, name and description, all nullable.
 */
package eu.zensarel.ticketingandroidlibrary.library.entities.shared

data class Service(
    val serviceId: Int? = 0,
    val AID: String? = "",
    val name: String? = "",
    val description: String? = ""
)
