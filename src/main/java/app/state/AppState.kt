package app.state

import android.content.Context
import android.net.ConnectivityManager

/**
 * The library is ready while the device has a connected network: calls that need the server
 * answer error 5 otherwise.
 */
object AppState {
    private var connectivityManager: ConnectivityManager? = null

    fun initialize(context: Context) {
        connectivityManager =
            context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager?
    }

    /**
     * False until initialize has run.
     */
    fun isReady(): Boolean {
        @Suppress("DEPRECATION")
        return connectivityManager?.activeNetworkInfo?.isConnected == true
    }
}
