/*
 * Models the JSON reply of the server-data call. Gson maps each hyphenated key onto a field.
 * Because every parameter has a default, Kotlin generates a no-arg constructor, so keys missing
 * from the reply keep the default values.
 */
package eu.zensarel.ticketingandroidlibrary.addons.stib.apicalls.domain.entities

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import eu.zensarel.ticketingandroidlibrary.library.entities.swagger.ReturnedData

data class GetStibValidationServerDataResponse(
    @SerializedName("returned-data")
    @Expose
    val returnedData: ReturnedData? = null,
    @SerializedName("barcode-data-list")
    @Expose
    var barCodeDataList: ArrayList<BarCodeDataEntity> = arrayListOf(),
    @SerializedName("secrets")
    @Expose
    var stibSecretsResponseFromApi: StibSecretsResponseFromApi? = null
)
