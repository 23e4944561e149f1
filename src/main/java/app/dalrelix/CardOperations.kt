/*
 * Runs three server-driven card operations (invalidation, contract push and card update) as
 * blocking calls through the install gateway, copies the returned data into the local repositories
 * and reports each outcome through sendExecutionResult. Every method follows the same path:
 * readiness check, gateway call with the service id and language from the shared SdkSettings
 * instance, HTTP and body check through CardStatusHelper, then an executionCode check before any
 * write. ApiFactory.instance and DatabaseHolder.instance must be set before a call, because the
 * non-null assertions throw otherwise. Any exception is caught and reported, and in that case no
 * execution result is sent.
 */
package app.dalrelix

import app.api.ApiFactory
import app.years.CardOperation
import app.dalrelix.ExecutionResultSender.sendExecutionResult
import app.config.SdkSettings
import app.container.DatabaseHolder
import app.state.AppState
import app.support.MapperProvider
import app.support.reportException
import garmevo.toContract
import eu.zensarel.ticketingandroidlibrary.library.api.acknowledge.entities.ExecutionResultCode
import eu.zensarel.ticketingandroidlibrary.library.api.acknowledge.entities.ExecutionResultStep
import eu.zensarel.ticketingandroidlibrary.library.database.environmentAndHolder.entities.EnvironmentAndHolder
import eu.zensarel.ticketingandroidlibrary.library.database.eventData.entities.EventData
import eu.zensarel.ticketingandroidlibrary.library.database.transport.entities.TransportStatusEnum

internal object CardOperations {
    // Creates the settings singleton on first use
    private fun sdkSettings(): SdkSettings {
        if (SdkSettings.instance == null) {
            SdkSettings.instance = SdkSettings()
        }
        // The assertion cannot fail here because the branch above assigns instance whenever it is
        // null, so all three operations share one settings object.
        return SdkSettings.instance!!
    }

    /**
     * Asks the server to invalidate the card and, on executionCode 0, stores the returned holder,
     * contracts, event data and counters before marking the transport status as invalidated.
     */
    fun invalidateCard() {
        try {
            // Returning here sends no execution result, so callers get no FAILURE report when the
            // app is not ready.
            if (!AppState.isReady()) {
                return
            }

            // If the factory is not initialised, this throws inside the try, and the catch at the
            // bottom only reports the exception.
            val installGateway = ApiFactory.instance!!.createInstallGateway()
            val call = installGateway.invalidateCard(
                sdkSettings().getServiceId(),
                sdkSettings().getLanguage()
            )
            // Retrofit's execute blocks the calling thread until the response arrives.
            val response = call.execute()
            // A failed HTTP status or a missing body both end with FAILURE, using the same step
            // and operation codes as the other failure branches of this method.
            if (!CardStatusHelper.isResponseSuccessful(response)) {
                sendExecutionResult(
                    ExecutionResultCode.FAILURE.code,
                    ExecutionResultStep.CARD_INVALIDATION.step,
                    CardOperation.INVALIDATE.code,
                    null,
                    20
                )
                return
            }
            // isResponseSuccessful has already checked the body, so this fallback mainly gives
            // resp a non-null type; it still reports FAILURE if body() returns null.
            val resp = response.body() ?: run {
                sendExecutionResult(
                    ExecutionResultCode.FAILURE.code,
                    ExecutionResultStep.CARD_INVALIDATION.step,
                    CardOperation.INVALIDATE.code,
                    null,
                    20
                )
                return
            }
            val execCode = resp.returnedData?.executionCode
            // Only an explicit zero counts as success: a missing returnedData, a null code or, for
            // example, code 3 all take the else branch and report FAILURE without writing
            // anything.
            if (execCode != null && execCode == 0) {
                val fileTransportDTOList = resp.applicationTransportList
                if (fileTransportDTOList != null) {
                    // Each transport entry is written in list order, and a throw partway through
                    // leaves the earlier writes in place with no result sent.
                    for (fileTransportDTO in fileTransportDTOList) {
                        val holder = fileTransportDTO.envAndHolderInformation
                        if (holder != null) {
                            val hRepo = DatabaseHolder.instance!!.environmentAndHolderRepository
                            val entity = MapperProvider.mapper.map(
                                holder,
                                EnvironmentAndHolder::class.java
                            )
                            // The transport's own serviceId wins, and the settings' service id is
                            // used only when that field is null.
                            hRepo.insertOrUpdate(
                                entity,
                                fileTransportDTO.serviceId ?: sdkSettings().getServiceId()
                            )
                        }
                        val cList = fileTransportDTO.contractList
                        if (cList != null) {
                            for (c in cList) {
                                val cRepo = DatabaseHolder.instance!!.contractsRepository
                                // Contracts go through toContract, while event data and holder
                                // information go through the shared mapper.
                                cRepo.updateContract(c.toContract())
                            }
                        }
                        val eList = fileTransportDTO.eventDataList
                        if (eList != null) {
                            for (e in eList) {
                                val eRepo = DatabaseHolder.instance!!.eventDataRepository
                                eRepo.updateEventData(
                                    MapperProvider.mapper.map(e, EventData::class.java)
                                )
                            }
                        }
                        val counters = fileTransportDTO.counterList
                        if (counters != null) {
                            for (counter in counters) {
                                val cRepo = DatabaseHolder.instance!!.countersRepository
                                cRepo.updateCounter(counter)
                            }
                        }
                    }
                }
                // The status changes only on this success path and only after every transport
                // entry has been written, so a throw during those writes leaves the status
                // unchanged.
                val trRepo = DatabaseHolder.instance!!.transportRepository
                trRepo.updateStatusForTransportEntity(
                    TransportStatusEnum.INVALIDATE.code
                )
                sendExecutionResult(
                    ExecutionResultCode.SUCCESS.code,
                    ExecutionResultStep.CARD_INVALIDATION.step,
                    CardOperation.INVALIDATE.code,
                    null,
                    20
                )
            } else {
                sendExecutionResult(
                    ExecutionResultCode.FAILURE.code,
                    ExecutionResultStep.CARD_INVALIDATION.step,
                    CardOperation.INVALIDATE.code,
                    null,
                    20
                )
            }
        } catch (e: Exception) {
            // Exceptions from the network call, the mapper or the repositories all end here.
            e.reportException()
        }
    }

    /**
     * Fetches pushed contracts from the server and stores contracts, event data and counters taken
     * directly from the response, with no holder step and no transport status change.
     */
    fun pushContract() {
        try {
            if (!AppState.isReady()) {
                return
            }

            val installGateway = ApiFactory.instance!!.createInstallGateway()
            val call = installGateway.pushContract(
                sdkSettings().getServiceId(),
                sdkSettings().getLanguage()
            )
            val response = call.execute()
            if (!CardStatusHelper.isResponseSuccessful(response)) {
                sendExecutionResult(
                    ExecutionResultCode.FAILURE.code,
                    ExecutionResultStep.PUSH_CONTRACT.step,
                    CardOperation.PUSH_CONTRACT.code,
                    null,
                    20
                )
                return
            }
            val resp = response.body() ?: run {
                sendExecutionResult(
                    ExecutionResultCode.FAILURE.code,
                    ExecutionResultStep.PUSH_CONTRACT.step,
                    CardOperation.PUSH_CONTRACT.code,
                    null,
                    20
                )
                return
            }
            val execCode = resp.returnedData?.executionCode
            // As in invalidateCard, only a code of exactly zero leads to the repository writes and
            // a SUCCESS result.
            if (execCode != null && execCode == 0) {
                val cList = resp.contractList
                if (cList != null) {
                    for (c in cList) {
                        val cRepo = DatabaseHolder.instance!!.contractsRepository
                        cRepo.updateContract(c.toContract())
                    }
                }
                val eList = resp.eventDataList
                if (eList != null) {
                    for (e in eList) {
                        val eRepo = DatabaseHolder.instance!!.eventDataRepository
                        eRepo.updateEventData(
                            MapperProvider.mapper.map(e, EventData::class.java)
                        )
                    }
                }
                val counters = resp.counterList
                if (counters != null) {
                    for (counter in counters) {
                        val cRepo = DatabaseHolder.instance!!.countersRepository
                        cRepo.updateCounter(counter)
                    }
                }
                // SUCCESS is sent only after all three lists have been written; a null list is
                // simply skipped.
                sendExecutionResult(
                    ExecutionResultCode.SUCCESS.code,
                    ExecutionResultStep.PUSH_CONTRACT.step,
                    CardOperation.PUSH_CONTRACT.code,
                    null,
                    20
                )
            } else {
                sendExecutionResult(
                    ExecutionResultCode.FAILURE.code,
                    ExecutionResultStep.PUSH_CONTRACT.step,
                    CardOperation.PUSH_CONTRACT.code,
                    null,
                    20
                )
            }
        } catch (e: Exception) {
            e.reportException()
        }
    }

    /**
     * Follows the same path as invalidateCard, including the per-transport holder, contract, event
     * and counter writes, but leaves the transport status as it is.
     */
    fun updateCard() {
        try {
            if (!AppState.isReady()) {
                return
            }

            val installGateway = ApiFactory.instance!!.createInstallGateway()
            val call = installGateway.updateCard(
                sdkSettings().getServiceId(),
                sdkSettings().getLanguage()
            )
            val response = call.execute()
            if (!CardStatusHelper.isResponseSuccessful(response)) {
                sendExecutionResult(
                    ExecutionResultCode.FAILURE.code,
                    ExecutionResultStep.CARD_UPDATE.step,
                    CardOperation.UPDATE_CARD.code,
                    null,
                    20
                )
                return
            }
            val resp = response.body() ?: run {
                sendExecutionResult(
                    ExecutionResultCode.FAILURE.code,
                    ExecutionResultStep.CARD_UPDATE.step,
                    CardOperation.UPDATE_CARD.code,
                    null,
                    20
                )
                return
            }
            val execCode = resp.returnedData?.executionCode
            if (execCode != null && execCode == 0) {
                val fileTransportDTOList = resp.applicationTransportList
                if (fileTransportDTOList != null) {
                    for (fileTransportDTO in fileTransportDTOList) {
                        val holder = fileTransportDTO.envAndHolderInformation
                        if (holder != null) {
                            val hRepo = DatabaseHolder.instance!!.environmentAndHolderRepository
                            val entity = MapperProvider.mapper.map(
                                holder,
                                EnvironmentAndHolder::class.java
                            )
                            // serviceId falls back to the settings value in the same way as in
                            // invalidateCard.
                            hRepo.insertOrUpdate(
                                entity,
                                fileTransportDTO.serviceId ?: sdkSettings().getServiceId()
                            )
                        }

                        val cList = fileTransportDTO.contractList
                        if (cList != null) {
                            for (c in cList) {
                                val cRepo = DatabaseHolder.instance!!.contractsRepository
                                cRepo.updateContract(c.toContract())
                            }
                        }
                        val eList = fileTransportDTO.eventDataList
                        if (eList != null) {
                            for (ev in eList) {
                                val eRepo = DatabaseHolder.instance!!.eventDataRepository
                                eRepo.updateEventData(
                                    MapperProvider.mapper.map(ev, EventData::class.java)
                                )
                            }
                        }
                        val counters = fileTransportDTO.counterList
                        if (counters != null) {
                            for (counter in counters) {
                                val cRepo = DatabaseHolder.instance!!.countersRepository
                                cRepo.updateCounter(counter)
                            }
                        }
                    }
                }
                // Reported even when applicationTransportList is null, because success depends
                // only on the execution code.
                sendExecutionResult(
                    ExecutionResultCode.SUCCESS.code,
                    ExecutionResultStep.CARD_UPDATE.step,
                    CardOperation.UPDATE_CARD.code,
                    null,
                    20
                )
            } else {
                sendExecutionResult(
                    ExecutionResultCode.FAILURE.code,
                    ExecutionResultStep.CARD_UPDATE.step,
                    CardOperation.UPDATE_CARD.code,
                    null,
                    20
                )
            }
        } catch (e: Exception) {
            // Reported exceptions end the call silently, and no execution result is sent.
            e.reportException()
        }
    }

}
