/*
 * Pairs the database StartupInfo entity with an array of transport application elements under the
 * same wire names as CardInformation, but loads nothing itself; both default to null.
 */
package eu.zensarel.ticketingandroidlibrary.library.entities.swagger

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import eu.zensarel.ticketingandroidlibrary.library.database.startupinfo.entities.StartupInfo

class CreateCardInformation(
    @Expose
    @SerializedName("start-upinfo")
    var startUpInfo: StartupInfo? = null,
    @Expose
    @SerializedName("transport-application-list")
    var transportApplicationList: Array<TransportApplicationElement>? = null
)
