/*
 * Groups application and HMP details into a request header for Gson. Only the two exposed
 * properties are serialized; the context, service id and language only feed the ApplicationInfo
 * default, and HMPInfo() reads stored values when the header is built.
 */
package eu.zensarel.ticketingandroidlibrary.library.entities.swagger

import android.content.Context

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

import java.lang.ref.WeakReference

class Header(
    private val weakReference: WeakReference<Context>,
    private val serviceId: Int?,
    private val language: String,

    @Expose
    @SerializedName("application-info")
    val applicationInfo: ApplicationInfo = ApplicationInfo(null,null,null,language,null,serviceId,weakReference),

    @Expose
    @SerializedName("hmp-info")
    val hmpInfo: HMPInfo = HMPInfo()
)
