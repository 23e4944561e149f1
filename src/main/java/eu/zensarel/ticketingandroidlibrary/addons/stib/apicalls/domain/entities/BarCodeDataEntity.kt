/*
 * Gson-mapped pair of a barcode data string and a counter reference, defaulting to an empty string
 * and zero when absent.
 */
package eu.zensarel.ticketingandroidlibrary.addons.stib.apicalls.domain.entities

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class BarCodeDataEntity (
    @SerializedName("barcode-data")
    @Expose
    var barCodeData : String = "",

    @SerializedName("counter-reference")
    @Expose
    var counterValueReference : Int = 0,
)
