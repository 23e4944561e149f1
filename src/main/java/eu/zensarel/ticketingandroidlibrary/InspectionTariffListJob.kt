/*
 * Collects inspection data for every stored event whose travel window has not yet closed, and
 * hands the whole list to the callback in one call. The job holds the shared SyncLock semaphore
 * for the entire run and rejects an invalidated or not-installed card first. It then walks all
 * event records, matches each one to its contract by pointer, looks up that contract's tariff, and
 * builds an InspectionTariff whose payload depends on the event's network id. The callback then
 * gets success with a non-empty array, error 50 for an empty list, or error 1 when an exception
 * escapes.
 */
package eu.zensarel.ticketingandroidlibrary

import app.dalrelix.CardStatusHelper
import app.container.DatabaseHolder
import app.eventdata.validation.EventBundle
import app.support.parseDate
import app.support.reportException
import app.sync.SyncLock
import eu.zensarel.ticketingandroidlibrary.library.entities.InspectionTariff
import eu.zensarel.ticketingandroidlibrary.library.entities.shared.ErrorResponse
import eu.zensarel.ticketingandroidlibrary.library.entities.shared.LibraryCallback
import ticket.result.ProcessingResult
import ticket.result.TicketCodeGenerator
import java.util.Date
import java.util.concurrent.TimeUnit

/**
 * Holds only the callback; every result or error of an execute run is reported through it rather
 * than returned.
 */
class InspectionTariffListJob(
    private val callback: LibraryCallback<Array<InspectionTariff>, ErrorResponse>
) {
    suspend fun execute() {
        // Set in the catch so the error callback can be sent outside the try, after the finally
        // has released the permit.
        var failed = false
        // Suspends until a permit is free, so execute must run in a coroutine; the finally block
        // releases the permit on every path, including the early returns.
        SyncLock.semaphore.acquire()
        try {

            // The card state is checked before any database access; invalidation is tested first,
            // so a card that is both invalidated and not installed gets 4401.
            if (CardStatusHelper.isInvalidated()) {
                callback.onError(ErrorResponse(4401))
                return
            }

            if (CardStatusHelper.isNotInstalled()) {
                callback.onError(ErrorResponse(4400))
                return
            }

            val preValidInspectionDatas = arrayListOf<InspectionTariff>()
            // DatabaseHolder.instance is asserted non-null; if it is unset, the exception lands in
            // the catch and the caller gets error 1.
            val eventDatas = DatabaseHolder.instance!!.eventDataRepository.getAllEventDatas()
            eventDatas.forEach { eventData ->
                val contracts = DatabaseHolder.instance!!.contractsRepository.getAllContracts()
                // Matches contractId against the event's contractPointer; events with no matching
                // contract are skipped, and when there are duplicates only the first match
                // supplies the tariff.
                val contract = contracts.filter { it.contractId == eventData.contractPointer }
                if (contract.isNotEmpty()) {
                    val tariff = DatabaseHolder.instance!!.tariffRepository.getTariffFor(contract.first().contractTariffId, contract.first().contractTariffProvider)
                    // A null tariff drops the event without any error.
                    tariff?.let { tariff ->
                        val stampAsDate =
                            (eventData.eventDataFirstDateStamp + eventData.eventDataFirstTimeStamp).parseDate()
                        // Validity ends at the first stamp plus travelDuration minutes, e.g. a
                        // stamp of 10:00 with travelDuration 90 gives 11:30; a null duration
                        // counts as 0, so the window ends at the stamp itself.
                        val tariffAsDate = Date(
                            stampAsDate.time + TimeUnit.MINUTES.toMillis(
                                tariff.travelDuration?.toLong() ?: 0
                            )
                        )
                        val nowAsDate = Date()

                        // The end instant is inclusive: at exactly 11:30 the event still counts,
                        // and one millisecond later it is dropped.
                        val isValid = !nowAsDate.after(tariffAsDate)
                        if (isValid) {
                            // The network id selects the payload: 3 and 1 carry their own element
                            // lists, 2 carries only the serial number, and any other id gets a
                            // generated ticket code.
                            when (eventData.eventNetworkId) {
                                // De Lijn
                                3 -> {
                                    var data = eventData.getDelijnInspectionElements()
                                    preValidInspectionDatas.add(InspectionTariff(networkId = eventData.eventNetworkId,
                                        delijnInspectionElements = data,
                                        contractSerialNumber = contract.firstOrNull()?.contractSerialNumber ?: ""))
                                }

                                // SNCB
                                1 -> {
                                    var data = eventData.getSncbInspectionElements()
                                    preValidInspectionDatas.add(InspectionTariff(networkId = eventData.eventNetworkId,
                                        sncbInspectionElements = data,
                                        contractSerialNumber = contract.firstOrNull()?.contractSerialNumber ?: ""))
                                }

                                2 -> {
                                    preValidInspectionDatas.add(InspectionTariff(networkId = eventData.eventNetworkId,
                                        contractSerialNumber = contract.firstOrNull()?.contractSerialNumber ?: ""))
                                }

                                else -> {
                                    val bundle = EventBundle()
                                    bundle.eventData = eventData
                                    bundle.contract = contract.first()
                                    // Events whose code generation does not return SUCCESS are
                                    // left out without reporting an error.
                                    val qrCodeResult = TicketCodeGenerator.generateTicketCode(bundle)
                                    if(qrCodeResult == ProcessingResult.SUCCESS){
                                        val ticketString = qrCodeResult.message ?: ""
                                        preValidInspectionDatas.add(
                                            InspectionTariff(
                                                networkId = eventData.eventNetworkId,
                                                tecQrCodeInspectionElement = ticketString,
                                                contractSerialNumber = bundle.contract?.contractSerialNumber ?: ""
                                            ))
                                    }

                                }
                            }

                        }
                    }
                }
            }

            // An empty list, whether no events exist or none is still within its window, is
            // reported as error 50 rather than as an empty success.
            if(preValidInspectionDatas.isEmpty()){
                callback.onError(ErrorResponse(50))
            }else{
                callback.onSuccess(preValidInspectionDatas.toTypedArray())
            }


        } catch (error: Exception) {
            error.reportException()
            failed = true
        } finally {
            SyncLock.semaphore.release()
        }
        // On failure the caller is notified only after the lock has been released
        if (failed) {
            callback.onError(ErrorResponse(1))
        }
    }
}
