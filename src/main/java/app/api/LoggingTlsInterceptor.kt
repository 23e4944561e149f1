/*
 * Logs the TLS version and cipher suite of each response that passes through the OkHttp chain,
 * framed by rows of asterisks. Any failure while logging is reported and swallowed, so the
 * response from the chain is returned as is.
 */
package app.api

import app.support.logDebug
import app.support.reportException
import okhttp3.Interceptor
import okhttp3.Response

class LoggingTlsInterceptor : Interceptor {
    fun logTlsDetails(response: Response?) {
        if (response != null) {
            try {
            // The handshake is null for plain HTTP responses, so nothing is logged for those.
            response.handshake?.let { handshake ->
                val cipherSuite = handshake.cipherSuite
                val tlsVersion = handshake.tlsVersion
                "**************************************************".logDebug()
                "TLS: $tlsVersion, CipherSuite: $cipherSuite".logDebug()
                "**************************************************".logDebug()
                }

            } catch (e: Exception) {
                e.reportException()
            }
        }
    }

    override fun intercept(chain: Interceptor.Chain): Response {
        val response = chain.proceed(chain.request())

        try {
            logTlsDetails(response)
        } catch (e: Exception) {
            e.reportException()
        }

        return response
    }
}
