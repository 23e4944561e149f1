/*
 * Looks up the tariff in use from the most recent stored event and its contract, and reports the
 * result through the callback. lookup() holds the shared SyncLock semaphore for its whole run. It
 * checks the card status, reads the last event with its contract, resolves the contract's tariff,
 * and confirms that the tariff's travel duration, counted from the first validation, has not yet
 * run out. A missing record or an ended validity gives ErrorResponse(60), and an exception gives a
 * default ErrorResponse and is reported.
 */
package eu.zensarel.ticketingandroidlibrary

import app.dalrelix.CardStatusHelper
import app.container.DatabaseHolder
import app.mapping.toTariff
import app.support.checkDebugMode
import app.support.parseDate
import app.support.reportException
import app.sync.SyncLock
import eu.zensarel.ticketingandroidlibrary.library.entities.shared.ErrorResponse
import eu.zensarel.ticketingandroidlibrary.library.entities.shared.InUseTariff
import eu.zensarel.ticketingandroidlibrary.library.entities.shared.LibraryCallback
import org.joda.time.DateTime
import org.joda.time.Period
import transport.toTimeParts
import java.util.Date
import java.util.concurrent.TimeUnit

internal class InUseTariffLookup(
    private val callback: LibraryCallback<InUseTariff, ErrorResponse>,
) {

    /**
     * Each path ends in one callback call and a return; on the normal paths nothing useful is
     * returned to the caller.
     */
    suspend fun lookup() {
        var error: ErrorResponse? = null
        var success: InUseTariff? = null

        // Acquired before the try so that the finally block releases only a permit this call
        // actually holds; the early returns below still pass through that release.
        SyncLock.semaphore.acquire()
        try {


            "DEMARRAGE DE LA FONCTION GET IN USE TARIFF".checkDebugMode()

            // The invalidated check runs first, so a card that matches both checks gets 4401 and
            // not 4400, and neither case reaches the database.
            if (CardStatusHelper.isInvalidated()) {
                callback.onError(ErrorResponse(4401));
                return;
            }

            if (CardStatusHelper.isNotInstalled()) {
                callback.onError(ErrorResponse(4400));
                return;
            }

            // FETCHING EVENT DATA REPOSITORY REPO OBJECT
            val eventDataRepository =
                    DatabaseHolder.instance!!.getEventDataRepository()

            // Fetching Tariff REPO Object
            val tariffRepository =
                    DatabaseHolder.instance!!.getTariffRepository()


            // Fetching Articles REPO Object
            DatabaseHolder.instance!!.getArticleRepository()


            // A missing last event, contract, tariff or event record all give the same
            // ErrorResponse(60), so the caller cannot tell these cases apart.
            val lastEventData =
                    eventDataRepository
                            .getLastEventAndContract()
            if (lastEventData == null) {
                "IMPOSSIBLE DE TROUVER LE DERNIER EVENEMENT ET LE DERNIER CONTRAT DANS LA BASE".checkDebugMode()
                error = ErrorResponse(60)
                callback.onError(error!!)
                return
            }
            "DERNIER EVENEMENT ET DERNIER CONTRAT TROUVÉ DANS LA BASE".checkDebugMode()

            val contract = lastEventData.contract

            if (contract == null) {
                error = ErrorResponse(60)
                callback.onError(error!!)
                return
            }

            val tariff = tariffRepository.getTariffFor(
                    contract.contractTariffId,
                    contract.contractTariffProvider
            )

            if (tariff == null) {
                error = ErrorResponse(60)
                callback.onError(error!!)
                return
            }


            val lastEvent = lastEventData.eventData
            if (lastEvent == null) {
                error = ErrorResponse(60)
                callback.onError(error!!)
                return
            }


            // Validity is measured from the first validation, while the elapsed period below is
            // measured from the latest one.
            val firstEventDataDateTime = (lastEvent.eventDataFirstDateStamp + lastEvent.eventDataFirstTimeStamp).parseDate()

            "FIRST VALIDATION DATE ${firstEventDataDateTime.time}".checkDebugMode()

            val lastEventDataDateTime =
                    (lastEvent.eventDateStamp + lastEvent.eventTimeStamp).parseDate()

            "LAST VALIDATION DATE ${lastEventDataDateTime.time}".checkDebugMode()

            // Time since the last validation; for example, 125000 ms becomes a Period of 2 minutes
            // and 5 seconds before it is passed to toTimeParts.
            val period: Period =
                    Period(DateTime.now().millis - lastEventDataDateTime.time)


            // For example, a first validation at 10:00 with a travelDuration of 90 gives an end of
            // 11:30. A null travelDuration counts as 0 minutes, so the end equals the first
            // validation and any later time counts as expired.
            val endValidityDate: Date =
                    Date(
                            firstEventDataDateTime.time + TimeUnit.MINUTES.toMillis(tariff.travelDuration?.toLong()?:0)
                    )

            "END VALIDITY DATE ${endValidityDate.time}".checkDebugMode()
            val now = Date()
            // Strictly after, so a lookup made at exactly the end instant is still treated as
            // valid.
            if ((now.after(endValidityDate))) {
                // here, it will go if the travel duration ended
                "DATE AFTER END VALIDITY DATE ${endValidityDate.time}".checkDebugMode()

                error = ErrorResponse(60)
                callback.onError(error!!)
                return

            }


            // The journey count is the stored total plus one. The interchange passenger value is
            // the stored count (null taken as 0) plus one only when eventCode is 22, and 0
            // otherwise.
            success = InUseTariff(
                    tariff.toTariff(),
                    contract.contractSerialNumber,
                    firstEventDataDateTime,
                    lastEventDataDateTime,
                    lastEvent.eventNetworkId,  // network id
                    lastEvent.eventServiceProvider, // Service provider
                    lastEvent.eventCode, // Event code
                    lastEvent.eventTotalJourneys + 1,
                    lastEvent.eventLocationId,
                    lastEvent.eventRouteNumber,
                    lastEvent.eventJourneyRun,
                    lastEvent.eventDeviceId,
                    lastEvent.eventDestination,
                    if (lastEvent.eventCode == 22)
                        (lastEvent.eventInterchangePassengers ?: 0) + 1
                    else 0,
                    lastEvent.eventDataFirstLocation,
                    period.toTimeParts()
            )
            callback.onSuccess(success!!)
            return
        } catch (e: Exception) {
            // something went wrong
            callback.onError(ErrorResponse())
            // A null DatabaseHolder.instance also lands here through its !! dereference, so it is
            // reported as the generic error.
            e.reportException()
        } finally {
            SyncLock.semaphore.release()
        }
    }
}
