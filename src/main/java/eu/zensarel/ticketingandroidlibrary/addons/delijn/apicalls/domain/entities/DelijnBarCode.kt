/*
 * Holds one barcode entry that Gson reads from the JSON keys named in each @SerializedName, with
 * every value kept as a plain string.
 */
package eu.zensarel.ticketingandroidlibrary.addons.delijn.apicalls.domain.entities

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * Every parameter has a default, so Kotlin generates a no-arg constructor that Gson can use, and a
 * key missing from the JSON leaves its field as an empty string.
 */
data class DelijnBarCode(

    @Expose @SerializedName("activation-time")
    var activationTime: String = "",

    @Expose @SerializedName("valid-to-time")
    var validToTime: String = "",

    @Expose @SerializedName("barcode")
    var barCode: String = "",

    @Expose @SerializedName("uuid")
    var uuid: String = "",

    @Expose @SerializedName("contract-reference")
    var contractReference: String = "")
