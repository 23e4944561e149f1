package eu.zensarel.ticketingandroidlibrary.zones.entities

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
* Zone domain entity
* @property id It is the zone identity
* @property label It is the name of Zone
*/
data class Zone(
    @SerializedName("id")
    @Expose
    var id: Int? = 0,

    @SerializedName("label")
    @Expose
    var label: String? = "") {

    /**
     * A null id or label is printed as the text "null", since that is how StringBuilder.append
     * handles null values.
     */
    override fun toString(): String {
        val sb = StringBuilder()
        sb.append("Zone(")
        sb.append("id=").append(id)
        sb.append(", label=").append(label)
        sb.append(')')
    return sb.toString()
    }
}
