/*
 * Holds a nullable check result and remote customer id, both mutable.
 */
package eu.zensarel.ticketingandroidlibrary.library.entities.shared

data class MobibInformation(
    var checkResult: Int? = null,
    var remoteCustomerId: String? = null
)
