/*
 * Pairs a validity start time with a season day count. Both are strings that default to empty, and
 * unlike the journey counters they carry no Gson annotations.
 */
package eu.zensarel.ticketingandroidlibrary.counters.entities

class SDKCounterTypeAsValidityStartTimeAndNumberOfDays {

    var counterValidityStartTime:String = ""
    var counterSeasonDays:String        = ""

    constructor(
        counterValidityStartTime:String   = "",
        counterSeasonDays:String          = ""
    ) {
        this.counterValidityStartTime = counterValidityStartTime
        this.counterSeasonDays        = counterSeasonDays
    }


}
