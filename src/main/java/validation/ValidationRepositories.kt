/*
 * Holds repository references taken from DatabaseHolder.instance, plus counters and strings kept
 * across calls. Each repository is read once, when the object is first accessed.
 * DatabaseHolder.instance must be set by then; otherwise the !! throws and the object fails to
 * initialise. Later changes to DatabaseHolder.instance are not picked up by these fields.
 */
package validation

import app.container.DatabaseHolder
import eu.zensarel.ticketingandroidlibrary.counters.implementation.RoomCountersRepository
import eu.zensarel.ticketingandroidlibrary.library.database.contracts.implementation.RoomContractsRepository
import eu.zensarel.ticketingandroidlibrary.library.database.eventData.implementation.RoomEventDataRepository
import eu.zensarel.ticketingandroidlibrary.library.database.transport.implementation.RoomTransportRepository
import eu.zensarel.ticketingandroidlibrary.tariff.infra.roomrepository.RoomTariffRepository
import eu.zensarel.ticketingandroidlibrary.validation.implementation.RoomValidationRepository
import eu.zensarel.ticketingandroidlibrary.zones.infra.roomrepository.RoomAdjacentZoneRepository

object ValidationRepositories {
    val transportRepository: RoomTransportRepository =
        DatabaseHolder.instance!!.transportRepository
    val validationRepository: RoomValidationRepository =
        DatabaseHolder.instance!!.validationRepository
    val eventDataRepository: RoomEventDataRepository =
        DatabaseHolder.instance!!.eventDataRepository
    val tariffRepository: RoomTariffRepository =
        DatabaseHolder.instance!!.tariffRepository
    val countersRepository: RoomCountersRepository =
        DatabaseHolder.instance!!.countersRepository
    val contractsRepository: RoomContractsRepository =
        DatabaseHolder.instance!!.contractsRepository
    val adjacentZoneRepository: RoomAdjacentZoneRepository =
        DatabaseHolder.instance!!.adjacentZoneRepository

    /**
     * A compile-time constant, separate from the per-counter journey threshold that EventValidator
     * reads from the backup.
     */
    const val threshold = 3
    /**
     * These mutable values live as long as the process and are seen by every caller of this
     * object; their starting values are 0 or "".
     */
    var stibAttempts = 0
    var selectedBarcodeValue = ""
    var secretKeySymmetric = ""
    var sncbAttempts = 0
    var delijnAttempts = 0
    var firstName = ""
    var lastName = ""
}
