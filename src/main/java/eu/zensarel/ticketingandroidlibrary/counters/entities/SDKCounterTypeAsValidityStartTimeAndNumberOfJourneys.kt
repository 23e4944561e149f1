/*
 * Pairs a validity start time with a counter value. Here the value is a string, unlike the Int
 * journey count in the Gson-mapped classes.
 */
package eu.zensarel.ticketingandroidlibrary.counters.entities

class SDKCounterTypeAsValidityStartTimeAndNumberOfJourneys {

    var counterValidityStartTime:String = ""
    var counterValue:String             = ""

    constructor(counterValidityStartTime:String = "",
                counterValue:String             = ""
                ) {
        this.counterValidityStartTime = counterValidityStartTime
        this.counterValue             = counterValue
    }


}
