/*
 * Holds stateless helpers that check Retrofit responses and the status of the current transport
 * file. The response checks treat a null response, a non-2xx status and a null body alike, while
 * the status checks swallow repository exceptions and return false.
 */
package app.dalrelix

import app.container.DatabaseHolder
import app.support.reportException
import eu.zensarel.ticketingandroidlibrary.library.database.transport.entities.TransportStatusEnum
import eu.zensarel.ticketingandroidlibrary.library.entities.shared.ErrorResponse
import eu.zensarel.ticketingandroidlibrary.library.entities.shared.LibraryCallback
import retrofit2.Response

internal object CardStatusHelper {
    /**
     * Returns true only for a successful response with a body; otherwise it passes
     * ErrorResponse(5) to the callback, if one is given, and returns false.
     */
    fun <T, V> checkResponse(
        response: Response<T>?,
        callback: LibraryCallback<V, ErrorResponse>?
    ): Boolean {
        if (response == null) {
            callback?.onError(ErrorResponse(5))
            return false
        }
        if (!response.isSuccessful || response.body() == null) {
            callback?.onError(ErrorResponse(5))
            return false
        }
        return true
    }

    fun isNotInstalled(): Boolean {
        return try {
            val mainTransport = DatabaseHolder.instance!!.transportRepository.getCurrentTransportFile()
            // When no transport file is stored, the status falls back to NOT_INSTALLED, so
            // isNotInstalled returns true.
            val status = mainTransport?.status ?: TransportStatusEnum.NOT_INSTALLED.code
            status == TransportStatusEnum.NOT_INSTALLED.code
        } catch (e: Exception) {
            // A repository failure yields false, which callers cannot tell apart from an installed
            // card.
            e.reportException()
            false
        }
    }

    fun isInvalidated(): Boolean {
        return try {
            val mainTransport = DatabaseHolder.instance!!.transportRepository.getCurrentTransportFile()
            // A missing transport file is mapped to the NOT_INSTALLED code before it is compared
            // with INVALIDATE.
            val status = mainTransport?.status ?: TransportStatusEnum.NOT_INSTALLED.code
            status == TransportStatusEnum.INVALIDATE.code
        } catch (e: Exception) {
            e.reportException()
            false
        }
    }

    fun <T> isResponseSuccessful(response: Response<T>?): Boolean {
        if (response == null || !response.isSuccessful || response.body() == null) {
            return false
        }
        return true
    }
}
