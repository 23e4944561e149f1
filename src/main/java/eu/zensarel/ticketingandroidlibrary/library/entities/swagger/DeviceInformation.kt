package eu.zensarel.ticketingandroidlibrary.library.entities.swagger

import android.content.Context
import android.os.Build
import android.provider.Settings

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

import java.lang.ref.WeakReference

/**
 * The field arguments never survive: the init block overwrites every field, so callers get the
 * current device's values whatever they pass. The context gives the device's ANDROID_ID.
 */
class DeviceInformation(
    manufacturer: String? = null,
    model: String? = null,
    product: String? = null,
    board: String? = null,
    id: String? = null,
    os: String? = null,
    osVersion: String? = null,
    weakReference: WeakReference<Context>? = null
) {

    @Expose
    @SerializedName("manufacturer")
    var manufacturer: String? = manufacturer

    @Expose
    @SerializedName("model")
    var model: String? = model

    @Expose
    @SerializedName("product")
    var product: String? = product

    @Expose
    @SerializedName("board")
    var board: String? = board

    @Expose
    @SerializedName("id")
    var id: String? = id

    @Expose
    @SerializedName("os")
    var os: String? = os

    @Expose
    @SerializedName("os-version")
    var osVersion: String? = osVersion

    // The passed values are always replaced by the current device's data
    init {
        this.manufacturer = Build.MANUFACTURER
        this.model = Build.MODEL
        this.product = Build.PRODUCT
        this.board = Build.BOARD
        this.id = weakReference?.get()?.let { Settings.Secure.getString(it.contentResolver, Settings.Secure.ANDROID_ID) }
        this.os = "android"
        // The user-visible release string, such as "13", not the numeric API level.
        this.osVersion = Build.VERSION.RELEASE
    }
}
