/*
 * Builds inspection data for the most recent event and its contract only, and returns it through
 * the callback. Like the list job, it holds the SyncLock semaphore for the whole run, rejects an
 * invalidated or not-installed card first, and picks the payload by network id. Unlike the list
 * job, it applies no travel-duration check, and a failed code generation is reported as an error
 * instead of being skipped.
 */
package eu.zensarel.ticketingandroidlibrary

import app.dalrelix.CardStatusHelper
import app.container.DatabaseHolder
import app.support.reportException
import app.sync.SyncLock
import eu.zensarel.ticketingandroidlibrary.library.entities.InspectionTariff
import eu.zensarel.ticketingandroidlibrary.library.entities.shared.ErrorResponse
import eu.zensarel.ticketingandroidlibrary.library.entities.shared.LibraryCallback
import ticket.result.ProcessingResult
import ticket.result.TicketCodeGenerator

class LastInspectionTariffJob(
    private val callback: LibraryCallback<InspectionTariff, ErrorResponse>
){
    suspend fun execute() {
        // Released in finally, so each early return below gives the permit back.
        SyncLock.semaphore.acquire()
        try {
            if (CardStatusHelper.isInvalidated()) {
                callback.onError(ErrorResponse(4401))
                return
            }

            if (CardStatusHelper.isNotInstalled()){
                callback.onError(ErrorResponse(4400))
                return
            }

            // Event and contract arrive together as one bundle; a null bundle, a null event or a
            // null contract each maps to error 50.
            val lastBundle = DatabaseHolder.instance!!.eventDataRepository.getLastEventAndContract()

            if (lastBundle == null) {
                callback.onError(ErrorResponse(50))
                return
            }

            lastBundle.eventData?:run{
                callback.onError(ErrorResponse(50))
                return
            }

            lastBundle.contract?:run{
                callback.onError(ErrorResponse(50))
                return
            }
            // The contract is known to be non-null here; the elvis only turns a null serial number
            // into an empty string.
            val contractSerialNumber = lastBundle.contract?.contractSerialNumber ?: ""
            when(lastBundle.eventData!!.eventNetworkId){
                // De Lijn
                3 ->{
                    // Falls back to an empty list if the element getter yields null.
                    var data = lastBundle.eventData?.getDelijnInspectionElements() ?: ArrayList()
                    callback.onSuccess(
                        InspectionTariff(
                        networkId = lastBundle.eventData!!.eventNetworkId,
                        delijnInspectionElements = data,
                        contractSerialNumber = contractSerialNumber
                    ))
                }

                // SNCB
                1 -> {
                    var data = lastBundle.eventData?.getSncbInspectionElements() ?: ArrayList()
                    callback.onSuccess(InspectionTariff(
                        networkId = lastBundle.eventData!!.eventNetworkId,
                        sncbInspectionElements = data,
                        contractSerialNumber = contractSerialNumber
                    ))
                }

                2 -> {
                    callback.onSuccess(
                        InspectionTariff(
                            networkId = lastBundle.eventData!!.eventNetworkId,
                            contractSerialNumber = contractSerialNumber
                        )
                    )
                }

                else -> {
                    // The repository bundle is passed straight to the generator, whereas the list
                    // job assembles a fresh EventBundle.
                    val qrCodeResult = TicketCodeGenerator.generateTicketCode(lastBundle)
                    if(qrCodeResult == ProcessingResult.SUCCESS){
                        val ticketString = qrCodeResult.message ?: ""
                        callback.onSuccess(
                            InspectionTariff(
                                networkId = lastBundle.eventData!!.eventNetworkId,
                                tecQrCodeInspectionElement = ticketString,
                                contractSerialNumber = contractSerialNumber
                            ))
                    }else if(qrCodeResult == ProcessingResult.ERROR){
                        // Uses the error carried by the result, or a default ErrorResponse when
                        // the result carries none.
                        callback.onError(qrCodeResult.error?:ErrorResponse())
                        return
                    }

                }
            }

        } catch (error: Exception) {
            // This runs before the finally, so the callback is invoked while the permit is still
            // held.
            callback.onError(ErrorResponse())
            error.reportException()
        } finally {
            SyncLock.semaphore.release()
        }
    }
}
