/*
 * Runs the tariff-load step of a card reload for one transaction while holding a permit of
 * SyncLock's semaphore for the whole run. It checks card state and token availability, processes
 * pending actions, calls the sales gateway's loadTariff, and on success stores a purchase history
 * entry plus the returned contracts, counters and event data through the DatabaseHolder
 * repositories. Every failure path writes FAILURE for the transaction id to the transaction status
 * repository. Failures after the network call also send a FAILURE execution result for the
 * TARIFF_LOAD step. Success is reported through ExecutionResultSender rather than straight to the
 * callback.
 */
package eu.zensarel.ticketingandroidlibrary

import app.api.ApiFactory
import app.dalrelix.CardStatusHelper
import app.dalrelix.ExecutionResultSender
import app.config.SdkSettings
import app.container.DatabaseHolder
import app.pending.TokenRefresher
import app.session.PendingActionProcessor
import app.support.MapperProvider
import app.support.reportException
import app.sync.SyncLock
import app.years.CardOperation
import codes.ErrorCodeMapper
import garmevo.toContract
import eu.zensarel.ticketingandroidlibrary.counters.entities.SDKCounter
import eu.zensarel.ticketingandroidlibrary.library.api.acknowledge.entities.ExecutionResultCode
import eu.zensarel.ticketingandroidlibrary.library.api.acknowledge.entities.ExecutionResultStep
import eu.zensarel.ticketingandroidlibrary.library.database.purchasedhistory.entities.PurchasedHistory
import eu.zensarel.ticketingandroidlibrary.library.database.transaction.entities.TransactionStateEnum
import eu.zensarel.ticketingandroidlibrary.library.database.transaction.entities.TransactionStatusDbEntity
import eu.zensarel.ticketingandroidlibrary.library.entities.shared.ErrorResponse
import eu.zensarel.ticketingandroidlibrary.library.entities.shared.LibraryCallback
import eu.zensarel.ticketingandroidlibrary.tariff.entities.SDKTariff

suspend fun loadTariffAndSync(
    transactionId: String,
    callback: LibraryCallback<Int, ErrorResponse>,
    authorizationNumber: String,
    paymentMethod: Int,
) {
    // The permit is acquired outside the try, so a failed acquire never reaches the release in
    // finally. Every return inside the try still passes through finally, so each early exit gives
    // the permit back.
    SyncLock.semaphore.acquire()
    try {
        // Each of these early failures writes FAILURE for this transaction and reports a mapped
        // error code. Unlike the failures after the network call, they send no execution result.
        if (CardStatusHelper.isInvalidated()) {
            DatabaseHolder.instance!!.transactionStatusRepository.insertOrUpdateTransationStatusFor(
                TransactionStatusDbEntity(
                    transactionId = transactionId,
                    transactionState = TransactionStateEnum.FAILURE.code
                )
            )
            callback.onError(ErrorResponse(ErrorCodeMapper.errorCodeFor(4)))
            return
        }

        if (CardStatusHelper.isNotInstalled()) {
            DatabaseHolder.instance!!.transactionStatusRepository.insertOrUpdateTransationStatusFor(
                TransactionStatusDbEntity(
                    transactionId = transactionId,
                    transactionState = TransactionStateEnum.FAILURE.code
                )
            )
            callback.onError(ErrorResponse(ErrorCodeMapper.errorCodeFor(3)))
            return
        }

        // This runs before the token check and before the card status is read a second time, so
        // the checks that follow see any state these actions change.
        PendingActionProcessor.treatPendingActions()

        // A missing token fails the transaction with the code mapped from 2, before any gateway
        // call is made.
        if (!TokenRefresher.isTokenAvailable()) {
            DatabaseHolder.instance!!.transactionStatusRepository.insertOrUpdateTransationStatusFor(
                TransactionStatusDbEntity(
                    transactionId = transactionId,
                    transactionState = TransactionStateEnum.FAILURE.code
                )
            )
            callback.onError(ErrorResponse(ErrorCodeMapper.errorCodeFor(2)))
            return
        }

        // These are the same two checks as at the top, repeated after pending actions and the
        // token check. The gateway is only called if the card is still valid and installed at this
        // point.
        if (CardStatusHelper.isInvalidated()) {
            DatabaseHolder.instance!!.transactionStatusRepository.insertOrUpdateTransationStatusFor(
                TransactionStatusDbEntity(
                    transactionId = transactionId,
                    transactionState = TransactionStateEnum.FAILURE.code
                )
            )
            callback.onError(ErrorResponse(ErrorCodeMapper.errorCodeFor(4)))
            return
        }

        if (CardStatusHelper.isNotInstalled()) {
            DatabaseHolder.instance!!.transactionStatusRepository.insertOrUpdateTransationStatusFor(
                TransactionStatusDbEntity(
                    transactionId = transactionId,
                    transactionState = TransactionStateEnum.FAILURE.code
                )
            )
            callback.onError(ErrorResponse(ErrorCodeMapper.errorCodeFor(3)))
            return
        }

        // This is a blocking execute() call. A network or I/O exception here goes to the catch
        // block, which records the failure.
        val response = ApiFactory.instance!!.createSalesGateway().loadTariff(
            serviceId = SdkSettings.instance!!.getServiceId(),
            language = SdkSettings.instance!!.getLanguage(),
            authorizationNumber = authorizationNumber,
            transactionId = transactionId,
            paymentMethodId = paymentMethod
        ).execute()

        // When checkResponse rejects the response, this path calls no onError itself; the callback
        // is handed to checkResponse together with the response.
        if (!CardStatusHelper.checkResponse(response, callback)) {
            DatabaseHolder.instance!!.transactionStatusRepository.insertOrUpdateTransationStatusFor(
                TransactionStatusDbEntity(
                    transactionId = transactionId,
                    transactionState = TransactionStateEnum.FAILURE.code
                )
            )
            ExecutionResultSender.sendExecutionResult(
                SendCardExecutionResultCommandResult = ExecutionResultCode.FAILURE.code,
                step = ExecutionResultStep.TARIFF_LOAD.step,
                dumpType = CardOperation.RELOAD.code
            )
            return
        }

        // Whenever the body is present, the let block evaluates to Unit, which is non-null, so the
        // run branch below only handles a null body.
        response.body()?.let {
            // A missing execution result is treated as success
            if (it.returnedData != null) {
                val executionCode = it.returnedData?.executionCode
                // Any non-zero or null code fails. For example, executionCode 7 reports errorCode
                // 7, while a null code falls back to the code mapped from 1.
                if (executionCode == null || executionCode != 0) {
                    DatabaseHolder.instance!!.transactionStatusRepository.insertOrUpdateTransationStatusFor(
                        TransactionStatusDbEntity(
                            transactionId = transactionId,
                            transactionState = TransactionStateEnum.FAILURE.code
                        )
                    )
                    ExecutionResultSender.sendExecutionResult(
                        SendCardExecutionResultCommandResult = ExecutionResultCode.FAILURE.code,
                        step = ExecutionResultStep.TARIFF_LOAD.step,
                        dumpType = CardOperation.RELOAD.code
                    )
                    val errorCode = it.returnedData?.executionCode
                        ?: ErrorCodeMapper.errorCodeFor(1)
                    callback.onError(ErrorResponse(errorCode = errorCode))
                    return
                }
            }
        } ?: run {
            // For a null body, FAILURE is recorded and sent, and the callback gets an
            // ErrorResponse with its default values.
            DatabaseHolder.instance!!.transactionStatusRepository.insertOrUpdateTransationStatusFor(
                TransactionStatusDbEntity(
                    transactionId = transactionId,
                    transactionState = TransactionStateEnum.FAILURE.code
                )
            )
            ExecutionResultSender.sendExecutionResult(
                SendCardExecutionResultCommandResult = ExecutionResultCode.FAILURE.code,
                step = ExecutionResultStep.TARIFF_LOAD.step,
                dumpType = CardOperation.RELOAD.code
            )
            callback.onError(ErrorResponse())
            return
        }

        // This point is reached only with a non-null body whose returnedData is null or has
        // executionCode 0, so the !! holds here.
        with(response.body()!!) {
            // Contracts with priority 15 are left out of the purchase history tariffs. Every
            // contract, including those, is still written back below.
            val notHealthCard = contractList.filter { it.contractPriority != 15 }

            // The purchase date comes from contractList.first(), which throws on an empty list.
            // That exception lands in the catch and turns the whole load into a failure.
            DatabaseHolder.instance!!.purchasedHistoryRepository.insertPurchasedHistory(
                PurchasedHistory(
                    transactionId = transactionId,
                    serviceId = SdkSettings.instance!!.getServiceId(),
                    purchaseDate = contractList.first().contractValidityInfoSaleDate,
                    tariffs = notHealthCard.map {
                        // A tariff that the local repository does not have becomes a default
                        // SDKTariff, so the array keeps one entry per kept contract.
                        DatabaseHolder.instance!!.tariffRepository.getTariffFor(
                            it.contractTariffId,
                            it.contractTariffProvider
                        ) ?: SDKTariff()
                    }.toTypedArray(),
                    authorizationNumber = authorizationNumber,
                    amount = 0,
                    paymentMethod = paymentMethod
                ).apply {
                    // amount starts at 0 and adds the price of each tariff's first article. For
                    // example, tariffs priced 150 and 200 plus one with no articles give 350.
                    tariffs.forEach {
                        if (it.articles?.firstOrNull() != null) {
                            this.amount += it.articles?.firstOrNull()?.price ?: 0
                        }
                    }
                }
            )

            contractList.forEach {
                DatabaseHolder.instance!!.contractsRepository.updateContract(it.toContract())
            }
            // Counters get this service id set on the response object before it is mapped to
            // SDKCounter and saved. Event data is stamped the same way and saved as is.
            counterList.forEach {
                it.serviceId = SdkSettings.instance!!.getServiceId()
                DatabaseHolder.instance!!.countersRepository.updateCounter(
                    MapperProvider.mapper.map(
                        it,
                        SDKCounter::class.java
                    )
                )
            }
            eventDataList.forEach {
                it.serviceId = SdkSettings.instance!!.getServiceId()
                DatabaseHolder.instance!!.eventDataRepository.updateEventData(it)
            }

            // No transaction status is written on success here. The transaction id and the
            // caller's callback go to TransactionStatusCallback.
            ExecutionResultSender.sendExecutionResult(
                SendCardExecutionResultCommandResult = ExecutionResultCode.SUCCESS.code,
                step = ExecutionResultStep.TARIFF_LOAD.step,
                actionData = transactionId,
                dumpType = CardOperation.RELOAD.code,
                apiCallback = TransactionStatusCallback(transactionId, callback)
            )
        }
    } catch (e: Exception) {
        // Any exception from the steps above ends here, including one thrown after the purchase
        // history was already saved. FAILURE is recorded and sent, the callback gets a default
        // ErrorResponse, and the exception is reported. If one of these calls throws, the rest are
        // skipped, but finally still releases the permit.
        DatabaseHolder.instance!!.transactionStatusRepository.insertOrUpdateTransationStatusFor(
            TransactionStatusDbEntity(
                transactionId = transactionId,
                transactionState = TransactionStateEnum.FAILURE.code
            )
        )
        ExecutionResultSender.sendExecutionResult(
            SendCardExecutionResultCommandResult = ExecutionResultCode.FAILURE.code,
            step = ExecutionResultStep.TARIFF_LOAD.step,
            dumpType = CardOperation.RELOAD.code
        )
        callback.onError(ErrorResponse())
        e.reportException()
    } finally {
        SyncLock.semaphore.release()
    }
}
