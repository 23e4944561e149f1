package eu.zensarel.ticketingandroidlibrary

import addon.validity.findCurrentKey
import app.api.ApiFactory
import app.dalrelix.CardStatusHelper
import app.config.SdkPreferences
import app.config.SdkSettings
import app.support.reportException
import app.sync.SyncLock
import eu.zensarel.ticketingandroidlibrary.addons.common.apicalls.domain.entities.AddOnKey
import eu.zensarel.ticketingandroidlibrary.library.entities.shared.ErrorResponse
import eu.zensarel.ticketingandroidlibrary.library.entities.shared.LibraryCallback

/**
 * Fetches the add-on keys from the backend and returns the key stored for the given [networkId].
 */
internal suspend fun SDKService.fetchAddOnKey(
    callback: LibraryCallback<AddOnKey, ErrorResponse>,
    networkId: Int
) {
    // Held for the whole call so other SyncLock users wait; the finally block releases it on
    // every early return as well.
    SyncLock.semaphore.acquire()
    try {
        // Pre-checks
        if (CardStatusHelper.isInvalidated()) {
            callback.onError(ErrorResponse(4401))
            return
        }
        if (CardStatusHelper.isNotInstalled()) {
            callback.onError(ErrorResponse(4400))
            return
        }

        val commonAddonGateway = ApiFactory.instance!!.createCommonAddonGateway()
        val language: String = SdkSettings.instance!!.getLanguage()
        val customerId = SdkPreferences.instance.getRemoteCustomerId()

        val response = commonAddonGateway.getAddOnKeysServerData(
            serviceId = SdkSettings.instance!!.getServiceId(),
            language= language,
            remoteCustomerReference=customerId
        )

        // Basic response validations
        if (response == null) {
            callback.onError(ErrorResponse(5))
            return
        }
        val returnedData = response.returnedData
        // A response without returnedData is accepted; only a present block with a missing or
        // non-zero execution code is an error.
        if (returnedData != null) {
            val executionCode = returnedData.executionCode
            if (executionCode == null || executionCode != 0) {
                callback.onError(ErrorResponse(5))
                return
            }
        }

        // Persist full add-on keys payload
        SdkPreferences.instance.saveAddOnKeys(response)

        // Pick the key for the requested network from the stored payload
        val loaded = SdkPreferences.instance.loadAddOnKeys()
        // The key is read back from the stored payload, not the response, and looked up by the id
        // as text (network 12 looks up "12").
        val addOnKey = loaded?.addOnKeys?.get(networkId.toString())
            ?.let { it.findCurrentKey() }
        // 6404 covers both no entry for this network and no key chosen by the validator.
        if (addOnKey == null) {
            callback.onError(ErrorResponse(6404))
            return
        }

        // Success
        callback.onSuccess(addOnKey)
    } catch (e: Exception) {
        e.reportException()
        callback.onError(ErrorResponse(5))
    } finally {
        SyncLock.semaphore.release()
    }
}
