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
 * Holds a weak reference to a Context and lazily builds one SQLCipher-encrypted Room
 * LibraryDatabase from it, then wraps each DAO of that database in a repository that is created on
 * first request and cached in the matching underscore field. The weak reference lets the Context
 * be collected; once it is gone, no new database or cipher factory can be built, but anything
 * already cached is still returned.
 */
class DatabaseHolder(
    @JvmField val contextReference: WeakReference<Context>
) {
    /**
     * Null until openDatabase builds it; once set, every later openDatabase call returns this same
     * instance without rebuilding, so all repositories share one database object.
     */
    @JvmField var database: LibraryDatabase? = null

    /**
     * Each cached repository stays null until its getX() first succeeds, and is never cleared
     * afterwards.
     */
    private var _contractsRepository: RoomContractsRepository? = null
    private var _countersRepository: RoomCountersRepository? = null
    private var _eventDataRepository: RoomEventDataRepository? = null
    private var _transportRepository: RoomTransportRepository? = null
    private var _environmentAndHolderRepository: RoomEnvironmentAndHolderRepository? = null
    private var _startupInfoRepository: RoomStartupInfoRepository? = null
    private var _tariffRepository: RoomTariffRepository? = null
    private var _articleRepository: RoomArticleRepository? = null
    private var _validationRepository: RoomValidationRepository? = null
    private var _purchasedHistoryRepository: RoomPurchasedHistoryRepository? = null
    private var _transactionStatusRepository: RoomTransactionStatusRepository? = null
    @JvmField var zoneRepository: RoomZoneRepository? = null
    private var _adjacentZoneRepository: RoomAdjacentZoneRepository? = null

    /**
     * Callers read the repositories here; the first read opens the database through the matching
     * getX() below, which throws when it cannot be opened.
     */
    @get:JvmName("openedContractsRepository") val contractsRepository: RoomContractsRepository get() = getContractsRepository()
    @get:JvmName("openedCountersRepository") val countersRepository: RoomCountersRepository get() = getCountersRepository()
    @get:JvmName("openedEventDataRepository") val eventDataRepository: RoomEventDataRepository get() = getEventDataRepository()
    @get:JvmName("openedTransportRepository") val transportRepository: RoomTransportRepository get() = getTransportRepository()
    @get:JvmName("openedEnvironmentAndHolderRepository") val environmentAndHolderRepository: RoomEnvironmentAndHolderRepository get() = getEnvironmentAndHolderRepository()
    @get:JvmName("openedStartupInfoRepository") val startupInfoRepository: RoomStartupInfoRepository get() = getStartupInfoRepository()
    @get:JvmName("openedTariffRepository") val tariffRepository: RoomTariffRepository get() = getTariffRepository()
    @get:JvmName("openedArticleRepository") val articleRepository: RoomArticleRepository get() = getArticleRepository()
    @get:JvmName("openedValidationRepository") val validationRepository: RoomValidationRepository get() = getValidationRepository()
    @get:JvmName("openedPurchasedHistoryRepository") val purchasedHistoryRepository: RoomPurchasedHistoryRepository get() = getPurchasedHistoryRepository()
    @get:JvmName("openedTransactionStatusRepository") val transactionStatusRepository: RoomTransactionStatusRepository get() = getTransactionStatusRepository()
    @get:JvmName("openedAdjacentZoneRepository") val adjacentZoneRepository: RoomAdjacentZoneRepository get() = getAdjacentZoneRepository()

    /**
     * Built once from the stored passphrase by getSqlCipherFactory and reused for every later
     * database build, even if the stored passphrase changes.
     */
    @JvmField var sqlCipherFactory: SupportFactory? = null

    /**
     * Returns the cached database, builds it if none exists yet, or returns null when it cannot be
     * built; any exception during the build is reported and swallowed, so callers only ever see a
     * null result.
     */
    fun openDatabase(): LibraryDatabase? {
        try {
            val context = contextReference.get()
            // When the Context has been collected, nothing is built and the current value of
            // database is returned, which is null if no earlier build succeeded.
            if (context != null && database == null) {
                // A null factory (no prefs store, or the passphrase could not be read) leaves
                // database null, so the open silently yields null apart from any reported
                // exception.
                if (getSqlCipherFactory() != null) {
                    // Room runs the listed migrations in sequence when the file on disk is older
                    // than the schema version; for example, a version 11 file would pass through
                    // 11To12, 12To13 and then 13To14 if LibraryDatabase declares version 14. The
                    // upgrade happens on the first real access to the database, not inside
                    // build().
                    val builder = Room.databaseBuilder(
                        context,
                        LibraryDatabase::class.java,
                        "TICKETING"
                    )
                        .addMigrations(
                            DatabaseMigrations.migration1To2,
                            DatabaseMigrations.migration2To3,
                            DatabaseMigrations.migration3To4,
                            DatabaseMigrations.migration4To5,
                            DatabaseMigrations.migration5To6,
                            DatabaseMigrations.migration6To7,
                            DatabaseMigrations.migration7To8,
                            DatabaseMigrations.migration8To9,
                            DatabaseMigrations.migration9To10,
                            DatabaseMigrations.migration10To11,
                            DatabaseMigrations.migration11To12,
                            DatabaseMigrations.migration12To13,
                            DatabaseMigrations.migration13To14
                        )
                        .allowMainThreadQueries()

                    // getSqlCipherFactory is called a second time here, but it returns the factory
                    // cached by the first call, so the null check above still holds. The factory
                    // makes Room open the file through SQLCipher with the stored passphrase
                    // instead of as plain SQLite.
                    database = builder.openHelperFactory(getSqlCipherFactory()!!).build()
                }
            }
        } catch (e: Exception) {
            // After a failed build, database keeps its previous value, which is null on a first
            // attempt.
            e.reportException()
        }

        return database
    }

    /**
     * Every repository getter follows this pattern: create the repository once from the DAO, cache
     * it, and return it. openDatabase is called twice, but the second call only returns the
     * instance the first one built.
     */
    fun getAdjacentZoneRepository(): RoomAdjacentZoneRepository {
        try {
            if (_adjacentZoneRepository == null && openDatabase() != null) {
                val azri: AdjacentZoneRepositoryInterface = openDatabase()!!.adjacentZoneDao()
                _adjacentZoneRepository = RoomAdjacentZoneRepository(azri)
            }
        } catch (e: Exception) {
            e.reportException()
        }
        // If the database could not be opened, for example because the Context was collected
        // before the first call, the field is still null and this !! throws a NullPointerException
        // to the caller, after any underlying error has already been reported.
        return _adjacentZoneRepository!!
    }

    /**
     * This is the same build-once-and-cache pattern, wrapping articleDao(); the repository is
     * created only the first time the field is null.
     */
    fun getArticleRepository(): RoomArticleRepository {
        try {
            if (_articleRepository == null && openDatabase() != null) {
                val ari: ArticleRepositoryInterface = openDatabase()!!.articleDao()
                _articleRepository = RoomArticleRepository(ari)
            }
        } catch (e: Exception) {
            e.reportException()
        }
        return _articleRepository!!
    }

    fun getContractsRepository(): RoomContractsRepository {
        try {
            if (_contractsRepository == null && openDatabase() != null) {
                val cri: ContractsRepositoryInterface = openDatabase()!!.contractsDao()
                _contractsRepository = RoomContractsRepository(cri)
            }
        } catch (e: Exception) {
            e.reportException()
        }
        return _contractsRepository!!
    }

    /**
     * This follows the same pattern over countersDao(); a later call returns the cached repository
     * even if the Context has since been collected.
     */
    fun getCountersRepository(): RoomCountersRepository {
        try {
            if (_countersRepository == null && openDatabase() != null) {
                val cri: CountersRepositoryInterface = openDatabase()!!.countersDao()
                _countersRepository = RoomCountersRepository(cri)
            }
        } catch (e: Exception) {
            e.reportException()
        }
        return _countersRepository!!
    }

    fun getEnvironmentAndHolderRepository(): RoomEnvironmentAndHolderRepository {
        try {
            if (_environmentAndHolderRepository == null && openDatabase() != null) {
                val eahri: EnvironmentAndHolderRepositoryInterface =
                    openDatabase()!!.environmentAndHolderDao()
                _environmentAndHolderRepository =
                    RoomEnvironmentAndHolderRepository(eahri)
            }
        } catch (e: Exception) {
            e.reportException()
        }
        return _environmentAndHolderRepository!!
    }

    fun getEventDataRepository(): RoomEventDataRepository {
        try {
            if (_eventDataRepository == null && openDatabase() != null) {
                val edri: EventDataRepositoryInterface = openDatabase()!!.eventDataDao()
                _eventDataRepository = RoomEventDataRepository(edri)
            }
        } catch (e: Exception) {
            e.reportException()
        }
        return _eventDataRepository!!
    }

    /**
     * This is the same pattern over purchasedHistoryDao(), so a failed open surfaces as a
     * NullPointerException at the return.
     */
    fun getPurchasedHistoryRepository(): RoomPurchasedHistoryRepository {
        try {
            if (_purchasedHistoryRepository == null && openDatabase() != null) {
                val phri: PurchasedHistoryRepositoryInterface =
                    openDatabase()!!.purchasedHistoryDao()
                _purchasedHistoryRepository = RoomPurchasedHistoryRepository(phri)
            }
        } catch (e: Exception) {
            e.reportException()
        }
        return _purchasedHistoryRepository!!
    }

    fun getTariffRepository(): RoomTariffRepository {
        try {
            if (_tariffRepository == null && openDatabase() != null) {
                val tri: TariffRepositoryInterface = openDatabase()!!.tariffDao()
                _tariffRepository = RoomTariffRepository(tri)
            }
        } catch (e: Exception) {
            e.reportException()
        }
        return _tariffRepository!!
    }

    fun getTransactionStatusRepository(): RoomTransactionStatusRepository {
        try {
            if (_transactionStatusRepository == null && openDatabase() != null) {
                val tsri: TransactionStatusRepositoryInterface =
                    openDatabase()!!.transactionStatusDao()
                _transactionStatusRepository = RoomTransactionStatusRepository(tsri)
            }
        } catch (e: Exception) {
            e.reportException()
        }
        return _transactionStatusRepository!!
    }

    /**
     * This is the same pattern over transportDao().
     */
    fun getTransportRepository(): RoomTransportRepository {
        try {
            if (_transportRepository == null && openDatabase() != null) {
                val tri: TransportRepositoryInterface = openDatabase()!!.transportDao()
                _transportRepository = RoomTransportRepository(tri)
            }
        } catch (e: Exception) {
            e.reportException()
        }
        return _transportRepository!!
    }

    fun getValidationRepository(): RoomValidationRepository {
        try {
            if (_validationRepository == null && openDatabase() != null) {
                val vri: ValidationRepositoryInterface = openDatabase()!!.validationDao()
                _validationRepository = RoomValidationRepository(vri)
            }
        } catch (e: Exception) {
            e.reportException()
        }
        return _validationRepository!!
    }

    /**
     * This is the same pattern, but the DAO accessor is named startUpInfoDao() and returns a
     * StartupInfoInterface.
     */
    fun getStartupInfoRepository(): RoomStartupInfoRepository {
        try {
            if (_startupInfoRepository == null && openDatabase() != null) {
                val sii: StartupInfoInterface = openDatabase()!!.startUpInfoDao()
                _startupInfoRepository = RoomStartupInfoRepository(sii)
            }
        } catch (e: Exception) {
            e.reportException()
        }
        return _startupInfoRepository!!
    }

    /**
     * The stored passphrase is read on every call while the Context is alive, even after a factory
     * exists. Only the first successful read turns into a factory; later reads have no effect on
     * the return value.
     */
    fun getSqlCipherFactory(): SupportFactory? {
        try {
            if (contextReference.get() != null) {
                val encryptedPrefsStore: EncryptedPrefsStore? = EncryptedPrefsStore.instance
                if (encryptedPrefsStore != null) {
                    val key: String? =
                        encryptedPrefsStore.loadValue(AppConfig.cardTokenKey)
                    // Fails (and is reported) when no passphrase is stored
                    val bytes: ByteArray = SQLiteDatabase.getBytes(key?.toCharArray())
                    // Only the first successful read is kept. If the stored value changes later,
                    // the original factory is still returned.
                    if (sqlCipherFactory == null) {
                        sqlCipherFactory = SupportFactory(bytes)
                    }
                }
            }
        } catch (e: Exception) {
            e.reportException()
        }

        // This is null only if no factory was ever built. Once one exists, it is returned even
        // when the Context or prefs store is now missing.
        return sqlCipherFactory
    }

    /**
     * Re-encrypts the open database file under newPassword through SQLCipher's writable handle.
     */
    fun changePassword(newPassword: String) {
        // The database is opened first if needed. When it cannot be opened, the cast of null
        // fails and the failure goes to the caller, which reports it. The cached sqlCipherFactory
        // and the stored passphrase are not updated here.
        val db = openDatabase()?.openHelper?.writableDatabase as SQLiteDatabase
        // Any later opening of this file needs newPassword. A new holder builds its factory from
        // whatever passphrase is stored at that time, so the stored value must match newPassword
        // for the next open to succeed.
        db.changePassword(newPassword)
    }

    /**
     * Keeps one process-wide holder, so every caller shares the same database and repositories.
     */
    companion object Singleton {
        @JvmField
        var instance: DatabaseHolder? = null

        /**
         * Has to run before getInstance; calling it again is harmless while the previous holder's
         * Context is still alive.
         */
        fun initialize(context: Context) {
            try {
                // A new holder is created only when none exists or its Context was collected.
                // Passing a different Context while the old one is alive keeps the old holder. A
                // replacement holder starts with no database and no cached repositories, so
                // everything is rebuilt on first use.
                if (instance == null || instance!!.contextReference.get() == null) {
                    instance = DatabaseHolder(WeakReference(context))
                }
            } catch (e: Exception) {
                e.reportException()
            }
        }

        /**
         * Throws a NullPointerException if initialize has never been called.
         */
        fun getInstance(): DatabaseHolder {
            return instance!!
        }
    }
}
