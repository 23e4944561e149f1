/*
 * Holds one add-on public key with the start and end of its validity, mapped by Gson from
 * hyphenated JSON names.
 */
package eu.zensarel.ticketingandroidlibrary.addons.common.apicalls.domain.entities

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class AddOnKey(
    @Expose
    @SerializedName("public-key")
    var publicKey: String = "",

    @Expose
    @SerializedName("valid-at")
    var startValidityDate: String = "",

    @Expose
    @SerializedName("expire-at")
    var endValidityDate: String = ""
)
