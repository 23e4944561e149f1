package app.config2

/**
 * Fixed values; nothing in this object changes them at runtime.
 */
internal object AppConfig {
    val appId = "d_g_pss"

    /**
     * The trailing slash makes relative endpoint paths resolve under v1/.
     */
    val baseUrl: String = "https://api.ticketing.example/v1/"

    val debugMode: Boolean = false

    val fallbackText: String = ""

    val fallbackValue: String = ""
}
