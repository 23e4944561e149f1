/*
 * Builds the customer-id and serial-number block for request headers, with Gson writing both under
 * the exposed names.
 */
package eu.zensarel.ticketingandroidlibrary.library.entities.swagger

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

import app.container.DatabaseHolder

import security.prefs.EncryptedPrefsStore

class HMPInfo(
    customerId: String = "",
    serialNumber: String = ""
) {

    @Expose
    @SerializedName("customer-id")
    var customerId: String = customerId

    @Expose
    @SerializedName("serial-number")
    var serialNumber: String = serialNumber

    init {
        // The argument is always overwritten; the result is empty when the prefs store has no
        // instance or no stored value.
        this.customerId = EncryptedPrefsStore.holder.instance?.loadValue("customerId") ?: ""
        // The serial-number argument is kept only when there is no current transport file.
        DatabaseHolder.getInstance().transportRepository.getCurrentTransportFile()?.let {
            this.serialNumber = it.serialNumber
        }
    }
}
