/*
 * Holds a counter as a last validity date and a journey count. Gson maps them to hyphenated JSON
 * keys, and either field may be null.
 */
package eu.zensarel.ticketingandroidlibrary.counters.entities

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class SDKCounterTypeAsDateAndNumberOfJourneys {

    @Expose
    @SerializedName("last-validity-date")
    var counterDate:String? = ""

    @Expose
    @SerializedName("journeys-number")
    var counterValue: Int?  = 0

    constructor(
        counterDate:String? = "",
        counterValue:Int?   = 0
    ) {
        this.counterDate  = counterDate
        this.counterValue = counterValue
    }
}
