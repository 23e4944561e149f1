/*
 * Implements the Room database for the ticketing library. It tells Room how to create, drop, check
 * and empty sixteen SQLite tables, and it hands out one repository object per data area, built
 * lazily. Room calls createOpenHelper once. The RoomOpenHelper delegate built there runs
 * createAllTables on a new file and dropAllTables on a destructive migration. It runs
 * onValidateSchema after creation or migration to compare each live table with the layout expected
 * here. onOpen stores the connection and starts the invalidation tracker, whose table list must
 * stay in step with the tables built here. Each accessor method passes this database instance to
 * the repository it creates and guards that creation with double-checked locking on this.
 */
package eu.zensarel.ticketingandroidlibrary.shared.room;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import eu.zensarel.ticketingandroidlibrary.article.domain.repositoryinterface.ArticleRepositoryInterface;
import eu.zensarel.ticketingandroidlibrary.counters.repositoryinterface.CountersRepositoryInterface;
import eu.zensarel.ticketingandroidlibrary.library.database.contracts.repositoryinterface.ContractsRepositoryInterface;
import eu.zensarel.ticketingandroidlibrary.library.database.environmentAndHolder.repositoryinterface.EnvironmentAndHolderRepositoryInterface;
import eu.zensarel.ticketingandroidlibrary.library.database.eventData.repositoryinterface.EventDataRepositoryInterface;
import eu.zensarel.ticketingandroidlibrary.library.database.log.repositoryinterface.LogRepositoryInterface;
import eu.zensarel.ticketingandroidlibrary.library.database.purchasedhistory.repositoryinterface.PurchasedHistoryRepositoryInterface;
import eu.zensarel.ticketingandroidlibrary.library.database.startupinfo.repositoryinterface.StartupInfoInterface;
import eu.zensarel.ticketingandroidlibrary.library.database.transaction.respositoryinterface.TransactionStatusRepositoryInterface;
import eu.zensarel.ticketingandroidlibrary.library.database.transport.repositoryinterface.TransportRepositoryInterface;
import eu.zensarel.ticketingandroidlibrary.tariff.domain.repositoryinterface.TariffRepositoryInterface;
import eu.zensarel.ticketingandroidlibrary.validation.repositoryinterface.ValidationRepositoryInterface;
import eu.zensarel.ticketingandroidlibrary.zones.domain.repositoryinterface.AdjacentZoneRepositoryInterface;
import eu.zensarel.ticketingandroidlibrary.zones.domain.repositoryinterface.ZoneRepositoryInterface;

import contracts.room.ContractRoomRepository;
import counters.data.CountersRepositoryImpl;
import app.eventdata.EventDataRepositoryImpl;
import app.transport.room.TransportRepositoryImpl;
import app.db.envholder.EnvironmentAndHolderRoomRepository;
import app.startup.db.StartupInfoRepositoryImpl;
import app.tariff.db.TariffRoomRepository;
import app.article.db.ArticleRoomRepository;
import validation.data.ValidationRoomRepository;
import app.purchase.history.PurchasedHistoryRoomRepository;
import app.log.db.LogRepositoryImpl;
import transaction.TransactionStatusDao;
import gartera.AdjacentZoneDao;
import gartera.ZoneRepositoryImpl;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Unchecked and deprecation warnings are silenced for the whole class. The class fills in the
 * abstract setup hooks and accessor methods of LibraryDatabase, so a table or accessor added there
 * needs a matching change in every method below.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class LibraryDatabase_Impl extends LibraryDatabase {
  // Cached contracts repository. It is null until the first contractsDao call and then never
  // reassigned. It is volatile so that the unlocked null check in contractsDao sees a fully
  // constructed object published by another thread.
  public volatile ContractRoomRepository contractsRepo;

  // Cached counters repository, filled on the first countersDao call. It is volatile for the same
  // lock-free first read that the other cached repositories use.
  public volatile CountersRepositoryImpl countersRepo;

  // Cached event-data repository. It is null until eventDataDao builds it under the lock on this,
  // and after that it is returned without locking.
  public volatile EventDataRepositoryImpl eventDataRepo;

  // Cached transport repository built by transportDao. It is volatile so that a thread reading it
  // outside the synchronized block gets either null or the finished object.
  public volatile TransportRepositoryImpl transportRepo;

  // Cached environment-and-holder repository, created once by environmentAndHolderDao and reused
  // for the life of this database object.
  public volatile EnvironmentAndHolderRoomRepository environmentAndHolderRepo;

  // Cached startup-info repository. startUpInfoDao creates it at most once, and later calls return
  // the stored reference.
  public volatile StartupInfoRepositoryImpl startupInfoRepo;

  // Cached tariff repository filled lazily by tariffDao. It is volatile for the double-checked
  // locking pattern that every accessor here shares.
  public volatile TariffRoomRepository tariffRepo;

  // Cached article repository. articleDao builds it on first use while holding the monitor of this
  // database object.
  public volatile ArticleRoomRepository articleRepo;

  // Cached validation repository built by validationDao. After the first call it is returned
  // without entering the synchronized block.
  public volatile ValidationRoomRepository validationRepo;

  // Cached purchase-history repository. It is null until purchasedHistoryDao creates it and is
  // never cleared afterwards.
  public volatile PurchasedHistoryRoomRepository purchasedHistoryRepo;

  // Cached log repository built on the first logDao call. It is volatile so that the unlocked
  // fast-path read is valid across threads.
  public volatile LogRepositoryImpl logRepo;

  // Cached transaction-status repository. It is declared with the concrete type
  // TransactionStatusDao, but transactionStatusDao returns it as the repository interface.
  public volatile TransactionStatusDao transactionStatusRepo;

  // Cached zone repository created by zoneDao on first use and shared by all later callers.
  public volatile ZoneRepositoryImpl zoneRepo;

  // Cached adjacent-zone repository. It is declared as AdjacentZoneDao and returned from
  // adjacentZoneDao through the adjacent-zone repository interface.
  public volatile AdjacentZoneDao adjacentZoneRepo;

  // Builds the SQLite open helper Room uses for every connection. All schema knowledge sits in the
  // RoomOpenHelper delegate below: creating tables, dropping them, and comparing the live schema
  // with the expected one. The helper is then produced by whatever factory the configuration
  // carries. Room calls this once while it sets up the database, before any accessor can run a
  // query.
  @Override
  public SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // The 14 given to the delegate is the schema version, which the platform open helper compares
    // with the version stored in the file to decide between create, upgrade and plain open. The
    // two strings that close this constructor are the identity values checked against
    // room_master_table. The first one must stay equal to the value that createAllTables inserts,
    // or opening an existing file fails the identity check.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(14) {
      // Runs on a brand-new database file and after a destructive migration has dropped the
      // tables. Each statement uses IF NOT EXISTS, so rerunning it over tables that already exist
      // does not fail. Column names, types, nullability and primary keys here must match
      // onValidateSchema exactly, because Room validates right after creation.
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // Contract is keyed by contractId. Every column is NOT NULL except the two restrict-time
        // and restrict-code text columns, which matches the false flags for those two in the
        // Contract validation block.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `Contract` (`contractId` INTEGER NOT NULL, `cont_counterId` INTEGER NOT NULL, `cont_serviceId` INTEGER NOT NULL, `contractLinkedTransportAid` TEXT NOT NULL, `contractPriority` INTEGER NOT NULL, `contractVersionNumber` INTEGER NOT NULL, `articleId` INTEGER NOT NULL, `contractSerialNumber` TEXT NOT NULL, `contractValidityStartDate` TEXT NOT NULL, `contractValidityEndDate` TEXT NOT NULL, `contractTariffProvider` INTEGER NOT NULL, `contractTariffIsMultiOperator` INTEGER NOT NULL, `contractTariffCounterType` INTEGER NOT NULL, `contractTariffId` TEXT NOT NULL, `contractVehicleClassAllowed` TEXT NOT NULL, `contractSaleSamId` TEXT NOT NULL, `contractSaleSamCount` TEXT NOT NULL, `contractPriceAmount` INTEGER NOT NULL, `contractPassengersMax` INTEGER NOT NULL, `contractJourneyInterchanges` INTEGER NOT NULL, `contractValidityInfoRestrictTime` TEXT, `contractValidityInfoRestrictCode` TEXT, `contractValidityInfoSaleDate` TEXT NOT NULL, `contractValidityInfoDurationType` INTEGER NOT NULL, `contractValidityInfoDurationValue` INTEGER NOT NULL, `contractValidityInfoPeriodJourneysType` INTEGER NOT NULL, `contractValidityInfoPeriodJourneysValue` INTEGER NOT NULL, `contractStatus` INTEGER NOT NULL, PRIMARY KEY(`contractId`))");
        // SDKCounter is keyed by count_counterId. Only the id, type, service and linked-transport
        // columns are required. The seven counter-variant text columns accept null, so a row can
        // fill just the variant it uses.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `SDKCounter` (`count_counterId` INTEGER NOT NULL, `counterType` INTEGER NOT NULL, `count_serviceId` INTEGER NOT NULL, `linkedTransportAid` TEXT NOT NULL, `counterTypeAsDateAndNumberOfJourneys` TEXT, `counterAsNumberOfJourneys` TEXT, `counterTypeAsReverseNumberOfJourney` TEXT, `counterTypeAsValidityStartDate` TEXT, `counterTypeAsDateAndNumberOfDays` TEXT, `counterTypeAsValidityStartTimeAndNumberOfJourneys` TEXT, `counterTypeAsValidityStartTimeAndNumberOfDays` TEXT, PRIMARY KEY(`count_counterId`))");
        // EventData is keyed by eventId. Passenger count, price, counter start reference and the
        // inspection and history text columns are nullable, and all other columns are NOT NULL.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `EventData` (`eventId` INTEGER NOT NULL, `eventD_serviceId` INTEGER NOT NULL, `eventDataLinkedTransportAid` TEXT NOT NULL, `contractPointer` INTEGER NOT NULL, `eventVersionNumber` INTEGER NOT NULL, `eventDateStamp` TEXT NOT NULL, `eventTimeStamp` TEXT NOT NULL, `eventNetworkId` INTEGER NOT NULL, `eventServiceProvider` INTEGER NOT NULL, `eventCode` INTEGER NOT NULL, `eventTotalJourneys` INTEGER NOT NULL, `eventLocationId` TEXT NOT NULL, `eventRouteNumber` TEXT NOT NULL, `eventJourneyRun` TEXT NOT NULL, `eventDeviceId` TEXT NOT NULL, `eventDestination` TEXT NOT NULL, `eventInterchangePassengers` INTEGER, `eventPriceAmount` INTEGER, `eventDataFirstDateStamp` TEXT NOT NULL, `eventDataFirstTimeStamp` TEXT NOT NULL, `eventDataFirstLocation` TEXT NOT NULL, `eventTypeTransport` TEXT NOT NULL, `eventTypeCircumstance` INTEGER NOT NULL, `contractProvider` TEXT NOT NULL, `codeQRData` TEXT NOT NULL, `tariffId` TEXT NOT NULL, `inspectionElements` TEXT NOT NULL, `stibInspectionElements` TEXT, `sncbInspectionElements` TEXT, `delijnInspectionElements` TEXT, `validationDataHistory` TEXT, `counterStartReference` INTEGER, PRIMARY KEY(`eventId`))");
        // Transport uses the text AID column as its primary key, not serviceId. A second row with
        // the same AID therefore collides on the key even when the service ids differ.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `Transport` (`serviceId` INTEGER NOT NULL, `AID` TEXT NOT NULL, `serialNumber` TEXT NOT NULL, `ICCFileId` TEXT NOT NULL, `IDFileId` TEXT NOT NULL, `status` INTEGER NOT NULL, `nbOfflineValidationMax` INTEGER NOT NULL, `antiPassbackDuration` INTEGER NOT NULL, `endOperationTime` TEXT NOT NULL, PRIMARY KEY(`AID`))");
        // EnvironmentAndHolder is keyed by envId. Several holder and application fields may be
        // null, but gender, language and the company integer are required.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `EnvironmentAndHolder` (`envAndHolderLinkedTransportAid` TEXT NOT NULL, `serviceId` INTEGER NOT NULL, `envId` INTEGER NOT NULL, `envApplicationVersionNumber` INTEGER, `envNetworkId` TEXT, `envApplicationIssuerId` INTEGER, `envApplicationValidityEndDate` TEXT, `holderBirthDate` TEXT, `holderIdNumber` TEXT, `holderInfosGender` TEXT NOT NULL, `holderInfosLanguage` TEXT NOT NULL, `holderZipCode` TEXT, `holderInfosCompany` INTEGER NOT NULL, `holderProfileList` TEXT, PRIMARY KEY(`envId`))");
        // SDKTariff takes its primary key from the text tariffId column. The integer id column is
        // an ordinary nullable column here, not a key. Only tariffId, multiTraveler and
        // contractTariffProvider are NOT NULL.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `SDKTariff` (`id` INTEGER, `name` TEXT, `tariffPaperId` INTEGER, `tariffId` TEXT NOT NULL, `tariffIdIsMultiOperator` INTEGER, `tariffDescription` TEXT, `alert` TEXT, `duration` INTEGER, `displayPriority` INTEGER, `available` INTEGER, `rebuildable` INTEGER, `certificate` INTEGER, `type` INTEGER, `typeLabel` TEXT, `authorizedLines` TEXT, `forbiddenLines` TEXT, `connectionDuration` INTEGER, `travelDuration` INTEGER, `usageDuration` INTEGER, `articles` TEXT, `multiTraveler` INTEGER NOT NULL, `contractTariffProvider` INTEGER NOT NULL, `authorizedZones` TEXT, `forbiddenZones` TEXT, PRIMARY KEY(`tariffId`))");
        // SDKArticle is keyed by the text articleCode. articleId and every other column may be
        // null, so a row only needs a code.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `SDKArticle` (`articleId` INTEGER, `tariffId` INTEGER, `articleName` TEXT, `articleCode` TEXT NOT NULL, `startValidityDate` TEXT, `endValidityDate` TEXT, `price` INTEGER, `currency` TEXT, `vatAmount` INTEGER, `vatPercentage` INTEGER, `nbOfTicket` INTEGER, `quantity` INTEGER, PRIMARY KEY(`articleCode`))");
        // StartupInfo holds one integer key and seven required text columns. Which rows exist
        // depends on the repository that writes them.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `StartupInfo` (`startupInfoId` INTEGER NOT NULL, `modifications` TEXT NOT NULL, `chipType` TEXT NOT NULL, `applicationType` TEXT NOT NULL, `applicationSubType` TEXT NOT NULL, `softwareIssuer` TEXT NOT NULL, `softwareVersion` TEXT NOT NULL, `softwareRevision` TEXT NOT NULL, PRIMARY KEY(`startupInfoId`))");
        // SDKValidation is the only table whose key is declared inline as INTEGER PRIMARY KEY
        // AUTOINCREMENT. SQLite assigns ids on insert and does not reuse the ids of deleted rows.
        // Its event columns are TEXT even where EventData stores the same names as INTEGER.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `SDKValidation` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `validationDate` TEXT NOT NULL, `validationType` TEXT NOT NULL, `qrCodeData` TEXT NOT NULL, `counterCount` INTEGER NOT NULL, `contractSerialNumber` TEXT NOT NULL, `contractValidityStartDate` TEXT NOT NULL, `contractValidityEndDate` TEXT NOT NULL, `tariffId` TEXT NOT NULL, `contractProvider` TEXT NOT NULL, `eventDateStamp` TEXT NOT NULL, `eventTimeStamp` TEXT NOT NULL, `eventNetworkId` TEXT NOT NULL, `eventCode` TEXT NOT NULL, `eventResult` TEXT NOT NULL, `eventServiceProvider` TEXT NOT NULL, `eventNotOkCounter` TEXT NOT NULL, `eventSerialNumber` TEXT, `eventDestination` TEXT NOT NULL, `eventLocationId` TEXT NOT NULL, `eventLocationGate` TEXT NOT NULL, `eventDevice` TEXT NOT NULL, `eventRouteNumber` TEXT NOT NULL, `eventRouteVariant` TEXT NOT NULL, `eventJourneyRun` TEXT NOT NULL, `eventVehicleId` TEXT NOT NULL, `eventLocationType` TEXT NOT NULL, `eventJourneyInterchanges` TEXT NOT NULL, `eventTotalJourneys` TEXT NOT NULL, `eventInterchangePassengers` TEXT, `eventJourneyDistance` TEXT NOT NULL, `eventPriceAmount` TEXT NOT NULL, `eventPriceUnit` TEXT NOT NULL, `eventContractPointer` TEXT NOT NULL, `eventAuthenticator` TEXT NOT NULL, `eventDataDateFirstStamp` TEXT NOT NULL, `eventDataTimeFirstStamp` TEXT NOT NULL, `eventDataFirstLocation` TEXT NOT NULL, `eventDataSimulation` TEXT NOT NULL, `eventDataRouteDirection` TEXT NOT NULL, `linkedTransportAid` TEXT NOT NULL, `counterBefore` INTEGER, `counterAfter` INTEGER, `contractPriceAmount` INTEGER, `contractValidityInfoSaleDate` TEXT NOT NULL, `applicationDumpReference` TEXT, `calypsoNumber` TEXT, `customerId` TEXT, `dumpDate` TEXT, `dumpType` INTEGER, `cardImage` TEXT, `contractList` TEXT)");
        // SDKDump is keyed by the text applicationDumpReference and also requires customerId. Its
        // remaining columns repeat the nullable dump columns carried by SDKValidation.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `SDKDump` (`applicationDumpReference` TEXT NOT NULL, `calypsoNumber` TEXT, `customerId` TEXT NOT NULL, `dumpDate` TEXT, `dumpType` INTEGER, `cardImage` TEXT, `contractList` TEXT, PRIMARY KEY(`applicationDumpReference`))");
        // SDKFileData uses a text id as its key. lid, fileUsage and fileDataIndex are required,
        // while efType and fileValue may be null.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `SDKFileData` (`id` TEXT NOT NULL, `lid` TEXT NOT NULL, `fileUsage` INTEGER NOT NULL, `fileDataIndex` INTEGER NOT NULL, `efType` TEXT, `fileValue` TEXT, PRIMARY KEY(`id`))");
        // PurchasedHistory is keyed by transactionId, and all seven columns are NOT NULL.
        // Inserting a row with any missing field fails at the SQLite level.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `PurchasedHistory` (`transactionId` TEXT NOT NULL, `serviceId` INTEGER NOT NULL, `purchaseDate` TEXT NOT NULL, `tariffs` TEXT NOT NULL, `authorizationNumber` TEXT NOT NULL, `amount` INTEGER NOT NULL, `paymentMethod` INTEGER NOT NULL, PRIMARY KEY(`transactionId`))");
        // Log rows use a text id as key and store createdTimeStamp as an INTEGER. Ordering by that
        // column is numeric, not textual.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `Log` (`id` TEXT NOT NULL, `tag` TEXT NOT NULL, `message` TEXT NOT NULL, `createdTimeStamp` INTEGER NOT NULL, PRIMARY KEY(`id`))");
        // TransactionStatusDbEntity has its own text id as key and a separate transactionId
        // column. Several status rows can therefore point at the same transaction id.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `TransactionStatusDbEntity` (`id` TEXT NOT NULL, `transactionId` TEXT NOT NULL, `transactionState` INTEGER NOT NULL, PRIMARY KEY(`id`))");
        // Zone declares a nullable INTEGER id as its single-column primary key. In SQLite such a
        // column is an alias for the rowid, so inserting null for it lets the engine pick an id.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `Zone` (`id` INTEGER, `label` TEXT, PRIMARY KEY(`id`))");
        // AdjacentZone uses the same nullable integer key layout as Zone and requires the
        // zoneRelateds text column.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `AdjacentZone` (`id` INTEGER, `zoneRelateds` TEXT NOT NULL, PRIMARY KEY(`id`))");
        // room_master_table is Room's own bookkeeping table. It is not among the tables that
        // dropAllTables, clearAllTables or the invalidation tracker handle.
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // The row always uses id 42, and INSERT OR REPLACE overwrites it. The table thus keeps a
        // single identity row, which Room reads on later opens to detect that the schema changed
        // without a version bump.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '8eae560ed06c351d94a6dcf891e9e962')");
      }

      // Used by Room when a version change has no migration path and destructive fallback is
      // allowed. It drops the sixteen entity tables, and Room then calls createAllTables to
      // rebuild them empty.
      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        // The drop order does not matter, because none of the tables declare foreign keys. IF
        // EXISTS keeps the drop from failing when a table was never created.
        _db.execSQL("DROP TABLE IF EXISTS `Contract`");
        _db.execSQL("DROP TABLE IF EXISTS `SDKCounter`");
        _db.execSQL("DROP TABLE IF EXISTS `EventData`");
        _db.execSQL("DROP TABLE IF EXISTS `Transport`");
        _db.execSQL("DROP TABLE IF EXISTS `EnvironmentAndHolder`");
        _db.execSQL("DROP TABLE IF EXISTS `SDKTariff`");
        _db.execSQL("DROP TABLE IF EXISTS `SDKArticle`");
        _db.execSQL("DROP TABLE IF EXISTS `StartupInfo`");
        _db.execSQL("DROP TABLE IF EXISTS `SDKValidation`");
        _db.execSQL("DROP TABLE IF EXISTS `SDKDump`");
        _db.execSQL("DROP TABLE IF EXISTS `SDKFileData`");
        _db.execSQL("DROP TABLE IF EXISTS `PurchasedHistory`");
        _db.execSQL("DROP TABLE IF EXISTS `Log`");
        _db.execSQL("DROP TABLE IF EXISTS `TransactionStatusDbEntity`");
        _db.execSQL("DROP TABLE IF EXISTS `Zone`");
        _db.execSQL("DROP TABLE IF EXISTS `AdjacentZone`");
        // mCallbacks is the callback list inherited from RoomDatabase and can be null when the
        // builder registered none. The null check avoids a NullPointerException in that case.
        if (mCallbacks != null) {
          // An indexed loop with the size cached once visits every callback in registration order,
          // so each listener learns that all data was just discarded.
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onDestructiveMigration(_db);
          }
        }
      }

      // Called after the tables of a new file exist. It only forwards the event to registered
      // callbacks, which can then seed initial rows.
      @Override
      public void onCreate(SupportSQLiteDatabase _db) {
        // Same null guard as in dropAllTables. With no callbacks registered, creation simply ends
        // here.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      // Runs on every open after creation or migration has finished. The order matters: mDatabase
      // must hold the connection before the invalidation tracker and the callbacks use it.
      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // Storing the connection in the inherited mDatabase field lets Room's own query and
        // transaction methods reach this open database.
        mDatabase = _db;
        // Starts Room's table-change tracking on this connection. It has to run before user
        // callbacks so that writes those callbacks make are observed.
        internalInitInvalidationTracker(_db);
        // Callbacks get the open database last, once tracking is active.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      // Runs before Room applies migration steps. It removes any FTS sync triggers, so migrations
      // can alter tables without those triggers firing.
      @Override
      public void onPreMigrate(SupportSQLiteDatabase _db) {
        DBUtil.dropFtsSyncTriggers(_db);
      }

      // Runs after migrations finish. It is empty because nothing removed in onPreMigrate has to
      // be rebuilt for this schema.
      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
      }

      // Compares each table in the file with the layout Room expects and stops at the first
      // mismatch. For each table it builds a column map keyed by name, plus empty foreign-key and
      // index sets. It reads the live table with TableInfo.read and checks equality. A false
      // result makes Room refuse to open the database and report the Expected and Found text.
      @Override
      public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        // The map capacity equals the column count, 28 for Contract. Each Column gives name, type
        // affinity, NOT NULL flag, primary-key position, default value (null means none) and
        // origin.
        final HashMap<String, TableInfo.Column> _columnsContract = new HashMap<String, TableInfo.Column>(28);
        // Primary-key position 1 marks contractId as the first and only key column. Every column
        // with position 0 is outside the key.
        _columnsContract.put("contractId", new TableInfo.Column("contractId", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsContract.put("cont_counterId", new TableInfo.Column("cont_counterId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsContract.put("cont_serviceId", new TableInfo.Column("cont_serviceId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsContract.put("contractLinkedTransportAid", new TableInfo.Column("contractLinkedTransportAid", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsContract.put("contractPriority", new TableInfo.Column("contractPriority", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsContract.put("contractVersionNumber", new TableInfo.Column("contractVersionNumber", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsContract.put("articleId", new TableInfo.Column("articleId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsContract.put("contractSerialNumber", new TableInfo.Column("contractSerialNumber", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsContract.put("contractValidityStartDate", new TableInfo.Column("contractValidityStartDate", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsContract.put("contractValidityEndDate", new TableInfo.Column("contractValidityEndDate", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsContract.put("contractTariffProvider", new TableInfo.Column("contractTariffProvider", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsContract.put("contractTariffIsMultiOperator", new TableInfo.Column("contractTariffIsMultiOperator", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsContract.put("contractTariffCounterType", new TableInfo.Column("contractTariffCounterType", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsContract.put("contractTariffId", new TableInfo.Column("contractTariffId", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsContract.put("contractVehicleClassAllowed", new TableInfo.Column("contractVehicleClassAllowed", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsContract.put("contractSaleSamId", new TableInfo.Column("contractSaleSamId", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsContract.put("contractSaleSamCount", new TableInfo.Column("contractSaleSamCount", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsContract.put("contractPriceAmount", new TableInfo.Column("contractPriceAmount", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsContract.put("contractPassengersMax", new TableInfo.Column("contractPassengersMax", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsContract.put("contractJourneyInterchanges", new TableInfo.Column("contractJourneyInterchanges", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // The false flag records that this column accepts null, matching the missing NOT NULL on
        // contractValidityInfoRestrictTime in createAllTables. Flipping either side alone makes
        // validation fail.
        _columnsContract.put("contractValidityInfoRestrictTime", new TableInfo.Column("contractValidityInfoRestrictTime", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsContract.put("contractValidityInfoRestrictCode", new TableInfo.Column("contractValidityInfoRestrictCode", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsContract.put("contractValidityInfoSaleDate", new TableInfo.Column("contractValidityInfoSaleDate", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsContract.put("contractValidityInfoDurationType", new TableInfo.Column("contractValidityInfoDurationType", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsContract.put("contractValidityInfoDurationValue", new TableInfo.Column("contractValidityInfoDurationValue", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsContract.put("contractValidityInfoPeriodJourneysType", new TableInfo.Column("contractValidityInfoPeriodJourneysType", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsContract.put("contractValidityInfoPeriodJourneysValue", new TableInfo.Column("contractValidityInfoPeriodJourneysValue", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsContract.put("contractStatus", new TableInfo.Column("contractStatus", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // Contract declares no foreign keys or indices, so both expected sets are empty. A live
        // index or foreign key added by hand would then show up as a mismatch.
        final HashSet<TableInfo.ForeignKey> _foreignKeysContract = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesContract = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoContract = new TableInfo("Contract", _columnsContract, _foreignKeysContract, _indicesContract);
        // Reads the live table structure from the open database, so the check reflects the file as
        // it is now and not what the entity classes claim.
        final TableInfo _existingContract = TableInfo.read(_db, "Contract");
        // The first difference in any column attribute returns an invalid result at once, and the
        // tables after it are not checked.
        if (!_infoContract.equals(_existingContract)) {
          // The message names the table and entity, then prints both structures, so the mismatched
          // column can be found by comparing the Expected and Found parts.
          return new RoomOpenHelper.ValidationResult(false, "Contract(eu.zensarel.ticketingandroidlibrary.library.database.contracts.entities.Contract).\n"
                  + " Expected:\n" + _infoContract + "\n"
                  + " Found:\n" + _existingContract);
        }
        // SDKCounter expects 11 columns. Only count_counterId carries key position 1, and the
        // seven counter-variant columns are checked as nullable.
        final HashMap<String, TableInfo.Column> _columnsSDKCounter = new HashMap<String, TableInfo.Column>(11);
        _columnsSDKCounter.put("count_counterId", new TableInfo.Column("count_counterId", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSDKCounter.put("counterType", new TableInfo.Column("counterType", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSDKCounter.put("count_serviceId", new TableInfo.Column("count_serviceId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSDKCounter.put("linkedTransportAid", new TableInfo.Column("linkedTransportAid", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSDKCounter.put("counterTypeAsDateAndNumberOfJourneys", new TableInfo.Column("counterTypeAsDateAndNumberOfJourneys", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSDKCounter.put("counterAsNumberOfJourneys", new TableInfo.Column("counterAsNumberOfJourneys", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSDKCounter.put("counterTypeAsReverseNumberOfJourney", new TableInfo.Column("counterTypeAsReverseNumberOfJourney", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSDKCounter.put("counterTypeAsValidityStartDate", new TableInfo.Column("counterTypeAsValidityStartDate", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSDKCounter.put("counterTypeAsDateAndNumberOfDays", new TableInfo.Column("counterTypeAsDateAndNumberOfDays", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSDKCounter.put("counterTypeAsValidityStartTimeAndNumberOfJourneys", new TableInfo.Column("counterTypeAsValidityStartTimeAndNumberOfJourneys", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSDKCounter.put("counterTypeAsValidityStartTimeAndNumberOfDays", new TableInfo.Column("counterTypeAsValidityStartTimeAndNumberOfDays", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysSDKCounter = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesSDKCounter = new HashSet<TableInfo.Index>(0);
        // Wraps the expected columns and the empty key and index sets under the SDKCounter table
        // name used in createAllTables.
        final TableInfo _infoSDKCounter = new TableInfo("SDKCounter", _columnsSDKCounter, _foreignKeysSDKCounter, _indicesSDKCounter);
        final TableInfo _existingSDKCounter = TableInfo.read(_db, "SDKCounter");
        // A mismatch in SDKCounter ends validation here, even if Contract already matched.
        if (!_infoSDKCounter.equals(_existingSDKCounter)) {
          return new RoomOpenHelper.ValidationResult(false, "SDKCounter(eu.zensarel.ticketingandroidlibrary.counters.entities.SDKCounter).\n"
                  + " Expected:\n" + _infoSDKCounter + "\n"
                  + " Found:\n" + _existingSDKCounter);
        }
        // EventData expects 32 columns, each keyed by its exact column name. Lookup is by name, so
        // the order of the put calls does not need to follow the CREATE statement.
        final HashMap<String, TableInfo.Column> _columnsEventData = new HashMap<String, TableInfo.Column>(32);
        // eventId is the single key column, so its position is 1 and it is NOT NULL.
        _columnsEventData.put("eventId", new TableInfo.Column("eventId", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEventData.put("eventD_serviceId", new TableInfo.Column("eventD_serviceId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEventData.put("eventDataLinkedTransportAid", new TableInfo.Column("eventDataLinkedTransportAid", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEventData.put("contractPointer", new TableInfo.Column("contractPointer", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEventData.put("eventVersionNumber", new TableInfo.Column("eventVersionNumber", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEventData.put("eventDateStamp", new TableInfo.Column("eventDateStamp", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEventData.put("eventTimeStamp", new TableInfo.Column("eventTimeStamp", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEventData.put("eventNetworkId", new TableInfo.Column("eventNetworkId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEventData.put("eventServiceProvider", new TableInfo.Column("eventServiceProvider", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEventData.put("eventCode", new TableInfo.Column("eventCode", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEventData.put("eventTotalJourneys", new TableInfo.Column("eventTotalJourneys", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEventData.put("eventLocationId", new TableInfo.Column("eventLocationId", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEventData.put("eventRouteNumber", new TableInfo.Column("eventRouteNumber", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEventData.put("eventJourneyRun", new TableInfo.Column("eventJourneyRun", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEventData.put("eventDeviceId", new TableInfo.Column("eventDeviceId", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEventData.put("eventDestination", new TableInfo.Column("eventDestination", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // eventInterchangePassengers is INTEGER and nullable in EventData, but the same name is
        // TEXT in SDKValidation. Each table is validated on its own map, so the two do not clash.
        _columnsEventData.put("eventInterchangePassengers", new TableInfo.Column("eventInterchangePassengers", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEventData.put("eventPriceAmount", new TableInfo.Column("eventPriceAmount", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEventData.put("eventDataFirstDateStamp", new TableInfo.Column("eventDataFirstDateStamp", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEventData.put("eventDataFirstTimeStamp", new TableInfo.Column("eventDataFirstTimeStamp", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEventData.put("eventDataFirstLocation", new TableInfo.Column("eventDataFirstLocation", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEventData.put("eventTypeTransport", new TableInfo.Column("eventTypeTransport", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEventData.put("eventTypeCircumstance", new TableInfo.Column("eventTypeCircumstance", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEventData.put("contractProvider", new TableInfo.Column("contractProvider", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEventData.put("codeQRData", new TableInfo.Column("codeQRData", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEventData.put("tariffId", new TableInfo.Column("tariffId", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEventData.put("inspectionElements", new TableInfo.Column("inspectionElements", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEventData.put("stibInspectionElements", new TableInfo.Column("stibInspectionElements", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEventData.put("sncbInspectionElements", new TableInfo.Column("sncbInspectionElements", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEventData.put("delijnInspectionElements", new TableInfo.Column("delijnInspectionElements", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEventData.put("validationDataHistory", new TableInfo.Column("validationDataHistory", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEventData.put("counterStartReference", new TableInfo.Column("counterStartReference", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysEventData = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesEventData = new HashSet<TableInfo.Index>(0);
        // Expected EventData structure with no foreign keys or indices.
        final TableInfo _infoEventData = new TableInfo("EventData", _columnsEventData, _foreignKeysEventData, _indicesEventData);
        final TableInfo _existingEventData = TableInfo.read(_db, "EventData");
        // Returns invalid on the first EventData difference.
        if (!_infoEventData.equals(_existingEventData)) {
          return new RoomOpenHelper.ValidationResult(false, "EventData(eu.zensarel.ticketingandroidlibrary.library.database.eventData.entities.EventData).\n"
                  + " Expected:\n" + _infoEventData + "\n"
                  + " Found:\n" + _existingEventData);
        }
        // Transport expects nine columns. serviceId is first in the map but is not the key.
        final HashMap<String, TableInfo.Column> _columnsTransport = new HashMap<String, TableInfo.Column>(9);
        _columnsTransport.put("serviceId", new TableInfo.Column("serviceId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // AID is TEXT, NOT NULL and at key position 1, matching PRIMARY KEY(`AID`) in
        // createAllTables.
        _columnsTransport.put("AID", new TableInfo.Column("AID", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTransport.put("serialNumber", new TableInfo.Column("serialNumber", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTransport.put("ICCFileId", new TableInfo.Column("ICCFileId", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTransport.put("IDFileId", new TableInfo.Column("IDFileId", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTransport.put("status", new TableInfo.Column("status", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTransport.put("nbOfflineValidationMax", new TableInfo.Column("nbOfflineValidationMax", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTransport.put("antiPassbackDuration", new TableInfo.Column("antiPassbackDuration", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTransport.put("endOperationTime", new TableInfo.Column("endOperationTime", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysTransport = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesTransport = new HashSet<TableInfo.Index>(0);
        // Expected Transport structure, compared with the live one on the next lines.
        final TableInfo _infoTransport = new TableInfo("Transport", _columnsTransport, _foreignKeysTransport, _indicesTransport);
        final TableInfo _existingTransport = TableInfo.read(_db, "Transport");
        // A mismatch here stops validation before EnvironmentAndHolder is looked at.
        if (!_infoTransport.equals(_existingTransport)) {
          return new RoomOpenHelper.ValidationResult(false, "Transport(eu.zensarel.ticketingandroidlibrary.library.database.transport.entities.Transport).\n"
                  + " Expected:\n" + _infoTransport + "\n"
                  + " Found:\n" + _existingTransport);
        }
        // EnvironmentAndHolder expects 14 columns. Three NOT NULL text or integer holder fields
        // mix with nullable application fields.
        final HashMap<String, TableInfo.Column> _columnsEnvironmentAndHolder = new HashMap<String, TableInfo.Column>(14);
        _columnsEnvironmentAndHolder.put("envAndHolderLinkedTransportAid", new TableInfo.Column("envAndHolderLinkedTransportAid", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEnvironmentAndHolder.put("serviceId", new TableInfo.Column("serviceId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // envId is the key even though it is the third column. Key position depends only on the
        // PRIMARY KEY clause, not on column order.
        _columnsEnvironmentAndHolder.put("envId", new TableInfo.Column("envId", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEnvironmentAndHolder.put("envApplicationVersionNumber", new TableInfo.Column("envApplicationVersionNumber", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEnvironmentAndHolder.put("envNetworkId", new TableInfo.Column("envNetworkId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEnvironmentAndHolder.put("envApplicationIssuerId", new TableInfo.Column("envApplicationIssuerId", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEnvironmentAndHolder.put("envApplicationValidityEndDate", new TableInfo.Column("envApplicationValidityEndDate", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEnvironmentAndHolder.put("holderBirthDate", new TableInfo.Column("holderBirthDate", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEnvironmentAndHolder.put("holderIdNumber", new TableInfo.Column("holderIdNumber", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEnvironmentAndHolder.put("holderInfosGender", new TableInfo.Column("holderInfosGender", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEnvironmentAndHolder.put("holderInfosLanguage", new TableInfo.Column("holderInfosLanguage", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEnvironmentAndHolder.put("holderZipCode", new TableInfo.Column("holderZipCode", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEnvironmentAndHolder.put("holderInfosCompany", new TableInfo.Column("holderInfosCompany", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEnvironmentAndHolder.put("holderProfileList", new TableInfo.Column("holderProfileList", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysEnvironmentAndHolder = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesEnvironmentAndHolder = new HashSet<TableInfo.Index>(0);
        // Expected EnvironmentAndHolder structure under its exact table name.
        final TableInfo _infoEnvironmentAndHolder = new TableInfo("EnvironmentAndHolder", _columnsEnvironmentAndHolder, _foreignKeysEnvironmentAndHolder, _indicesEnvironmentAndHolder);
        final TableInfo _existingEnvironmentAndHolder = TableInfo.read(_db, "EnvironmentAndHolder");
        // The first difference in this table returns the invalid result.
        if (!_infoEnvironmentAndHolder.equals(_existingEnvironmentAndHolder)) {
          return new RoomOpenHelper.ValidationResult(false, "EnvironmentAndHolder(eu.zensarel.ticketingandroidlibrary.library.database.environmentAndHolder.entities.EnvironmentAndHolder).\n"
                  + " Expected:\n" + _infoEnvironmentAndHolder + "\n"
                  + " Found:\n" + _existingEnvironmentAndHolder);
        }
        // SDKTariff expects 24 columns. Most are nullable, apart from the key and the two NOT NULL
        // integer columns.
        final HashMap<String, TableInfo.Column> _columnsSDKTariff = new HashMap<String, TableInfo.Column>(24);
        // The integer id column is nullable with position 0, so in this table it is a plain data
        // column and not the key.
        _columnsSDKTariff.put("id", new TableInfo.Column("id", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSDKTariff.put("name", new TableInfo.Column("name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSDKTariff.put("tariffPaperId", new TableInfo.Column("tariffPaperId", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // tariffId is TEXT, NOT NULL and the sole key column, matching PRIMARY KEY(`tariffId`).
        _columnsSDKTariff.put("tariffId", new TableInfo.Column("tariffId", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSDKTariff.put("tariffIdIsMultiOperator", new TableInfo.Column("tariffIdIsMultiOperator", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSDKTariff.put("tariffDescription", new TableInfo.Column("tariffDescription", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSDKTariff.put("alert", new TableInfo.Column("alert", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSDKTariff.put("duration", new TableInfo.Column("duration", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSDKTariff.put("displayPriority", new TableInfo.Column("displayPriority", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSDKTariff.put("available", new TableInfo.Column("available", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSDKTariff.put("rebuildable", new TableInfo.Column("rebuildable", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSDKTariff.put("certificate", new TableInfo.Column("certificate", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSDKTariff.put("type", new TableInfo.Column("type", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSDKTariff.put("typeLabel", new TableInfo.Column("typeLabel", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSDKTariff.put("authorizedLines", new TableInfo.Column("authorizedLines", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSDKTariff.put("forbiddenLines", new TableInfo.Column("forbiddenLines", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSDKTariff.put("connectionDuration", new TableInfo.Column("connectionDuration", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSDKTariff.put("travelDuration", new TableInfo.Column("travelDuration", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSDKTariff.put("usageDuration", new TableInfo.Column("usageDuration", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSDKTariff.put("articles", new TableInfo.Column("articles", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // multiTraveler and contractTariffProvider are the only non-key columns of SDKTariff
        // flagged NOT NULL, as in the CREATE statement.
        _columnsSDKTariff.put("multiTraveler", new TableInfo.Column("multiTraveler", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSDKTariff.put("contractTariffProvider", new TableInfo.Column("contractTariffProvider", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSDKTariff.put("authorizedZones", new TableInfo.Column("authorizedZones", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSDKTariff.put("forbiddenZones", new TableInfo.Column("forbiddenZones", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysSDKTariff = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesSDKTariff = new HashSet<TableInfo.Index>(0);
        // Expected SDKTariff structure.
        final TableInfo _infoSDKTariff = new TableInfo("SDKTariff", _columnsSDKTariff, _foreignKeysSDKTariff, _indicesSDKTariff);
        final TableInfo _existingSDKTariff = TableInfo.read(_db, "SDKTariff");
        // Stops on the first SDKTariff mismatch.
        if (!_infoSDKTariff.equals(_existingSDKTariff)) {
          return new RoomOpenHelper.ValidationResult(false, "SDKTariff(eu.zensarel.ticketingandroidlibrary.tariff.entities.SDKTariff).\n"
                  + " Expected:\n" + _infoSDKTariff + "\n"
                  + " Found:\n" + _existingSDKTariff);
        }
        // SDKArticle expects 12 columns. Every column except articleCode is nullable.
        final HashMap<String, TableInfo.Column> _columnsSDKArticle = new HashMap<String, TableInfo.Column>(12);
        _columnsSDKArticle.put("articleId", new TableInfo.Column("articleId", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSDKArticle.put("tariffId", new TableInfo.Column("tariffId", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSDKArticle.put("articleName", new TableInfo.Column("articleName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // articleCode carries key position 1, while articleId and tariffId are ordinary nullable
        // integers.
        _columnsSDKArticle.put("articleCode", new TableInfo.Column("articleCode", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSDKArticle.put("startValidityDate", new TableInfo.Column("startValidityDate", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSDKArticle.put("endValidityDate", new TableInfo.Column("endValidityDate", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSDKArticle.put("price", new TableInfo.Column("price", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSDKArticle.put("currency", new TableInfo.Column("currency", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSDKArticle.put("vatAmount", new TableInfo.Column("vatAmount", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSDKArticle.put("vatPercentage", new TableInfo.Column("vatPercentage", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSDKArticle.put("nbOfTicket", new TableInfo.Column("nbOfTicket", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSDKArticle.put("quantity", new TableInfo.Column("quantity", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysSDKArticle = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesSDKArticle = new HashSet<TableInfo.Index>(0);
        // Expected SDKArticle structure.
        final TableInfo _infoSDKArticle = new TableInfo("SDKArticle", _columnsSDKArticle, _foreignKeysSDKArticle, _indicesSDKArticle);
        final TableInfo _existingSDKArticle = TableInfo.read(_db, "SDKArticle");
        // Stops on the first SDKArticle mismatch.
        if (!_infoSDKArticle.equals(_existingSDKArticle)) {
          return new RoomOpenHelper.ValidationResult(false, "SDKArticle(eu.zensarel.ticketingandroidlibrary.article.entities.SDKArticle).\n"
                  + " Expected:\n" + _infoSDKArticle + "\n"
                  + " Found:\n" + _existingSDKArticle);
        }
        // StartupInfo expects eight columns, all NOT NULL, with startupInfoId as the key.
        final HashMap<String, TableInfo.Column> _columnsStartupInfo = new HashMap<String, TableInfo.Column>(8);
        _columnsStartupInfo.put("startupInfoId", new TableInfo.Column("startupInfoId", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsStartupInfo.put("modifications", new TableInfo.Column("modifications", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsStartupInfo.put("chipType", new TableInfo.Column("chipType", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsStartupInfo.put("applicationType", new TableInfo.Column("applicationType", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsStartupInfo.put("applicationSubType", new TableInfo.Column("applicationSubType", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsStartupInfo.put("softwareIssuer", new TableInfo.Column("softwareIssuer", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsStartupInfo.put("softwareVersion", new TableInfo.Column("softwareVersion", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsStartupInfo.put("softwareRevision", new TableInfo.Column("softwareRevision", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysStartupInfo = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesStartupInfo = new HashSet<TableInfo.Index>(0);
        // Expected StartupInfo structure.
        final TableInfo _infoStartupInfo = new TableInfo("StartupInfo", _columnsStartupInfo, _foreignKeysStartupInfo, _indicesStartupInfo);
        final TableInfo _existingStartupInfo = TableInfo.read(_db, "StartupInfo");
        // Stops on the first StartupInfo mismatch.
        if (!_infoStartupInfo.equals(_existingStartupInfo)) {
          return new RoomOpenHelper.ValidationResult(false, "StartupInfo(eu.zensarel.ticketingandroidlibrary.library.database.startupinfo.entities.StartupInfo).\n"
                  + " Expected:\n" + _infoStartupInfo + "\n"
                  + " Found:\n" + _existingStartupInfo);
        }
        // SDKValidation is the largest table at 52 columns, and the map capacity is sized to that
        // count.
        final HashMap<String, TableInfo.Column> _columnsSDKValidation = new HashMap<String, TableInfo.Column>(52);
        // id is NOT NULL with key position 1, matching the inline INTEGER PRIMARY KEY
        // AUTOINCREMENT NOT NULL declaration.
        _columnsSDKValidation.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSDKValidation.put("validationDate", new TableInfo.Column("validationDate", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSDKValidation.put("validationType", new TableInfo.Column("validationType", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSDKValidation.put("qrCodeData", new TableInfo.Column("qrCodeData", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSDKValidation.put("counterCount", new TableInfo.Column("counterCount", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSDKValidation.put("contractSerialNumber", new TableInfo.Column("contractSerialNumber", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSDKValidation.put("contractValidityStartDate", new TableInfo.Column("contractValidityStartDate", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSDKValidation.put("contractValidityEndDate", new TableInfo.Column("contractValidityEndDate", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSDKValidation.put("tariffId", new TableInfo.Column("tariffId", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSDKValidation.put("contractProvider", new TableInfo.Column("contractProvider", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSDKValidation.put("eventDateStamp", new TableInfo.Column("eventDateStamp", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSDKValidation.put("eventTimeStamp", new TableInfo.Column("eventTimeStamp", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSDKValidation.put("eventNetworkId", new TableInfo.Column("eventNetworkId", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSDKValidation.put("eventCode", new TableInfo.Column("eventCode", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSDKValidation.put("eventResult", new TableInfo.Column("eventResult", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSDKValidation.put("eventServiceProvider", new TableInfo.Column("eventServiceProvider", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSDKValidation.put("eventNotOkCounter", new TableInfo.Column("eventNotOkCounter", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // eventSerialNumber is one of the few nullable event columns in this table. The NOT NULL
        // event columns around it require a value on insert.
        _columnsSDKValidation.put("eventSerialNumber", new TableInfo.Column("eventSerialNumber", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSDKValidation.put("eventDestination", new TableInfo.Column("eventDestination", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSDKValidation.put("eventLocationId", new TableInfo.Column("eventLocationId", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSDKValidation.put("eventLocationGate", new TableInfo.Column("eventLocationGate", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSDKValidation.put("eventDevice", new TableInfo.Column("eventDevice", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSDKValidation.put("eventRouteNumber", new TableInfo.Column("eventRouteNumber", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSDKValidation.put("eventRouteVariant", new TableInfo.Column("eventRouteVariant", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSDKValidation.put("eventJourneyRun", new TableInfo.Column("eventJourneyRun", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSDKValidation.put("eventVehicleId", new TableInfo.Column("eventVehicleId", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSDKValidation.put("eventLocationType", new TableInfo.Column("eventLocationType", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSDKValidation.put("eventJourneyInterchanges", new TableInfo.Column("eventJourneyInterchanges", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSDKValidation.put("eventTotalJourneys", new TableInfo.Column("eventTotalJourneys", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSDKValidation.put("eventInterchangePassengers", new TableInfo.Column("eventInterchangePassengers", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSDKValidation.put("eventJourneyDistance", new TableInfo.Column("eventJourneyDistance", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSDKValidation.put("eventPriceAmount", new TableInfo.Column("eventPriceAmount", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSDKValidation.put("eventPriceUnit", new TableInfo.Column("eventPriceUnit", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSDKValidation.put("eventContractPointer", new TableInfo.Column("eventContractPointer", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSDKValidation.put("eventAuthenticator", new TableInfo.Column("eventAuthenticator", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSDKValidation.put("eventDataDateFirstStamp", new TableInfo.Column("eventDataDateFirstStamp", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSDKValidation.put("eventDataTimeFirstStamp", new TableInfo.Column("eventDataTimeFirstStamp", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSDKValidation.put("eventDataFirstLocation", new TableInfo.Column("eventDataFirstLocation", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSDKValidation.put("eventDataSimulation", new TableInfo.Column("eventDataSimulation", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSDKValidation.put("eventDataRouteDirection", new TableInfo.Column("eventDataRouteDirection", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSDKValidation.put("linkedTransportAid", new TableInfo.Column("linkedTransportAid", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // counterBefore, counterAfter and contractPriceAmount are nullable INTEGER columns. The
        // event price columns above them are stored as TEXT.
        _columnsSDKValidation.put("counterBefore", new TableInfo.Column("counterBefore", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSDKValidation.put("counterAfter", new TableInfo.Column("counterAfter", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSDKValidation.put("contractPriceAmount", new TableInfo.Column("contractPriceAmount", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSDKValidation.put("contractValidityInfoSaleDate", new TableInfo.Column("contractValidityInfoSaleDate", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // The trailing nullable dump columns here repeat the SDKDump columns, but they are all
        // nullable here, whereas SDKDump requires its key and customerId.
        _columnsSDKValidation.put("applicationDumpReference", new TableInfo.Column("applicationDumpReference", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSDKValidation.put("calypsoNumber", new TableInfo.Column("calypsoNumber", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSDKValidation.put("customerId", new TableInfo.Column("customerId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSDKValidation.put("dumpDate", new TableInfo.Column("dumpDate", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSDKValidation.put("dumpType", new TableInfo.Column("dumpType", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSDKValidation.put("cardImage", new TableInfo.Column("cardImage", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSDKValidation.put("contractList", new TableInfo.Column("contractList", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysSDKValidation = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesSDKValidation = new HashSet<TableInfo.Index>(0);
        // Expected SDKValidation structure.
        final TableInfo _infoSDKValidation = new TableInfo("SDKValidation", _columnsSDKValidation, _foreignKeysSDKValidation, _indicesSDKValidation);
        final TableInfo _existingSDKValidation = TableInfo.read(_db, "SDKValidation");
        // Stops on the first SDKValidation mismatch.
        if (!_infoSDKValidation.equals(_existingSDKValidation)) {
          return new RoomOpenHelper.ValidationResult(false, "SDKValidation(eu.zensarel.ticketingandroidlibrary.validation.entities.SDKValidation).\n"
                  + " Expected:\n" + _infoSDKValidation + "\n"
                  + " Found:\n" + _existingSDKValidation);
        }
        // SDKDump expects seven columns, with applicationDumpReference as a NOT NULL text key.
        final HashMap<String, TableInfo.Column> _columnsSDKDump = new HashMap<String, TableInfo.Column>(7);
        _columnsSDKDump.put("applicationDumpReference", new TableInfo.Column("applicationDumpReference", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSDKDump.put("calypsoNumber", new TableInfo.Column("calypsoNumber", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // customerId is NOT NULL in SDKDump but nullable in SDKValidation. The two tables do not
        // share constraints.
        _columnsSDKDump.put("customerId", new TableInfo.Column("customerId", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSDKDump.put("dumpDate", new TableInfo.Column("dumpDate", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSDKDump.put("dumpType", new TableInfo.Column("dumpType", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSDKDump.put("cardImage", new TableInfo.Column("cardImage", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSDKDump.put("contractList", new TableInfo.Column("contractList", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysSDKDump = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesSDKDump = new HashSet<TableInfo.Index>(0);
        // Expected SDKDump structure.
        final TableInfo _infoSDKDump = new TableInfo("SDKDump", _columnsSDKDump, _foreignKeysSDKDump, _indicesSDKDump);
        final TableInfo _existingSDKDump = TableInfo.read(_db, "SDKDump");
        // Stops on the first SDKDump mismatch.
        if (!_infoSDKDump.equals(_existingSDKDump)) {
          return new RoomOpenHelper.ValidationResult(false, "SDKDump(eu.zensarel.ticketingandroidlibrary.validation.entities.SDKDump).\n"
                  + " Expected:\n" + _infoSDKDump + "\n"
                  + " Found:\n" + _existingSDKDump);
        }
        // SDKFileData expects six columns. The key is the text id, and lid, fileUsage and
        // fileDataIndex are required.
        final HashMap<String, TableInfo.Column> _columnsSDKFileData = new HashMap<String, TableInfo.Column>(6);
        _columnsSDKFileData.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSDKFileData.put("lid", new TableInfo.Column("lid", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSDKFileData.put("fileUsage", new TableInfo.Column("fileUsage", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSDKFileData.put("fileDataIndex", new TableInfo.Column("fileDataIndex", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSDKFileData.put("efType", new TableInfo.Column("efType", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSDKFileData.put("fileValue", new TableInfo.Column("fileValue", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysSDKFileData = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesSDKFileData = new HashSet<TableInfo.Index>(0);
        // Expected SDKFileData structure.
        final TableInfo _infoSDKFileData = new TableInfo("SDKFileData", _columnsSDKFileData, _foreignKeysSDKFileData, _indicesSDKFileData);
        final TableInfo _existingSDKFileData = TableInfo.read(_db, "SDKFileData");
        // Stops on the first SDKFileData mismatch.
        if (!_infoSDKFileData.equals(_existingSDKFileData)) {
          return new RoomOpenHelper.ValidationResult(false, "SDKFileData(eu.zensarel.ticketingandroidlibrary.validation.entities.SDKFileData).\n"
                  + " Expected:\n" + _infoSDKFileData + "\n"
                  + " Found:\n" + _existingSDKFileData);
        }
        // PurchasedHistory expects seven columns, all NOT NULL, keyed by transactionId.
        final HashMap<String, TableInfo.Column> _columnsPurchasedHistory = new HashMap<String, TableInfo.Column>(7);
        _columnsPurchasedHistory.put("transactionId", new TableInfo.Column("transactionId", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPurchasedHistory.put("serviceId", new TableInfo.Column("serviceId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPurchasedHistory.put("purchaseDate", new TableInfo.Column("purchaseDate", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPurchasedHistory.put("tariffs", new TableInfo.Column("tariffs", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPurchasedHistory.put("authorizationNumber", new TableInfo.Column("authorizationNumber", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPurchasedHistory.put("amount", new TableInfo.Column("amount", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPurchasedHistory.put("paymentMethod", new TableInfo.Column("paymentMethod", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysPurchasedHistory = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesPurchasedHistory = new HashSet<TableInfo.Index>(0);
        // Expected PurchasedHistory structure.
        final TableInfo _infoPurchasedHistory = new TableInfo("PurchasedHistory", _columnsPurchasedHistory, _foreignKeysPurchasedHistory, _indicesPurchasedHistory);
        final TableInfo _existingPurchasedHistory = TableInfo.read(_db, "PurchasedHistory");
        // Stops on the first PurchasedHistory mismatch.
        if (!_infoPurchasedHistory.equals(_existingPurchasedHistory)) {
          return new RoomOpenHelper.ValidationResult(false, "PurchasedHistory(eu.zensarel.ticketingandroidlibrary.library.database.purchasedhistory.entities.PurchasedHistory).\n"
                  + " Expected:\n" + _infoPurchasedHistory + "\n"
                  + " Found:\n" + _existingPurchasedHistory);
        }
        // Log expects four NOT NULL columns, with a text id as key and an integer timestamp.
        final HashMap<String, TableInfo.Column> _columnsLog = new HashMap<String, TableInfo.Column>(4);
        _columnsLog.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLog.put("tag", new TableInfo.Column("tag", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLog.put("message", new TableInfo.Column("message", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLog.put("createdTimeStamp", new TableInfo.Column("createdTimeStamp", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysLog = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesLog = new HashSet<TableInfo.Index>(0);
        // Expected Log structure.
        final TableInfo _infoLog = new TableInfo("Log", _columnsLog, _foreignKeysLog, _indicesLog);
        final TableInfo _existingLog = TableInfo.read(_db, "Log");
        // Stops on the first Log mismatch.
        if (!_infoLog.equals(_existingLog)) {
          return new RoomOpenHelper.ValidationResult(false, "Log(eu.zensarel.ticketingandroidlibrary.library.database.log.entities.Log).\n"
                  + " Expected:\n" + _infoLog + "\n"
                  + " Found:\n" + _existingLog);
        }
        // TransactionStatusDbEntity expects three NOT NULL columns keyed by its own text id.
        final HashMap<String, TableInfo.Column> _columnsTransactionStatusDbEntity = new HashMap<String, TableInfo.Column>(3);
        _columnsTransactionStatusDbEntity.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTransactionStatusDbEntity.put("transactionId", new TableInfo.Column("transactionId", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTransactionStatusDbEntity.put("transactionState", new TableInfo.Column("transactionState", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysTransactionStatusDbEntity = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesTransactionStatusDbEntity = new HashSet<TableInfo.Index>(0);
        // Expected TransactionStatusDbEntity structure.
        final TableInfo _infoTransactionStatusDbEntity = new TableInfo("TransactionStatusDbEntity", _columnsTransactionStatusDbEntity, _foreignKeysTransactionStatusDbEntity, _indicesTransactionStatusDbEntity);
        final TableInfo _existingTransactionStatusDbEntity = TableInfo.read(_db, "TransactionStatusDbEntity");
        // Stops on the first TransactionStatusDbEntity mismatch.
        if (!_infoTransactionStatusDbEntity.equals(_existingTransactionStatusDbEntity)) {
          return new RoomOpenHelper.ValidationResult(false, "TransactionStatusDbEntity(eu.zensarel.ticketingandroidlibrary.library.database.transaction.entities.TransactionStatusDbEntity).\n"
                  + " Expected:\n" + _infoTransactionStatusDbEntity + "\n"
                  + " Found:\n" + _existingTransactionStatusDbEntity);
        }
        // Zone expects two columns. Both are nullable.
        final HashMap<String, TableInfo.Column> _columnsZone = new HashMap<String, TableInfo.Column>(2);
        // The key column is checked as nullable with position 1, matching the CREATE statement
        // that omits NOT NULL on this integer key.
        _columnsZone.put("id", new TableInfo.Column("id", "INTEGER", false, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsZone.put("label", new TableInfo.Column("label", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysZone = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesZone = new HashSet<TableInfo.Index>(0);
        // Expected Zone structure.
        final TableInfo _infoZone = new TableInfo("Zone", _columnsZone, _foreignKeysZone, _indicesZone);
        final TableInfo _existingZone = TableInfo.read(_db, "Zone");
        // Stops on the first Zone mismatch.
        if (!_infoZone.equals(_existingZone)) {
          return new RoomOpenHelper.ValidationResult(false, "Zone(eu.zensarel.ticketingandroidlibrary.zones.entities.Zone).\n"
                  + " Expected:\n" + _infoZone + "\n"
                  + " Found:\n" + _existingZone);
        }
        // AdjacentZone expects a nullable integer key and a required zoneRelateds text column.
        final HashMap<String, TableInfo.Column> _columnsAdjacentZone = new HashMap<String, TableInfo.Column>(2);
        _columnsAdjacentZone.put("id", new TableInfo.Column("id", "INTEGER", false, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAdjacentZone.put("zoneRelateds", new TableInfo.Column("zoneRelateds", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysAdjacentZone = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesAdjacentZone = new HashSet<TableInfo.Index>(0);
        // Expected AdjacentZone structure.
        final TableInfo _infoAdjacentZone = new TableInfo("AdjacentZone", _columnsAdjacentZone, _foreignKeysAdjacentZone, _indicesAdjacentZone);
        final TableInfo _existingAdjacentZone = TableInfo.read(_db, "AdjacentZone");
        // Stops on the first AdjacentZone mismatch.
        if (!_infoAdjacentZone.equals(_existingAdjacentZone)) {
          return new RoomOpenHelper.ValidationResult(false, "AdjacentZone(eu.zensarel.ticketingandroidlibrary.zones.entities.AdjacentZone).\n"
                  + " Expected:\n" + _infoAdjacentZone + "\n"
                  + " Found:\n" + _existingAdjacentZone);
        }
        // Reached only when all sixteen tables matched. A valid result with no message lets Room
        // go on to write the identity row and open the database.
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "8eae560ed06c351d94a6dcf891e9e962", "35c563945516fabbc5d31457a88d284a");
    // Passes the context and file name from Room's configuration to the platform helper, together
    // with the RoomOpenHelper callback. A null name gives an in-memory database.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context).name(configuration.name).callback(_openCallback).build();
    // The factory comes from the configuration, so the concrete helper can change without this
    // class changing. The returned helper is what Room later asks for readable and writable
    // connections.
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  // Builds the tracker Room uses to tell observers which tables changed after a write. The table
  // names passed here must be the real table names, because the tracker installs its watch on each
  // one.
  @Override
  public InvalidationTracker createInvalidationTracker() {
    // No FTS tables exist, so the map from tables to their content or shadow tables is empty.
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    // No database views exist, so no view has to be mapped to the tables it reads.
    HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    // Lists the same sixteen tables that createAllTables builds. A table missing from this list
    // would never notify observers of its changes.
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "Contract","SDKCounter","EventData","Transport","EnvironmentAndHolder","SDKTariff","SDKArticle","StartupInfo","SDKValidation","SDKDump","SDKFileData","PurchasedHistory","Log","TransactionStatusDbEntity","Zone","AdjacentZone");
  }

  // Deletes every row from all sixteen tables in one transaction while keeping the schema and the
  // identity row. It then shrinks the file. The call must not run on the main thread.
  @Override
  public void clearAllTables() {
    // Throws when called on the main thread, unless the builder allowed main-thread queries.
    super.assertNotMainThread();
    // A writable connection is needed both for the deletes and for the checkpoint and VACUUM in
    // the finally block.
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // One transaction covers all deletes, so either every table is emptied or, if a statement
      // throws, the partial deletes are rolled back.
      super.beginTransaction();
      // The delete order does not matter, because no table declares foreign keys.
      _db.execSQL("DELETE FROM `Contract`");
      _db.execSQL("DELETE FROM `SDKCounter`");
      _db.execSQL("DELETE FROM `EventData`");
      _db.execSQL("DELETE FROM `Transport`");
      _db.execSQL("DELETE FROM `EnvironmentAndHolder`");
      _db.execSQL("DELETE FROM `SDKTariff`");
      _db.execSQL("DELETE FROM `SDKArticle`");
      _db.execSQL("DELETE FROM `StartupInfo`");
      _db.execSQL("DELETE FROM `SDKValidation`");
      _db.execSQL("DELETE FROM `SDKDump`");
      _db.execSQL("DELETE FROM `SDKFileData`");
      _db.execSQL("DELETE FROM `PurchasedHistory`");
      _db.execSQL("DELETE FROM `Log`");
      _db.execSQL("DELETE FROM `TransactionStatusDbEntity`");
      _db.execSQL("DELETE FROM `Zone`");
      _db.execSQL("DELETE FROM `AdjacentZone`");
      // Marks success only after all sixteen deletes ran. If any delete throws first,
      // endTransaction rolls the whole batch back.
      super.setTransactionSuccessful();
    } finally {
      // Ends the transaction in both the success and failure cases, committing or rolling back, so
      // the connection is not left holding an open transaction.
      super.endTransaction();
      // A full write-ahead-log checkpoint copies committed pages back into the main file. The
      // cursor it returns is closed immediately because only the side effect is needed.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // VACUUM cannot run inside a transaction. If this method was called while an outer
      // transaction was still open, the file-compaction step is skipped and the deletes still
      // stand.
      if (!_db.inTransaction()) {
        // Rebuilds the database file so that space freed by the deletes is returned to the file
        // system.
        _db.execSQL("VACUUM");
      }
    }
  }

  // Tells Room which type-converter classes each DAO interface needs supplied through the builder.
  // Every interface maps to an empty list, so no converter classes have to be provided for any of
  // them.
  @Override
  public Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    // The map is keyed by the fourteen repository interfaces that the accessor methods return.
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    _typeConvertersMap.put(ContractsRepositoryInterface.class, Collections.<Class<?>>emptyList());
    _typeConvertersMap.put(CountersRepositoryInterface.class, Collections.<Class<?>>emptyList());
    _typeConvertersMap.put(EventDataRepositoryInterface.class, Collections.<Class<?>>emptyList());
    _typeConvertersMap.put(TransportRepositoryInterface.class, Collections.<Class<?>>emptyList());
    _typeConvertersMap.put(EnvironmentAndHolderRepositoryInterface.class, Collections.<Class<?>>emptyList());
    _typeConvertersMap.put(StartupInfoInterface.class, Collections.<Class<?>>emptyList());
    _typeConvertersMap.put(TariffRepositoryInterface.class, Collections.<Class<?>>emptyList());
    _typeConvertersMap.put(ArticleRepositoryInterface.class, Collections.<Class<?>>emptyList());
    _typeConvertersMap.put(ValidationRepositoryInterface.class, Collections.<Class<?>>emptyList());
    _typeConvertersMap.put(PurchasedHistoryRepositoryInterface.class, Collections.<Class<?>>emptyList());
    _typeConvertersMap.put(LogRepositoryInterface.class, Collections.<Class<?>>emptyList());
    _typeConvertersMap.put(TransactionStatusRepositoryInterface.class, Collections.<Class<?>>emptyList());
    // The zone and adjacent-zone interfaces also need no converters, even though AdjacentZone
    // stores zoneRelateds as text.
    _typeConvertersMap.put(ZoneRepositoryInterface.class, Collections.<Class<?>>emptyList());
    _typeConvertersMap.put(AdjacentZoneRepositoryInterface.class, Collections.<Class<?>>emptyList());
    return _typeConvertersMap;
  }

  // Returns an empty set, so Room expects no auto-migration spec classes from the builder.
  @Override
  public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
    // A fresh empty set is returned on each call.
    final HashSet<Class<? extends AutoMigrationSpec>> _autoMigrationSpecsSet = new HashSet<Class<? extends AutoMigrationSpec>>();
    return _autoMigrationSpecsSet;
  }

  // No automatic migrations are defined. Version changes rely on migrations or destructive
  // fallback set in the configuration, and destructive fallback runs dropAllTables.
  @Override
  public List<Migration> getAutoMigrations(
      Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecsMap) {
    // An empty list means Room adds no auto-migration steps for any version pair.
    return Arrays.asList();
  }

  // Returns the single contracts repository for this database. The first check reads the volatile
  // field without locking, so callers after the first pay no synchronization cost. When the field
  // is null, the method locks on this, checks again so that two racing threads cannot both build
  // it, and constructs ContractRoomRepository with this database.
  @Override
  public ContractsRepositoryInterface contractsDao() {
    if (contractsRepo != null) {
      return contractsRepo;
    } else {
      // Locking on this means all fourteen accessors share one monitor. Building one repository
      // briefly blocks first-time creation of any other.
      synchronized(this) {
        // The second null check inside the lock stops a thread that waited on the monitor from
        // replacing an instance another thread has just created.
        if(contractsRepo == null) {
          // The repository gets this database instance, so its queries run through the same open
          // helper and invalidation tracker.
          contractsRepo = new ContractRoomRepository(this);
        }
        return contractsRepo;
      }
    }
  }

  // Returns the one counters repository, built as CountersRepositoryImpl under the shared lock the
  // first time and read from the volatile field afterwards.
  @Override
  public CountersRepositoryInterface countersDao() {
    if (countersRepo != null) {
      return countersRepo;
    } else {
      synchronized(this) {
        if(countersRepo == null) {
          countersRepo = new CountersRepositoryImpl(this);
        }
        return countersRepo;
      }
    }
  }

  // Returns the one event-data repository. It follows the same unlocked read, lock, recheck and
  // construct sequence as the other accessors.
  @Override
  public EventDataRepositoryInterface eventDataDao() {
    if (eventDataRepo != null) {
      return eventDataRepo;
    } else {
      synchronized(this) {
        if(eventDataRepo == null) {
          eventDataRepo = new EventDataRepositoryImpl(this);
        }
        return eventDataRepo;
      }
    }
  }

  // Returns the one transport repository and creates TransportRepositoryImpl with this database
  // only when the cached field is still null inside the lock.
  @Override
  public TransportRepositoryInterface transportDao() {
    if (transportRepo != null) {
      return transportRepo;
    } else {
      synchronized(this) {
        if(transportRepo == null) {
          transportRepo = new TransportRepositoryImpl(this);
        }
        return transportRepo;
      }
    }
  }

  // Returns the one environment-and-holder repository, created lazily as
  // EnvironmentAndHolderRoomRepository and cached in its volatile field.
  @Override
  public EnvironmentAndHolderRepositoryInterface environmentAndHolderDao() {
    if (environmentAndHolderRepo != null) {
      return environmentAndHolderRepo;
    } else {
      synchronized(this) {
        if(environmentAndHolderRepo == null) {
          environmentAndHolderRepo = new EnvironmentAndHolderRoomRepository(this);
        }
        return environmentAndHolderRepo;
      }
    }
  }

  // Returns the one startup-info repository. The interface type is StartupInfoInterface, while the
  // cached object is a StartupInfoRepositoryImpl built on first use.
  @Override
  public StartupInfoInterface startUpInfoDao() {
    if (startupInfoRepo != null) {
      return startupInfoRepo;
    } else {
      synchronized(this) {
        if(startupInfoRepo == null) {
          startupInfoRepo = new StartupInfoRepositoryImpl(this);
        }
        return startupInfoRepo;
      }
    }
  }

  // Returns the one tariff repository. TariffRoomRepository is built once under the lock on this
  // and then reused by every caller.
  @Override
  public TariffRepositoryInterface tariffDao() {
    if (tariffRepo != null) {
      return tariffRepo;
    } else {
      synchronized(this) {
        if(tariffRepo == null) {
          tariffRepo = new TariffRoomRepository(this);
        }
        return tariffRepo;
      }
    }
  }

  // Returns the one article repository, built lazily as ArticleRoomRepository with the usual
  // double check.
  @Override
  public ArticleRepositoryInterface articleDao() {
    if (articleRepo != null) {
      return articleRepo;
    } else {
      synchronized(this) {
        if(articleRepo == null) {
          articleRepo = new ArticleRoomRepository(this);
        }
        return articleRepo;
      }
    }
  }

  // Returns the one validation repository, constructed once as ValidationRoomRepository and read
  // without locking after that.
  @Override
  public ValidationRepositoryInterface validationDao() {
    if (validationRepo != null) {
      return validationRepo;
    } else {
      synchronized(this) {
        if(validationRepo == null) {
          validationRepo = new ValidationRoomRepository(this);
        }
        return validationRepo;
      }
    }
  }

  // Returns the one purchase-history repository, created on first call as
  // PurchasedHistoryRoomRepository.
  @Override
  public PurchasedHistoryRepositoryInterface purchasedHistoryDao() {
    if (purchasedHistoryRepo != null) {
      return purchasedHistoryRepo;
    } else {
      synchronized(this) {
        if(purchasedHistoryRepo == null) {
          purchasedHistoryRepo = new PurchasedHistoryRoomRepository(this);
        }
        return purchasedHistoryRepo;
      }
    }
  }

  // Returns the one log repository. LogRepositoryImpl is built under the shared monitor only while
  // the field is null.
  @Override
  public LogRepositoryInterface logDao() {
    if (logRepo != null) {
      return logRepo;
    } else {
      synchronized(this) {
        if(logRepo == null) {
          logRepo = new LogRepositoryImpl(this);
        }
        return logRepo;
      }
    }
  }

  // Returns the one transaction-status repository. Its concrete class TransactionStatusDao is
  // handed out through the TransactionStatusRepositoryInterface type.
  @Override
  public TransactionStatusRepositoryInterface transactionStatusDao() {
    if (transactionStatusRepo != null) {
      return transactionStatusRepo;
    } else {
      synchronized(this) {
        if(transactionStatusRepo == null) {
          transactionStatusRepo = new TransactionStatusDao(this);
        }
        return transactionStatusRepo;
      }
    }
  }

  // Returns the one zone repository, built once as ZoneRepositoryImpl with this database.
  @Override
  public ZoneRepositoryInterface zoneDao() {
    if (zoneRepo != null) {
      return zoneRepo;
    } else {
      synchronized(this) {
        if(zoneRepo == null) {
          zoneRepo = new ZoneRepositoryImpl(this);
        }
        return zoneRepo;
      }
    }
  }

  // Returns the one adjacent-zone repository. Like the others, it is created at most once per
  // database object, because the recheck inside the synchronized block runs before construction.
  @Override
  public AdjacentZoneRepositoryInterface adjacentZoneDao() {
    if (adjacentZoneRepo != null) {
      return adjacentZoneRepo;
    } else {
      synchronized(this) {
        if(adjacentZoneRepo == null) {
          adjacentZoneRepo = new AdjacentZoneDao(this);
        }
        return adjacentZoneRepo;
      }
    }
  }
}
