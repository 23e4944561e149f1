/*
 * Models the server's reply to a barcode request: its returned data plus a list of DelijnBarCode
 * entries.
 */
package eu.zensarel.ticketingandroidlibrary.addons.delijn.apicalls.domain.entities

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import eu.zensarel.ticketingandroidlibrary.library.entities.swagger.ReturnedData
import java.util.ArrayList

/**
 * The list starts empty when the key is absent, but an explicit JSON null still sets it to null,
 * so callers must check for null.
 */
data class GetDelijnBarCodeServerResponse(

    @get:JvmName("getReturnedData")
    @Expose @SerializedName("returned-data")
    val returnedData: ReturnedData? = null,

    @Expose @SerializedName("delijn-barcodes")
    val delijnBarCodes: ArrayList<DelijnBarCode>? = ArrayList())
