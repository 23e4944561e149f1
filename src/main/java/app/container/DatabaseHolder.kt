package app.container

import android.content.Context
import androidx.room.Room
import app.support.reportException
import app.config2.AppConfig
import security.prefs.EncryptedPrefsStore
import eu.zensarel.ticketingandroidlibrary.article.domain.repositoryinterface.ArticleRepositoryInterface
import eu.zensarel.ticketingandroidlibrary.article.infra.roomrepository.RoomArticleRepository
import eu.zensarel.ticketingandroidlibrary.counters.implementation.RoomCountersRepository
import eu.zensarel.ticketingandroidlibrary.counters.repositoryinterface.CountersRepositoryInterface
import eu.zensarel.ticketingandroidlibrary.library.database.contracts.implementation.RoomContractsRepository
import eu.zensarel.ticketingandroidlibrary.library.database.contracts.repositoryinterface.ContractsRepositoryInterface
import eu.zensarel.ticketingandroidlibrary.library.database.environmentAndHolder.implementation.RoomEnvironmentAndHolderRepository
import eu.zensarel.ticketingandroidlibrary.library.database.environmentAndHolder.repositoryinterface.EnvironmentAndHolderRepositoryInterface
import eu.zensarel.ticketingandroidlibrary.library.database.eventData.implementation.RoomEventDataRepository
import eu.zensarel.ticketingandroidlibrary.library.database.eventData.repositoryinterface.EventDataRepositoryInterface
import eu.zensarel.ticketingandroidlibrary.library.database.purchasedhistory.implementation.RoomPurchasedHistoryRepository
import eu.zensarel.ticketingandroidlibrary.library.database.purchasedhistory.repositoryinterface.PurchasedHistoryRepositoryInterface
import eu.zensarel.ticketingandroidlibrary.library.database.startupinfo.implementation.RoomStartupInfoRepository
import eu.zensarel.ticketingandroidlibrary.library.database.startupinfo.repositoryinterface.StartupInfoInterface
import eu.zensarel.ticketingandroidlibrary.library.database.transaction.implementation.RoomTransactionStatusRepository
import eu.zensarel.ticketingandroidlibrary.library.database.transaction.respositoryinterface.TransactionStatusRepositoryInterface
import eu.zensarel.ticketingandroidlibrary.library.database.transport.implementation.RoomTransportRepository
import eu.zensarel.ticketingandroidlibrary.library.database.transport.repositoryinterface.TransportRepositoryInterface
import eu.zensarel.ticketingandroidlibrary.shared.room.LibraryDatabase
import eu.zensarel.ticketingandroidlibrary.tariff.domain.repositoryinterface.TariffRepositoryInterface
import eu.zensarel.ticketingandroidlibrary.tariff.infra.roomrepository.RoomTariffRepository
import eu.zensarel.ticketingandroidlibrary.validation.implementation.RoomValidationRepository
import eu.zensarel.ticketingandroidlibrary.validation.repositoryinterface.ValidationRepositoryInterface
import eu.zensarel.ticketingandroidlibrary.zones.domain.repositoryinterface.AdjacentZoneRepositoryInterface
import eu.zensarel.ticketingandroidlibrary.zones.infra.roomrepository.RoomAdjacentZoneRepository
import eu.zensarel.ticketingandroidlibrary.zones.infra.roomrepository.RoomZoneRepository
import java.lang.ref.WeakReference
import net.sqlcipher.database.SQLiteDatabase
import net.sqlcipher.database.SupportFactory

/**
 * The context is held weakly so this holder does not keep it alive. Once it is collected, nothing
 * new can be opened.
 */
class DatabaseHolder(
    @JvmField val contextReference: WeakReference<Context>
) {
    /**
     * This stays null until the first openDatabase call that has both a live context and a cipher
     * factory.
     */
    @JvmField var database: LibraryDatabase? = null

    @JvmField var contractsRepository: RoomContractsRepository? = null
    @JvmField var countersRepository: RoomCountersRepository? = null
    @JvmField var eventDataRepository: RoomEventDataRepository? = null
    @JvmField var transportRepository: RoomTransportRepository? = null
    @JvmField var environmentAndHolderRepository: RoomEnvironmentAndHolderRepository? = null
    @JvmField var startupInfoRepository: RoomStartupInfoRepository? = null
    @JvmField var tariffRepository: RoomTariffRepository? = null
    @JvmField var articleRepository: RoomArticleRepository? = null
    @JvmField var validationRepository: RoomValidationRepository? = null
    @JvmField var purchasedHistoryRepository: RoomPurchasedHistoryRepository? = null
    @JvmField var transactionStatusRepository: RoomTransactionStatusRepository? = null
    @JvmField var zoneRepository: RoomZoneRepository? = null
    @JvmField var adjacentZoneRepository: RoomAdjacentZoneRepository? = null

    /**
     * This caches the factory built from the passphrase that was stored when it was first created.
     */
    @JvmField var sqlCipherFactory: SupportFactory? = null

    /**
     * The database is opened at most once per holder. Later calls return the cached instance, even
     * after the context has been collected. Failures are reported and swallowed, so callers get
     * null rather than an exception.
     */
    fun openDatabase(): LibraryDatabase? {
        try {
            val context = contextReference.get()
            if (context != null && database == null) {
                // This skips opening when no factory can be built, for example when the prefs
                // store is not initialized or no passphrase is stored.
                if (getSqlCipherFactory() != null) {
                    // The Room file name and the migration chain must stay in step with the
                    // existing on-device database. Every step from 1 to 14 is needed, so that an
                    // install on any earlier schema can reach the current one.
                    val builder = Room.databaseBuilder(
                        context,
                        LibraryDatabase::class.java,
                        "TICKETING"
                    )
                        .addMigrations(
                            DatabaseMigrations.MIGRATION_1_2,
                            DatabaseMigrations.MIGRATION_2_3,
                            DatabaseMigrations.MIGRATION_3_4,
                            DatabaseMigrations.MIGRATION_4_5,
                            DatabaseMigrations.MIGRATION_5_6,
                            DatabaseMigrations.MIGRATION_6_7,
                            DatabaseMigrations.MIGRATION_7_8,
                            DatabaseMigrations.MIGRATION_8_9,
                            DatabaseMigrations.MIGRATION_9_10,
                            DatabaseMigrations.MIGRATION_10_11,
                            DatabaseMigrations.MIGRATION_11_12,
                            DatabaseMigrations.MIGRATION_12_13,
                            DatabaseMigrations.MIGRATION_13_14
                        )
                        .allowMainThreadQueries()

                    // The database is assigned only here and only once. Repositories created later
                    // all share this instance.
                    database = builder.openHelperFactory(getSqlCipherFactory()!!).build()
                }
            }
        } catch (e: Exception) {
            reportException(e)
        }

        return database
    }

    fun getAdjacentZoneRepository(): RoomAdjacentZoneRepository {
        try {
            // openDatabase returns the cached instance after the first open, so calling it twice
            // here does not open the file twice.
            if (adjacentZoneRepository == null && openDatabase() != null) {
                val azri: AdjacentZoneRepositoryInterface = openDatabase()!!.adjacentZoneDao()
                adjacentZoneRepository = RoomAdjacentZoneRepository(azri)
            }
        } catch (e: Exception) {
            reportException(e)
        }
        // The try only guards creation. If the database could not be opened, the field is still
        // null, and this line throws a NullPointerException to the caller without reporting it.
        // The other getters behave the same way.
        return adjacentZoneRepository!!
    }

    fun getArticleRepository(): RoomArticleRepository {
        try {
            if (articleRepository == null && openDatabase() != null) {
                val ari: ArticleRepositoryInterface = openDatabase()!!.articleDao()
                articleRepository = RoomArticleRepository(ari)
            }
        } catch (e: Exception) {
            reportException(e)
        }
        return articleRepository!!
    }

    fun getContractsRepository(): RoomContractsRepository {
        try {
            if (contractsRepository == null && openDatabase() != null) {
                val cri: ContractsRepositoryInterface = openDatabase()!!.contractsDao()
                contractsRepository = RoomContractsRepository(cri)
            }
        } catch (e: Exception) {
            reportException(e)
        }
        return contractsRepository!!
    }

    fun getCountersRepository(): RoomCountersRepository {
        try {
            if (countersRepository == null && openDatabase() != null) {
                val cri: CountersRepositoryInterface = openDatabase()!!.countersDao()
                countersRepository = RoomCountersRepository(cri)
            }
        } catch (e: Exception) {
            reportException(e)
        }
        return countersRepository!!
    }

    fun getEnvironmentAndHolderRepository(): RoomEnvironmentAndHolderRepository {
        try {
            if (environmentAndHolderRepository == null && openDatabase() != null) {
                val eahri: EnvironmentAndHolderRepositoryInterface =
                    openDatabase()!!.environmentAndHolderDao()
                environmentAndHolderRepository =
                    RoomEnvironmentAndHolderRepository(eahri)
            }
        } catch (e: Exception) {
            reportException(e)
        }
        return environmentAndHolderRepository!!
    }

    fun getEventDataRepository(): RoomEventDataRepository {
        try {
            if (eventDataRepository == null && openDatabase() != null) {
                val edri: EventDataRepositoryInterface = openDatabase()!!.eventDataDao()
                eventDataRepository = RoomEventDataRepository(edri)
            }
        } catch (e: Exception) {
            reportException(e)
        }
        return eventDataRepository!!
    }

    fun getPurchasedHistoryRepository(): RoomPurchasedHistoryRepository {
        try {
            if (purchasedHistoryRepository == null && openDatabase() != null) {
                val phri: PurchasedHistoryRepositoryInterface =
                    openDatabase()!!.purchasedHistoryDao()
                purchasedHistoryRepository = RoomPurchasedHistoryRepository(phri)
            }
        } catch (e: Exception) {
            reportException(e)
        }
        return purchasedHistoryRepository!!
    }

    fun getTariffRepository(): RoomTariffRepository {
        try {
            if (tariffRepository == null && openDatabase() != null) {
                val tri: TariffRepositoryInterface = openDatabase()!!.tariffDao()
                tariffRepository = RoomTariffRepository(tri)
            }
        } catch (e: Exception) {
            reportException(e)
        }
        return tariffRepository!!
    }

    fun getTransactionStatusRepository(): RoomTransactionStatusRepository {
        try {
            if (transactionStatusRepository == null && openDatabase() != null) {
                val tsri: TransactionStatusRepositoryInterface =
                    openDatabase()!!.transactionStatusDao()
                transactionStatusRepository = RoomTransactionStatusRepository(tsri)
            }
        } catch (e: Exception) {
            reportException(e)
        }
        return transactionStatusRepository!!
    }

    fun getTransportRepository(): RoomTransportRepository {
        try {
            if (transportRepository == null && openDatabase() != null) {
                val tri: TransportRepositoryInterface = openDatabase()!!.transportDao()
                transportRepository = RoomTransportRepository(tri)
            }
        } catch (e: Exception) {
            reportException(e)
        }
        return transportRepository!!
    }

    fun getValidationRepository(): RoomValidationRepository {
        try {
            if (validationRepository == null && openDatabase() != null) {
                val vri: ValidationRepositoryInterface = openDatabase()!!.validationDao()
                validationRepository = RoomValidationRepository(vri)
            }
        } catch (e: Exception) {
            reportException(e)
        }
        return validationRepository!!
    }

    fun getStartupInfoRepository(): RoomStartupInfoRepository {
        try {
            if (startupInfoRepository == null && openDatabase() != null) {
                val sii: StartupInfoInterface = openDatabase()!!.startUpInfoDao()
                startupInfoRepository = RoomStartupInfoRepository(sii)
            }
        } catch (e: Exception) {
            reportException(e)
        }
        return startupInfoRepository!!
    }

    /**
     * The passphrase is read on every call, but the factory is built only on the first successful
     * call. Later calls return that cached factory, even if the stored value has changed since. It
     * returns null when the context has been collected, EncryptedPrefsStore.instance is not set,
     * or reading the key fails.
     */
    fun getSqlCipherFactory(): SupportFactory? {
        try {
            if (contextReference.get() != null) {
                val encryptedPrefsStore: EncryptedPrefsStore? = EncryptedPrefsStore.instance
                if (encryptedPrefsStore != null) {
                    val key: String? =
                        encryptedPrefsStore.loadValue(AppConfig.fallbackText)
                    // Fails (and is reported) when no passphrase is stored
                    val bytes: ByteArray = SQLiteDatabase.getBytes(key?.toCharArray())
                    if (sqlCipherFactory == null) {
                        sqlCipherFactory = SupportFactory(bytes)
                    }
                }
            }
        } catch (e: Exception) {
            reportException(e)
        }

        return sqlCipherFactory
    }

    fun changePassword2(newPassword: String) {
        try {
            // When no database is open, the cast of null fails and is only reported. The cached
            // sqlCipherFactory and the stored passphrase are not updated here.
            val db = database?.openHelper?.writableDatabase as SQLiteDatabase
            db.changePassword(newPassword)
        } catch (e: Exception) {
            reportException(e)
        }
    }

    companion object Singleton {
        @JvmField
        var instance: DatabaseHolder? = null

        fun initialize(context: Context) {
            try {
                // A new holder replaces the old one only when there is none or its context is
                // gone. The new holder starts with no database or repositories, so nothing opened
                // by the old one is reused.
                if (instance == null || instance!!.contextReference.get() == null) {
                    instance = DatabaseHolder(WeakReference(context))
                }
            } catch (e: Exception) {
                reportException(e)
            }
        }

        /**
         * This throws a NullPointerException if initialize has never been called.
         */
        fun getInstance(): DatabaseHolder {
            return instance!!
        }
    }
}
