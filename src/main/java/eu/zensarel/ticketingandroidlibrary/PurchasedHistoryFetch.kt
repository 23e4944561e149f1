/*
 * Loads the stored purchase history and returns it to the caller as PurchasedTariff objects. fetch
 * holds SyncLock.semaphore for its whole run, and finally releases it even when a step throws. It
 * answers 4401 or 4400 when CardStatusHelper reports the card as invalidated or not installed, and
 * it checks both before and after PendingActionProcessor runs pending actions. Otherwise it reads
 * the purchases for the current service id and maps each one, using the matching record from the
 * tariff repository where tariff ids match. Exceptions are only reported, so on failure the
 * callback is not called.
 */
package eu.zensarel.ticketingandroidlibrary

import app.config.SdkSettings
import app.container.DatabaseHolder
import app.mapping.toTariff
import app.dalrelix.CardStatusHelper
import app.session.PendingActionProcessor
import app.support.parseDateAlt
import app.support.reportException
import app.sync.SyncLock
import eu.zensarel.ticketingandroidlibrary.library.entities.shared.ErrorResponse
import eu.zensarel.ticketingandroidlibrary.library.entities.shared.LibraryCallback
import eu.zensarel.ticketingandroidlibrary.library.entities.shared.PurchasedTariff

class PurchasedHistoryFetch(private val callback: LibraryCallback<Array<PurchasedTariff>, ErrorResponse>) {
    suspend fun fetch() {
        // Acquired before the try, so the release in finally only runs once a permit is held.
        SyncLock.semaphore.acquire()
        try {
            when {
                // Invalidated is tested first, so a card that is both invalidated and not
                // installed gets 4401.
                CardStatusHelper.isInvalidated() -> {
                    callback.onError(ErrorResponse(4401))
                }
                CardStatusHelper.isNotInstalled() -> {
                    callback.onError(ErrorResponse(4400))
                }
                else -> {
                    PendingActionProcessor.treatPendingActions()
                    // Pending actions may change the card state, so check it again
                    when {
                        CardStatusHelper.isInvalidated() -> {
                            callback.onError(ErrorResponse(4401))
                        }
                        CardStatusHelper.isNotInstalled() -> {
                            callback.onError(ErrorResponse(4400))
                        }
                        else -> {
                            // DatabaseHolder.instance must already be set. If it is not, the !!
                            // throws and the catch reports it.
                            val repository = DatabaseHolder.instance!!.purchasedHistoryRepository
                            val roomAllTariff = DatabaseHolder.instance!!.tariffRepository.getAllTariff()
                            // Creates a default SdkSettings when none exists yet, so getServiceId
                            // below always has an instance.
                            if (SdkSettings.instance == null) {
                                SdkSettings.instance = SdkSettings()
                            }
                            // purchaseDate is parsed with parseDateAlt. The transaction id,
                            // authorization number, amount and payment method are copied as they
                            // are.
                            callback.onSuccess(repository.getAllPurchasedHistory(SdkSettings.instance!!.getServiceId()).map { roomPurchaseTariff ->
                                PurchasedTariff(roomPurchaseTariff.purchaseDate.parseDateAlt(), roomPurchaseTariff.tariffs.map {
                                    // This is a linear search per purchased tariff. With P
                                    // purchases of T tariffs each and N stored tariffs, it makes
                                    // up to P×T×N comparisons, and the first match wins.
                                    val room = roomAllTariff.firstOrNull { tariff ->
                                        tariff.tariffId == it.tariffId
                                    }
                                    // If the tariff id is not in the tariff repository, the
                                    // purchase's own tariff data is converted instead.
                                    if (room == null) {
                                        it.toTariff()
                                    } else {
                                        room.toTariff()
                                    }
                                }.toTypedArray(), roomPurchaseTariff.transactionId, roomPurchaseTariff.authorizationNumber, roomPurchaseTariff.amount, roomPurchaseTariff.paymentMethod)
                            }.toTypedArray())
                        }
                    }
                }
            }
        } catch (e: Exception) {
            e.reportException()
        } finally {
            SyncLock.semaphore.release()
        }
    }
}
