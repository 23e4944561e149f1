/*
 * Seven string fields describing chip, application and software details, each exposed to Gson and
 * defaulting to empty. As a data class, two instances are equal only when all seven match.
 */
package eu.zensarel.ticketingandroidlibrary.library.entities.swagger

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class StartupInfo (
    @Expose
    @SerializedName("modification")
    var modifications: String = "",

    @Expose
    @SerializedName("chip-type")
    var chipType: String = "",

    @Expose
    @SerializedName("application-type")
    var applicationType: String = "",

    @Expose
    @SerializedName("application-sub-type")
    var applicationSubType: String = "",

    @Expose
    @SerializedName("software-issuer")
    var softwareIssuer: String = "",

    @Expose
    @SerializedName("software-version")
    var softwareVersion: String = "",

    @Expose
    @SerializedName("software-revision")
    var softwareRevision: String = ""
)
