/*
 * Collects the stored statuses for the given transaction ids and posts them in one request to the
 * sales gateway, with a dump built for the TRANSACTION_STATUS operation. Ids with no stored status
 * are skipped, so the array sent can be empty. The response is not inspected, and errors are only
 * reported.
 */
package app.dalrelix

import app.api.ApiFactory
import app.years.CardOperation
import app.config.SdkSettings
import app.container.DatabaseHolder
import app.state.AppState
import app.support.reportException
import eu.zensarel.ticketingandroidlibrary.library.database.transaction.entities.TransactionStatusDbEntity
import eu.zensarel.ticketingandroidlibrary.validation.entities.SDKDump

/**
 * Sends transaction statuses to the sales gateway.
 * The request runs synchronously on the calling thread.
 */
fun sendTransactionStatuses(transactionIdList: Array<String>) {
    try {
        // When the app state is not ready, the function returns silently without sending anything.
        if(!AppState.isReady()){
            return
        }
        val transactionStatuses = mutableListOf<TransactionStatusDbEntity>()
        for (transactionId in transactionIdList) {
            // There is one repository lookup per id, so a repeated id is looked up and added once
            // for each time it appears.
            DatabaseHolder.instance!!.transactionStatusRepository.getTransactionStatusForTransactionId(transactionId)
                ?.let { transactionStatuses.add(it) }
        }
        ApiFactory.instance!!.createSalesGateway().sendTransactionStatus(
            SdkSettings.instance!!.getServiceId(),
            SdkSettings.instance!!.getLanguage(),
            transactionStatuses.toTypedArray(),
            SdkDumpBuilder.buildDump(CardOperation.TRANSACTION_STATUS.code) ?: SDKDump()
        ).execute()
    } catch (e: Exception) {
        e.reportException()
    }
}
