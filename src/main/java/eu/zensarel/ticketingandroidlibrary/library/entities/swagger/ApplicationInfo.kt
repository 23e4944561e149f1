/*
 * Carries login credentials, passphrase, language, version and service id as JSON fields.
 * Construction reloads login, password, passphrase and version from the encrypted preference store
 * through the context reference, overwriting those arguments. Language and serviceId keep their
 * passed or default values.
 */
package eu.zensarel.ticketingandroidlibrary.library.entities.swagger

import android.content.Context
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import security.prefs.EncryptedPrefsStore
import java.lang.ref.WeakReference
import java.util.Locale

class ApplicationInfo(

    @Expose
    @SerializedName("login")
    var login: String? = "",
    @Expose
    @SerializedName("password")
    var password: String? = "",
    @Expose
    @SerializedName("passphrase")
    var passphrase: String? = "",
    @Expose
    @SerializedName("language")
    var language: String? = Locale.getDefault().language,
    @Expose
    @SerializedName("version")
    var version: String? = "1.0.3-Production-Android-BMC",
    @Expose
    @SerializedName("service-id")
    var serviceId: Int? = 0,
    private val weakReference: WeakReference<Context>
) {
    init {
       // Stored values replace whatever was passed to the constructor
       this.login = EncryptedPrefsStore(weakReference).loadValue("login")
       // Each read builds a new store over the same weak reference.
       this.password = EncryptedPrefsStore(weakReference).loadValue("password")
       this.passphrase = EncryptedPrefsStore(weakReference).loadValue("passphrase")
       // The key is "versionName", not "version", so the hard-coded default string is replaced by
       // whatever the store returns for that key.
       this.version = EncryptedPrefsStore(weakReference).loadValue("versionName")
    }
}
