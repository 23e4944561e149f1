/*
 * Handles the result of an in-use tariff lookup and turns it into a bar code request for one
 * passenger of one contract. On success it finds the tariff whose contract serial number matches
 * and checks the passenger rank against that tariff's passenger count. When the rank fits, it
 * hands the caller RelayHub.relay and asks the service to generate the bar code for the given
 * duration. Exceptions thrown by the caller's callback are reported, not propagated.
 */
package eu.zensarel.ticketingandroidlibrary

import app.cache.RelayHub
import app.support.reportException
import com.jakewharton.rxrelay3.BehaviorRelay
import eu.zensarel.ticketingandroidlibrary.library.entities.shared.ErrorResponse
import eu.zensarel.ticketingandroidlibrary.library.entities.shared.InUseTariff
import eu.zensarel.ticketingandroidlibrary.library.entities.shared.LibraryCallback
import java.util.concurrent.TimeUnit

class BarCodeGenerationCallback(
    private val passengerRank: Int,
    private val callback: LibraryCallback<BehaviorRelay<String>, ErrorResponse>,
    private val service: SDKService,
    private val contractSerialNumber: String,
    private val duration: Long,
    private val timeUnit: TimeUnit
) : LibraryCallback<Array<InUseTariff>, ErrorResponse> {
    /**
     * Lookup errors go straight to the caller. Any exception the caller's handler throws is
     * reported here, so it never escapes this callback.
     */
    override fun onError(error: ErrorResponse) {
        try {
            callback.onError(error)
        } catch (e: Exception) {
            e.reportException()
        }
    }

    override fun onSuccess(response: Array<InUseTariff>) {
        try {
            try {
                // Clears RelayHub.disposables before a new request starts. A failure here is
                // reported, and the request still goes on.
                RelayHub.disposables.clear()
            } catch (e: Exception) {
                e.reportException()
            }
            if (response.any { it.contractSerialNumber == contractSerialNumber }) {
                // Since any has already matched, first finds an element. If serial numbers repeat,
                // the earliest tariff in the array is used.
                response.first {
                    it.contractSerialNumber == contractSerialNumber
                }.let {
                    // A rank fits when it is at most numberOfPassengers. For example, rank 2 on a
                    // 2-passenger tariff passes, while rank 3 gets error 8000.
                    if (it.numberOfPassengers >= passengerRank) {
                        if (service.checkIfStibBarCodeIsAvailableFor(contractSerialNumber, passengerRank)) {
                            callback.onSuccess(RelayHub.relay)
                        } else {
                            callback.onError(ErrorResponse(50))
                        }
                        // Generation is requested whenever the rank fits, in both branches of the
                        // availability check, after the callback has been answered.
                        service.generateStibBarCodeFor(contractSerialNumber, passengerRank, duration, timeUnit)
                    } else {
                        callback.onError(ErrorResponse(8000))
                    }
                }
            } else {
                // A missing contract gets the same code, 50, as an unavailable bar code.
                callback.onError(ErrorResponse(50))
            }
        } catch (e: Exception) {
            e.reportException()
        }
    }
}
