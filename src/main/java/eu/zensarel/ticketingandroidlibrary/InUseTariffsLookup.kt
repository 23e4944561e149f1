/*
 * Collects every stored event whose contract and tariff can be resolved and whose travel duration
 * has not yet run out, and returns them as an array through the callback. lookup() holds the
 * shared SyncLock semaphore while it scans the events. Events with no matching contract, no tariff
 * or an ended validity are skipped rather than failing the call. An empty result gives
 * ErrorResponse(60). An exception is reported and turned into ErrorResponse(1), which is delivered
 * only after the semaphore has been released.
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

internal class InUseTariffsLookup(
    private val callback: LibraryCallback<Array<InUseTariff>, ErrorResponse>,
) {

    /**
     * Success and the early errors are delivered from inside the lock; the exception case is
     * delivered after the finally block.
     */
    suspend fun lookup() {
        var error: ErrorResponse? = null
        var success: Array<InUseTariff>? = null
        
        // Acquired outside the try so the finally block releases only a permit this call holds,
        // including on the early returns.
        SyncLock.semaphore.acquire()
        try {

            // Checked before any repository access; a card that is both invalidated and not
            // installed gets 4401.
            if (CardStatusHelper.isInvalidated()) {
                callback.onError(ErrorResponse(4401));
                return;
            }

            if (CardStatusHelper.isNotInstalled()) {
                callback.onError(ErrorResponse(4400));
                return;
            }

            val inUseTariffs = mutableListOf<InUseTariff>()


            // for every event, keep it only if its contract and tariff are stored
            // and its validity has not ended yet

            val allEventData =
                    DatabaseHolder.instance!!.getEventDataRepository()
                            .getAllEventDatas()


            // The contract list is fetched again on every pass, so each event is matched against
            // the repository's current contents.
            for (eventData in allEventData) {


                val allContracts =
                        DatabaseHolder.instance!!.contractsRepository
                                .getAllContracts()

                // Matches the event's contractPointer against contractId. If several contracts
                // match, only the first one is used for both the tariff and the serial number.
                val filteredContract = allContracts.filter {
                    it.contractId == eventData.contractPointer
                }
                if (filteredContract.isEmpty())
                    continue

                val tariff = DatabaseHolder.instance!!.getTariffRepository()
                        .getTariffFor(
                                filteredContract.first().contractTariffId,
                                filteredContract.first().contractTariffProvider
                        )

                if (tariff == null) {
                    continue
                }


                // The window starts at the event's first validation, while the period below starts
                // at its latest validation.
                val firstEventDataDateTime = (eventData.eventDataFirstDateStamp + eventData.eventDataFirstTimeStamp).parseDate()

                "FIRST VALIDATION DATE ${firstEventDataDateTime.time}".checkDebugMode()

                val lastEventDataDateTime =
                        (eventData.eventDateStamp + eventData.eventTimeStamp).parseDate()

                "LAST VALIDATION DATE ${lastEventDataDateTime.time}".checkDebugMode()

                val period: Period =
                        Period(DateTime.now().millis - lastEventDataDateTime.time)


                // For example, a first validation at 08:00 with a travelDuration of 45 ends at
                // 08:45. A null duration counts as 0 minutes, so the event is skipped as soon as
                // the current time passes its first validation.
                val endValidityDate: Date =
                        Date(
                                firstEventDataDateTime.time + TimeUnit.MINUTES.toMillis(tariff.travelDuration?.toLong()?:0)
                        )

                "END VALIDITY DATE ${endValidityDate.time}".checkDebugMode()
                val now = Date()
                if ((now.after(endValidityDate))) {
                    // here, it will go if the travel duration ended
                    "DATE AFTER END VALIDITY DATE ${endValidityDate.time}".checkDebugMode()
                    continue

                }


                // Fields are built as in the single lookup: the total journeys plus one, and the
                // interchange passengers plus one only for eventCode 22.
                inUseTariffs.add(
                        InUseTariff(
                                tariff.toTariff(),
                                filteredContract.first().contractSerialNumber,
                                firstEventDataDateTime,
                                lastEventDataDateTime,
                                eventData.eventNetworkId,  // network id
                                eventData.eventServiceProvider, // Service provider
                                eventData.eventCode, // Event code
                                eventData.eventTotalJourneys + 1,
                                eventData.eventLocationId,
                                eventData.eventRouteNumber,
                                eventData.eventJourneyRun,
                                eventData.eventDeviceId,
                                eventData.eventDestination,
                                if (eventData.eventCode == 22)
                                    (eventData.eventInterchangePassengers ?: 0) + 1
                                else 0,
                                eventData.eventDataFirstLocation,
                                period.toTimeParts()
                        )
                )
            }


            // Having no events, or having every event filtered out, both end in this error.
            if (inUseTariffs.isEmpty()) {
                callback.onError(ErrorResponse(60))
                return
            }

            success = inUseTariffs.toTypedArray()
            callback.onSuccess(success!!)
            return
        } catch (e: Exception) {
            // something went wrong
            error = ErrorResponse(1)
            e.reportException()
        } finally {
            SyncLock.semaphore.release()
        }


        // On the normal paths error stays null, because they return from inside the try, so only
        // the catch path reaches this call.
        if (error != null) {
            callback.onError(error!!)
        }
    }
}
