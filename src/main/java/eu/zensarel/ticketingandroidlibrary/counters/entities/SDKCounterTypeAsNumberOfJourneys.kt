/*
 * Wraps one non-null journey count, which Gson reads and writes under the "journeys-number" key
 * and which defaults to zero.
 */
package eu.zensarel.ticketingandroidlibrary.counters.entities

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class SDKCounterTypeAsNumberOfJourneys {

    @Expose
    @SerializedName("journeys-number")
    var journeysNumber: Int = 0

    constructor(journeysNumber: Int = 0) {
        this.journeysNumber = journeysNumber
    }


}
