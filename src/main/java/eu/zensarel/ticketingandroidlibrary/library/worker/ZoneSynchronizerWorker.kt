/*
 * Refreshes the locally stored zones and adjacent-zone records from the remote zone gateway as a
 * WorkManager coroutine job. It first rebuilds the process-wide singletons (database holder,
 * encrypted prefs store, API factory, rx preferences) against the worker's own context, because
 * the worker can run when they are absent or their weak context references were cleared. It then
 * compares the server's last zone update date with the stored one and stops early when they match.
 * Otherwise it replaces the zone table, then the adjacent table, and stores the new date only
 * after both succeed, so an interrupted run makes a later run download again.
 */
package eu.zensarel.ticketingandroidlibrary.library.worker

import android.content.Context
import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters
import app.api.ApiFactory
import app.dalrelix.CardStatusHelper
import com.f2prateek.rx.preferences2.RxSharedPreferences
import app.config.SdkPreferences
import app.config.SdkSettings
import app.container.DatabaseHolder
import eu.zensarel.ticketingandroidlibrary.zones.infra.roomrepository.RoomZoneRepository
import security.prefs.EncryptedPrefsStore
import app.support.reportException
import java.lang.ref.WeakReference

class ZoneSynchronizerWorker(
    private val appContext: Context,
    params: WorkerParameters
) : CoroutineWorker(appContext, params) {

    override suspend fun doWork(): Result {
        try {
            // Recreate each singleton whose context reference is missing or cleared
            try {
                val dbHolder = DatabaseHolder.instance
                // The safe call makes a missing reference object count the same as a collected
                // context, so either case rebuilds the holder.
                if (dbHolder == null || dbHolder.contextReference?.get() == null) {
                    DatabaseHolder.instance = DatabaseHolder(WeakReference(appContext))
                }
            } catch (e: Exception) {
                e.reportException()
            }
            try {
                val prefsStore = EncryptedPrefsStore.instance
                if (prefsStore == null || prefsStore.contextReference?.get() == null) {
                    // Each singleton sits in its own try block, so one failed rebuild is reported
                    // without stopping the others or the sync.
                    EncryptedPrefsStore.instance = EncryptedPrefsStore(WeakReference(appContext))
                }
            } catch (e: Exception) {
                e.reportException()
            }
            try {
                val apiFactory = ApiFactory.instance
                if (apiFactory == null || apiFactory.contextRef.get() == null) {
                    val instance = ApiFactory(WeakReference(appContext))
                    ApiFactory.instance = instance
                    instance.getGson()
                }
            } catch (e: Exception) {
                e.reportException()
            }
            try {
                // Unlike the singletons above, this is rebuilt on every run, over the private
                // preferences file.
                SdkSettings.rxPreferences =
                    RxSharedPreferences.create(appContext.getSharedPreferences("ticketing_android_sdk", Context.MODE_PRIVATE))
            } catch (e: Exception) {
                e.reportException()
            }

            // Both card states end the run as success with no network call, so WorkManager does
            // not record a failure.
            if (CardStatusHelper.isInvalidated()) return Result.success()
            if (CardStatusHelper.isNotInstalled()) return Result.success()

            // Null until a sync has completed, which makes the comparison below fail and forces a
            // full download.
            val lastUpdateDate: String? =
                SdkPreferences.instance.preferences
                    ?.getString(
                        "SHARED_PREFERENCES_LAST_ZONE_UPDATE_DATE",
                        null
                    )

            val gateway = ApiFactory.instance!!
                .createZoneGateway()
            // Settings are created lazily here because nothing above guarantees they exist in this
            // process.
            if (SdkSettings.instance == null) {
                SdkSettings.instance = SdkSettings()
            }
            val serviceId = SdkSettings.instance!!.getServiceId()
            if (SdkSettings.instance == null) {
                SdkSettings.instance = SdkSettings()
            }
            val language = SdkSettings.instance!!.getLanguage()

            val lastUpdate = gateway.getZoneLastUpdateDate(serviceId, language)
            val newLastUpdateDate: String? = lastUpdate?.zoneLastUpdateDate
            // Without a server date there is nothing to compare or save, so the run fails before
            // any table is touched.
            if (newLastUpdateDate == null) {
                return Result.failure()
            }
            // For example, stored "A" and server "A" end here with both tables unchanged; stored
            // null or "A" against server "B" continues.
            if (lastUpdateDate != null && lastUpdateDate == newLastUpdateDate) {
                return Result.success()
            }

            // Prepare repositories
            val databaseHolder = DatabaseHolder.instance!!
            try {
                // The repository is built only when none is cached and the database opens; if
                // opening gives null, the assertion on the next lines throws and the outer catch
                // handles it.
                if (databaseHolder.zoneRepository == null && databaseHolder.openDatabase() != null) {
                    val database = databaseHolder.openDatabase()!!
                    val zoneDao = database.zoneDao()
                    databaseHolder.zoneRepository = RoomZoneRepository(zoneDao)
                }
            } catch (e: Exception) {
                e.reportException()
            }
            val zoneRepository = databaseHolder.zoneRepository!!
            val adjacentRepository = DatabaseHolder.instance!!.getAdjacentZoneRepository()

            // Fetch zones
            val zonesGateway = ApiFactory.instance!!
                .createZoneGateway()
            if (SdkSettings.instance == null) {
                SdkSettings.instance = SdkSettings()
            }
            val zonesServiceId = SdkSettings.instance!!.getServiceId()
            if (SdkSettings.instance == null) {
                SdkSettings.instance = SdkSettings()
            }
            val zonesLanguage = SdkSettings.instance!!.getLanguage()
            val zonesResponse = zonesGateway.getAllZones(zonesServiceId, zonesLanguage)
            if (zonesResponse == null) return Result.failure()
            if (zonesResponse.returnedData != null) {
                // The execution code is checked only when returned data is present; a response
                // without it is treated as usable. A code of 3 fails, a code of 0 continues.
                if (zonesResponse.returnedData?.executionCode == null || zonesResponse.returnedData!!.executionCode != 0) {
                    return Result.failure()
                }
            }
            // Rows are deleted before inserting, so a null zone list leaves the table empty rather
            // than stale.
            zoneRepository.deleteAll()
            val zones = zonesResponse.zones ?: emptyList()
            zoneRepository.insertAll(zones.toTypedArray())

            // Fetch adjacent zones
            val adjacentGateway = ApiFactory.instance!!
                .createZoneGateway()
            if (SdkSettings.instance == null) {
                SdkSettings.instance = SdkSettings()
            }
            val adjacentServiceId = SdkSettings.instance!!.getServiceId()
            if (SdkSettings.instance == null) {
                SdkSettings.instance = SdkSettings()
            }
            val adjacentLanguage = SdkSettings.instance!!.getLanguage()
            val garteRaResponse = adjacentGateway.getAllGarteRa(adjacentServiceId, adjacentLanguage)
            if (garteRaResponse == null) return Result.failure()
            if (garteRaResponse.returnedData != null) {
                if (garteRaResponse.returnedData?.executionCode == null || garteRaResponse.returnedData!!.executionCode != 0) {
                    return Result.failure()
                }
            }
            // Zones are already replaced by now, so a failed adjacent fetch leaves new zones with
            // old adjacent records and the old date.
            adjacentRepository.deleteAll()
            val garteRa = garteRaResponse.garteRa ?: emptyList()
            adjacentRepository.insertAll(garteRa.toTypedArray())

            // Persist new last update date
            SdkPreferences.instance.saveLastZoneUpdateDate(newLastUpdateDate)
        } catch (e: Exception) {
            // Any exception, including a failed non-null assertion on a singleton, is reported
            // here, and the new date is then not saved.
            e.reportException()
        }
        // Every path that reaches this line reports success, including runs that ended in the
        // catch above.
        return Result.success()
    }
}
