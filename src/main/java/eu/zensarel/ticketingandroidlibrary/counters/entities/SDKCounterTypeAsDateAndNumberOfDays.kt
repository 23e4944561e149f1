/*
 * Holds a counter's season day count and season date, both kept as strings that default to empty.
 */
package eu.zensarel.ticketingandroidlibrary.counters.entities

class SDKCounterTypeAsDateAndNumberOfDays {

    var counterSeasonDays: String = ""
    var counterSeasonDate: String = ""

    constructor(
        counterSeasonDays: String = "",
        counterSeasonDate: String = ""
    ) {
        this.counterSeasonDays = counterSeasonDays
        this.counterSeasonDate = counterSeasonDate
    }


}
