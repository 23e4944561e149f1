/*
 * Server reply to the add-on key request, pairing the returned data with lists of AddOnKey grouped
 * under string keys.
 */
package eu.zensarel.ticketingandroidlibrary.addons.common.apicalls.domain.entities

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

import eu.zensarel.ticketingandroidlibrary.library.entities.swagger.ReturnedData

import java.util.ArrayList
import java.util.HashMap

/**
 * An instance built without arguments has an empty keys map rather than null.
 */
data class GetAddOnKeysFromServerResponse(

    @Expose
    @SerializedName("returned-data")
    val returnedData: ReturnedData? = null,

    @Expose
    @SerializedName("keys")
    var addOnKeys: HashMap<String, ArrayList<AddOnKey>> = hashMapOf()

)
