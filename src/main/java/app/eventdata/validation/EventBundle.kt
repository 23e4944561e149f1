package app.eventdata.validation

import eu.zensarel.ticketingandroidlibrary.counters.entities.SDKCounter
import eu.zensarel.ticketingandroidlibrary.library.database.contracts.entities.Contract
import eu.zensarel.ticketingandroidlibrary.library.database.eventData.entities.EventData

/**
 * Holds an event together with its contract and counter.
 */
class EventBundle {
    /**
     * All three fields start null and are set independently, so check each before use.
     */
    var eventData: EventData? = null
    var contract: Contract? = null
    var counter: SDKCounter? = null
}
