package eu.zensarel.ticketingandroidlibrary

import app.dalrelix.CardStatusHelper
import app.container.DatabaseHolder
import mapping.toTariff
import support.checkDebugMode
import support.parseDate
import support.reportException
import app.sync.SyncLock
import eu.zensarel.ticketingandroidlibrary.library.entities.shared.ErrorResponse
import eu.zensarel.ticketingandroidlibrary.library.entities.shared.InUseTariff
import eu.zensarel.ticketingandroidlibrary.library.entities.shared.LibraryCallback
import org.joda.time.DateTime
import org.joda.time.Period
import transport.toTimeParts
import java.util.Date
import java.util.concurrent.TimeUnit

/**
 * Lists the tariff of every stored event whose contract and tariff are stored and whose validity
 * has not ended. The callback gets one call per lookup.
 */
internal class InUseTariffsLookup(
    private val callback: LibraryCallback<Array<InUseTariff>, ErrorResponse>,
) {

    suspend fun lookup() {
        var error: ErrorResponse? = null
        var success: Array<InUseTariff>? = null
        
        try {
            // Released in finally, so early returns and exceptions both free the shared semaphore.
            SyncLock.semaphore.acquire()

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


            for (eventData in allEventData) {


                // Contracts are reloaded for each event. An event matches a contract whose id
                // equals its contract pointer, and with several matches the first is used.
                val allContracts =
                        DatabaseHolder.instance!!.getContractsRepository()
                                .getAllContracts()

                val filteredContract = allContracts.filter {
                    it.getContractId() == eventData.getContractPointer()
                }
                // Events with no matching contract or tariff, or already expired, are skipped
                // rather than reported.
                if (filteredContract.isEmpty())
                    continue

                val tariff = DatabaseHolder.instance!!.getTariffRepository()
                        .getTariffFor(
                                filteredContract.first().getContractTariffId(),
                                filteredContract.first().getContractTariffProvider()
                        )

                if (tariff == null) {
                    continue
                }


                val firstEventDataDateTime = parseDate(
                        eventData.getEventDataFirstDateStamp() + eventData.getEventDataFirstTimeStamp()
                )

                checkDebugMode("FIRST VALIDATION DATE ${firstEventDataDateTime.time}")

                val lastEventDataDateTime =
                        parseDate(eventData.getEventDateStamp() + eventData.getEventTimeStamp())

                checkDebugMode("LAST VALIDATION DATE ${lastEventDataDateTime.time}")

                val period: Period =
                        Period(DateTime.now().millis - lastEventDataDateTime.time)


                // Validity starts at the first validation. A first validation at 10:00 with a
                // 90-minute travel duration ends at 11:30, and a null duration ends it at the
                // first validation.
                val endValidityDate: Date =
                        Date(
                                firstEventDataDateTime.time + TimeUnit.MINUTES.toMillis(tariff.getTravelDuration()?.toLong()?:0)
                        )

                checkDebugMode("END VALIDITY DATE ${endValidityDate.time}")
                val now = Date()
                // after() is strict, so at the exact end instant the event still counts.
                if ((now.after(endValidityDate))) {
                    // here, it will go if the travel duration ended
                    checkDebugMode("DATE AFTER END VALIDITY DATE ${endValidityDate.time}")
                    continue

                }


                // The journey count is one above the stored total. Interchange passengers are
                // counted only for event code 22, with null taken as 0.
                inUseTariffs.add(
                        InUseTariff(
                                toTariff(tariff),
                                filteredContract.first().getContractSerialNumber(),
                                firstEventDataDateTime,
                                lastEventDataDateTime,
                                eventData.getEventNetworkId(),  // network id
                                eventData.getEventServiceProvider(), // Service provider
                                eventData.getEventCode(), // Event code
                                eventData.getEventTotalJourneys() + 1,
                                eventData.getEventLocationId(),
                                eventData.getEventRouteNumber(),
                                eventData.getEventJourneyRun(),
                                eventData.getEventDeviceId(),
                                eventData.getEventDestination(),
                                if (eventData.getEventCode() == 22)
                                    (eventData.getEventInterchangePassengers() ?: 0) + 1
                                else 0,
                                eventData.getEventDataFirstLocation(),
                                toTimeParts(period)
                        )
                )
            }


            // When no event survives, the caller gets error 60, not an empty array.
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
            reportException(e)
        } finally {
            SyncLock.semaphore.release()
        }


        if (error != null) {
            callback.onError(error!!)
        }
    }
}
