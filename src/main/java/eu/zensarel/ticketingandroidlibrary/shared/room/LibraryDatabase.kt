/*
 * Defines the library's Room database as an abstract RoomDatabase subclass with fourteen abstract
 * accessors. Each accessor hands out one repository interface. Between them they cover startup
 * info, transport, contracts, articles, transaction status, validation, event data, purchase
 * history, environment and holder, zones, tariffs, adjacent zones, counters and logs. Code that
 * holds a LibraryDatabase instance gets data access by calling these accessors rather than naming
 * concrete repository classes.
 */
package eu.zensarel.ticketingandroidlibrary.shared.room

import androidx.room.RoomDatabase

import eu.zensarel.ticketingandroidlibrary.article.domain.repositoryinterface.ArticleRepositoryInterface
import eu.zensarel.ticketingandroidlibrary.counters.repositoryinterface.CountersRepositoryInterface
import eu.zensarel.ticketingandroidlibrary.library.database.contracts.repositoryinterface.ContractsRepositoryInterface
import eu.zensarel.ticketingandroidlibrary.library.database.environmentAndHolder.repositoryinterface.EnvironmentAndHolderRepositoryInterface
import eu.zensarel.ticketingandroidlibrary.library.database.eventData.repositoryinterface.EventDataRepositoryInterface
import eu.zensarel.ticketingandroidlibrary.library.database.log.repositoryinterface.LogRepositoryInterface
import eu.zensarel.ticketingandroidlibrary.library.database.purchasedhistory.repositoryinterface.PurchasedHistoryRepositoryInterface
import eu.zensarel.ticketingandroidlibrary.library.database.startupinfo.repositoryinterface.StartupInfoInterface
import eu.zensarel.ticketingandroidlibrary.library.database.transaction.respositoryinterface.TransactionStatusRepositoryInterface
import eu.zensarel.ticketingandroidlibrary.library.database.transport.repositoryinterface.TransportRepositoryInterface
import eu.zensarel.ticketingandroidlibrary.tariff.domain.repositoryinterface.TariffRepositoryInterface
import eu.zensarel.ticketingandroidlibrary.validation.repositoryinterface.ValidationRepositoryInterface
import eu.zensarel.ticketingandroidlibrary.zones.domain.repositoryinterface.AdjacentZoneRepositoryInterface
import eu.zensarel.ticketingandroidlibrary.zones.domain.repositoryinterface.ZoneRepositoryInterface

/**
 * Being abstract, it cannot be constructed directly. Any concrete instance must implement every
 * accessor declared below.
 */
abstract class LibraryDatabase : RoomDatabase() {
    /**
     * Despite the Dao suffix, each accessor returns a repository interface type. Method names and
     * return types do not always line up word for word; for example, startUpInfoDao returns
     * StartupInfoInterface.
     */
    abstract fun startUpInfoDao(): StartupInfoInterface

    abstract fun transportDao(): TransportRepositoryInterface

    abstract fun contractsDao(): ContractsRepositoryInterface

    abstract fun articleDao(): ArticleRepositoryInterface

    abstract fun transactionStatusDao(): TransactionStatusRepositoryInterface

    abstract fun validationDao(): ValidationRepositoryInterface

    abstract fun eventDataDao(): EventDataRepositoryInterface

    abstract fun purchasedHistoryDao(): PurchasedHistoryRepositoryInterface

    abstract fun environmentAndHolderDao(): EnvironmentAndHolderRepositoryInterface

    abstract fun zoneDao(): ZoneRepositoryInterface

    abstract fun tariffDao(): TariffRepositoryInterface

    abstract fun adjacentZoneDao(): AdjacentZoneRepositoryInterface

    abstract fun countersDao(): CountersRepositoryInterface

    abstract fun logDao(): LogRepositoryInterface
}
