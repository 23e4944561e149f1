/*
 * Models the barcode reply: the returned-data block plus the list of barcodes.
 */
package eu.zensarel.ticketingandroidlibrary.addons.sncb.apicalls.domain.entities

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

import eu.zensarel.ticketingandroidlibrary.library.entities.swagger.ReturnedData

import java.util.ArrayList

data class GetSncbBarCodeServerResponse(
    @Expose
    @SerializedName("returned-data")
    val returnedData: ReturnedData? = null,
    @Expose
    @SerializedName("sncb-barcodes") val sncbBarCodes: ArrayList<SncbBarCode>? = arrayListOf(),
)
