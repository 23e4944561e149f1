/*
 * Pairs a validity start time with counterRFU. Both are plain strings that default to empty and
 * carry no Gson annotations.
 */
package eu.zensarel.ticketingandroidlibrary.counters.entities

class SDKCounterTypeAsValidityStartDate {

    var counterValidityStartTime:String = ""
    var counterRFU:String               = ""

    constructor(counterValidityStartTime:String = ""
                ,counterRFU:String = ""

    ) {
        this.counterValidityStartTime = counterValidityStartTime
        this.counterRFU               = counterRFU
    }

}
