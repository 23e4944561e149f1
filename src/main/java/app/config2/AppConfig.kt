package app.config2

/**
 * Fixed values; nothing in this object changes them at runtime.
 */
internal object AppConfig {
    val appId = "d_g_pss"

    /**
     * The trailing slash makes relative endpoint paths resolve under v1/. The system property
     * ticketing.baseUrl points it at another server (such as the replacement on this machine).
     */
    val baseUrl: String = System.getProperty("ticketing.baseUrl") ?: "https://api.ticketing.example/v1/"

    val debugMode: Boolean = false

    val cardTokenKey: String = ""

    val encryptedPrefsFileName: String = ""
}
