/*
 * Wraps a counter's reverse value, which is kept as a string rather than a number and serialized
 * by Gson under "counter-reverse-value".
 */
package eu.zensarel.ticketingandroidlibrary.counters.entities

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class SDKCounterTypeAsReverseNumberOfJourney {

    @Expose
    @SerializedName("counter-reverse-value")
    var counterReverseValue: String = ""

    constructor(counterReverseValue: String = "") {
        this.counterReverseValue = counterReverseValue
    }

}
