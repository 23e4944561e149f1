/*
 * Checks the library's database repositories through the DatabaseHolder that SDKService builds.
 * One test makes a write-and-read round trip of every repository. The others pin down the
 * selection rules of the event-and-contract queries. Before each test the holder singletons are
 * reset, SDKService is constructed anew, a card token is saved and one INSTALLED card row is
 * inserted under aid. Helpers build contracts, counters and events tied to that card, with
 * defaults the tests override. After each test, any log under the FirebaseCrashlytics tag fails
 * the test.
 */
package eu.zensarel.ticketingandroidlibrary.database

import androidx.work.impl.WorkManagerImpl
import app.config.SdkSettings
import app.config2.AppConfig
import app.container.DatabaseHolder
import com.velvira.delijn.Host
import eu.zensarel.ticketingandroidlibrary.SDKService
import eu.zensarel.ticketingandroidlibrary.article.entities.SDKArticle
import eu.zensarel.ticketingandroidlibrary.counters.entities.SDKCounter
import eu.zensarel.ticketingandroidlibrary.counters.entities.SDKCounterTypeAsNumberOfJourneys
import eu.zensarel.ticketingandroidlibrary.library.database.contracts.entities.Contract
import eu.zensarel.ticketingandroidlibrary.library.database.environmentAndHolder.entities.EnvironmentAndHolder
import eu.zensarel.ticketingandroidlibrary.library.database.eventData.entities.EventData
import eu.zensarel.ticketingandroidlibrary.library.database.holderprofile.entities.HolderProfile
import eu.zensarel.ticketingandroidlibrary.library.database.log.entities.Log
import eu.zensarel.ticketingandroidlibrary.library.database.log.implementation.RoomLogRepository
import eu.zensarel.ticketingandroidlibrary.library.database.purchasedhistory.entities.PurchasedHistory
import eu.zensarel.ticketingandroidlibrary.library.database.startupinfo.entities.StartupInfo
import eu.zensarel.ticketingandroidlibrary.library.database.transaction.entities.TransactionStatusDbEntity
import eu.zensarel.ticketingandroidlibrary.library.database.transport.entities.Transport
import eu.zensarel.ticketingandroidlibrary.library.database.transport.entities.TransportStatusEnum
import eu.zensarel.ticketingandroidlibrary.tariff.entities.SDKTariff
import eu.zensarel.ticketingandroidlibrary.validation.entities.SDKDump
import eu.zensarel.ticketingandroidlibrary.validation.entities.SDKFileData
import eu.zensarel.ticketingandroidlibrary.validation.entities.SDKValidation
import eu.zensarel.ticketingandroidlibrary.zones.entities.AdjacentZone
import eu.zensarel.ticketingandroidlibrary.zones.entities.Zone
import eu.zensarel.ticketingandroidlibrary.zones.infra.roomrepository.RoomZoneRepository
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLog
import security.prefs.EncryptedPrefsStore

/** The ticketing database as the library's jobs use it, opened from the start through DatabaseHolder. */
@RunWith(RobolectricTestRunner::class)
class TicketingDatabaseTest {
  /**
   * Contracts, counters, events and validations default to this AID. The queries tested below drop
   * rows tied to any other AID.
   */
  private val aid = "A000000291D05600"

  /** The holders as SDKService sets them up, with the card's token stored as CreateCardTask stores it. */
  private lateinit var holder: DatabaseHolder

  @Before
  fun start() {
    // Resetting these makes the SDKService call below open a new database and settings, as a fresh
    // process would.
    DatabaseHolder.instance = null
    EncryptedPrefsStore.instance = null
    SdkSettings.instance = null
    WorkManagerImpl.setDelegate(null)
    SDKService(Host.application, 201, "nl")
    EncryptedPrefsStore.instance!!.saveValue(AppConfig.cardTokenKey, "card-token-1")
    holder = DatabaseHolder.instance!!
    // Every test starts with this one INSTALLED card, which the current-card queries below select.
    holder.transportRepository.insertTransport(
      Transport(AID = aid, serialNumber = "FFFF00000001", status = TransportStatusEnum.INSTALLED.code)
    )
  }

  /** Each repository's failures are reported, not thrown: none may have been. */
  @After
  fun nothingReported() {
    // Any log under the tag fails the test, whether or not it carries a throwable; one without a
    // throwable shows as null in the message.
    val reports = ShadowLog.getLogsForTag("FirebaseCrashlytics").map { it.throwable?.toString() }
    assertEquals("reported: $reports", emptyList<String>(), reports)
  }

  /**
   * counterId is set to the contract id, so counter(id) is the counter of contract(id). Priority,
   * start date, sale date, tariff, serial and card are the fields the selection tests vary.
   */
  private fun contract(id: Int, priority: Int = 1, start: String = "2026-01-01", sold: String = "2026-01-01",
      tariffId: String = "1001", serial: String = "S$id", transportAid: String = aid) = Contract(
    contractId = id, counterId = id, serviceId = 201, contractLinkedTransportAid = transportAid,
    contractPriority = priority, contractSerialNumber = serial, contractValidityStartDate = start,
    contractValidityEndDate = "2026-12-31", contractTariffProvider = 2, contractTariffId = tariffId,
    contractPassengersMax = 1, contractValidityInfoSaleDate = sold
  )

  /**
   * journeys is what getRemainingTicket() reads back, 10 by default.
   */
  private fun counter(id: Int, journeys: Int = 10) = SDKCounter(
    counterId = id, counterType = 2, serviceId = 201, linkedTransportAid = aid,
    counterAsNumberOfJourneys = SDKCounterTypeAsNumberOfJourneys(journeys)
  )

  /**
   * firstDate sets both the event date and the first-use date. The time is 08:30 unless a test
   * changes eventTimeStamp.
   */
  private fun event(id: Int, contractId: Int, firstDate: String = "2026-02-01", tariffId: String = "1001") = EventData(
    eventId = id, serviceId = 201, eventDataLinkedTransportAid = aid, contractPointer = contractId,
    eventDateStamp = firstDate, eventTimeStamp = "08:30", eventDataFirstDateStamp = firstDate,
    eventDataFirstTimeStamp = "08:30", eventDataFirstLocation = "12", tariffId = tariffId,
    inspectionElements = mapOf("line" to "4")
  )

  @Test
  fun `the library writes and reads back each repository the jobs use`() {
    // The install (CreateCardTask): the token becomes the password, then the card's rows.
    holder.changePassword("card-token-1")
    // The AID comes from the INSTALLED card inserted in start().
    assertEquals(aid, holder.transportRepository.getCurrentTransportAidForServiceId())
    // The serial number update is checked through getCurrentTransportFile, which reads back the
    // changed value.
    holder.transportRepository.updateSerialNumberByServiceId("FFFF00000002")
    assertEquals("FFFF00000002", holder.transportRepository.getCurrentTransportFile()!!.serialNumber)

    val startup = StartupInfo(1, "00", "C1", "A1", "S1", "I1", "V1", "R1")
    // insertStartupInfo reports success as true, and the single row reads back equal to the one
    // built.
    assertTrue(holder.startupInfoRepository.insertStartupInfo(startup))
    assertEquals(listOf(startup), holder.startupInfoRepository.getAllStartUpInfo())

    // The holder profiles are an array inside the row, so the read-back checks that this array
    // survives storage.
    holder.environmentAndHolderRepository.insertEnvironmentAndHolder(EnvironmentAndHolder(
      envAndHolderLinkedTransportAid = aid, serviceId = 201, envId = 3, envNetworkId = "56",
      holderInfosGender = "F", holderInfosLanguage = "nl", holderInfosCompany = 2,
      holderProfileList = arrayOf(HolderProfile("0E", "2027-01-01", 3))
    ))
    val environment = holder.environmentAndHolderRepository.getEnvironmentAndHolder()!!
    assertEquals(listOf(3, "56", "nl", 2), listOf(environment.envId, environment.envNetworkId, environment.holderInfosLanguage, environment.holderInfosCompany))
    assertEquals("0E", environment.holderProfileList!!.single().holderProfileNumber)

    // The stored contract equals the one built, so every field makes the round trip.
    assertTrue(holder.contractsRepository.insertContract(contract(1)))
    assertEquals(listOf(contract(1)), holder.contractsRepository.getAllContracts())
    holder.countersRepository.insertCounter(counter(1, journeys = 10))
    // updateCounter replaces counter 1's journeys, so 10 becomes 9.
    holder.countersRepository.updateCounter(counter(1, journeys = 9))
    assertEquals(9, holder.countersRepository.getAllCounters().single().getRemainingTicket())
    assertTrue(holder.eventDataRepository.insertEventData(event(1, contractId = 1)))
    val stored = holder.eventDataRepository.getEventDataFor(1)!!
    // The first-use fields and the inspection-element map read back unchanged.
    assertEquals(listOf("2026-02-01", "12", mapOf("line" to "4")), listOf(stored.eventDataFirstDateStamp, stored.eventDataFirstLocation, stored.inspectionElements))
    val bundle = holder.eventDataRepository.getAllEventAndContractsAvailable().single()
    // The available bundle joins contract 1 with its event and its counter, and the counter
    // already shows the updated 9.
    assertEquals(listOf(1, 1, 9), listOf(bundle.contract!!.contractId, bundle.eventData!!.eventId, bundle.counter!!.getRemainingTicket()))

    // The tariff list, the basket and the purchase.
    val article = SDKArticle(articleId = 7, tariffId = 1001, articleName = "10 rides", articleCode = "ART-7", price = 1700, currency = "EUR", nbOfTicket = 10)
    // The articles list and authorizedZones are stored inside the tariff row.
    val tariff = SDKTariff(id = 1001, name = "Ten rides", tariffId = "1001", articles = listOf(article), contractTariffProvider = 2, authorizedZones = "1,2")
    holder.tariffRepository.insertTariff(tariff)
    holder.tariffRepository.insertTariff(SDKTariff(tariffId = "1002", contractTariffProvider = 2))
    assertEquals(tariff, holder.tariffRepository.getTariffFor("1001", 2))
    // The second tariff was stored without articles and reads back with null, not an empty list.
    assertEquals(listOf(listOf(article), null), holder.tariffRepository.getAllTariff().sortedBy { it.tariffId }.map { it.articles })
    // getTariffFor matches both the tariff id and the provider, so provider 3 finds nothing.
    assertNull(holder.tariffRepository.getTariffFor("1001", 3))
    assertTrue(holder.articleRepository.insertArticle(article))
    assertEquals(article, holder.articleRepository.getArticleById(7))
    holder.purchasedHistoryRepository.insertPurchasedHistory(
      PurchasedHistory("TX-1", 201, "2026-02-01T08:00:00Z", arrayOf(tariff), "AUTH-1", 1700, 1)
    )
    // getAllPurchasedHistory filters by service id: 201 finds the purchase, 202 none.
    val purchase = holder.purchasedHistoryRepository.getAllPurchasedHistory(201).single()
    assertEquals(listOf("TX-1", "AUTH-1", 1700), listOf(purchase.transactionId, purchase.authorizationNumber, purchase.amount))
    assertEquals(listOf(tariff), purchase.tariffs.toList())
    assertEquals(0, holder.purchasedHistoryRepository.getAllPurchasedHistory(202).size)
    // A second insertOrUpdate for TX-1 replaces its state, 1 then 2. An unknown id reads back as
    // null.
    holder.transactionStatusRepository.insertOrUpdateTransationStatusFor(TransactionStatusDbEntity(transactionId = "TX-1", transactionState = 1))
    assertEquals(1, holder.transactionStatusRepository.getTransactionStatusForTransactionId("TX-1")!!.transactionState)
    holder.transactionStatusRepository.insertOrUpdateTransationStatusFor(TransactionStatusDbEntity(transactionId = "TX-1", transactionState = 2))
    assertEquals(2, holder.transactionStatusRepository.getTransactionStatusForTransactionId("TX-1")!!.transactionState)
    assertNull(holder.transactionStatusRepository.getTransactionStatusForTransactionId("TX-2"))

    // A validation, the zones sync and the log.
    val dump = SDKDump(calypsoNumber = "00000001", customerId = "C1", dumpDate = "2026-02-01T08:30:00Z", dumpType = 1,
      cardImage = listOf(SDKFileData(lid = "2001", fileUsage = 2, fileDataIndex = 1, efType = "contract", fileValue = "0A0B")),
      contractList = emptyList())
    // The dump is stored with its card image inside the validation, and it reads back equal to the
    // one built.
    holder.validationRepository.insertValidation(SDKValidation(id = 0, validationDate = "2026-02-01", qrCodeData = "QR",
      counterCount = 9, contractSerialNumber = "S1", tariffId = "1001", sdkDumpInstance = dump, linkedTransportAid = aid,
      counterBefore = 10, counterAfter = 9))
    val validation = holder.validationRepository.getAllValidation()!!.single()
    assertEquals(listOf("QR", "S1", 10, 9), listOf(validation.qrCodeData, validation.contractSerialNumber, validation.counterBefore, validation.counterAfter))
    assertEquals(dump, validation.sdkDumpInstance)
    // A dump without card image or contract list reads back too.
    val bare = SDKDump(customerId = "C1")
    holder.validationRepository.insertValidation(SDKValidation(id = 0, validationDate = "2026-02-02", qrCodeData = "QR2",
      sdkDumpInstance = bare, linkedTransportAid = aid))
    // The validations read back in insertion order, the full dump first and the bare one second.
    assertEquals(listOf(dump, bare), holder.validationRepository.getAllValidation()!!.map { it.sdkDumpInstance })
    // The zone and log repositories are built here directly on the DAOs of the opened database.
    val database = holder.openDatabase()!!
    val zones = RoomZoneRepository(database.zoneDao())
    zones.insertAll(arrayOf(Zone(1, "Centre"), Zone(2, "Noord")))
    assertEquals(listOf(Zone(1, "Centre"), Zone(2, "Noord")), zones.getAllZones())
    holder.adjacentZoneRepository.insertAll(arrayOf(AdjacentZone(1, arrayOf(2, 3))))
    // Adjacency is one-way: zone 1 lists 2 and 3, but zone 2 has no entry, so 2 to 1 is false.
    assertTrue(holder.adjacentZoneRepository.areFollowingZoneAdjacent(1, 2))
    assertFalse(holder.adjacentZoneRepository.areFollowingZoneAdjacent(2, 1))
    val logs = RoomLogRepository(database.logDao())
    // The logs are inserted out of order. They read back as first then second, which matches both
    // their timestamps and their ids but not the insertion order.
    logs.insertLog(Log(id = "2", tag = "sync", message = "second", createdTimeStamp = 2000))
    logs.insertLog(Log(id = "1", tag = "sync", message = "first", createdTimeStamp = 1000))
    assertEquals(listOf("first", "second"), logs.getAllLogs().map { it.message })
  }

  @Test
  fun `available contracts are the current card's counted ones with a priority under 12 and a start date`() {
    val events = holder.eventDataRepository
    // Six contracts, all but the sixth with a counter. 3 has priority 12, 4 has an empty start
    // date, 5 belongs to another card and 6 has no counter, so only 1 and 2 qualify.
    for ((c, withCounter) in listOf(
      contract(1, sold = "2026-01-05") to true,
      contract(2, sold = "2026-01-09") to true,
      contract(3, priority = 12) to true,
      contract(4, start = "") to true,
      contract(5, transportAid = "OTHER") to true,
      contract(6) to false,
    )) {
      holder.contractsRepository.insertContract(c)
      if (withCounter) holder.countersRepository.insertCounter(counter(c.contractId))
    }
    // Only contract 1 gets an event, so the two bundles differ in whether eventData is set.
    events.insertEventData(event(1, contractId = 1))
    val available = events.getAllEventAndContractsAvailable()
    // Latest sale first; a contract without an event comes with none.
    assertEquals(listOf(2, 1), available.map { it.contract!!.contractId })
    // Contract 2, sold 2026-01-09, comes before contract 1, sold 2026-01-05; the null is contract
    // 2's missing event.
    assertEquals(listOf(null, 1), available.map { it.eventData?.eventId })
  }

  @Test
  fun `the last event is the latest one not on a contract of priority 255, and the validation finds the last sold contract of a tariff`() {
    val events = holder.eventDataRepository
    // Contracts 1 and 2 share serial S and tariff 1001 and differ only in sale date. Contract 3
    // has serial S but tariff 2002. Contract 4 has priority 255.
    holder.contractsRepository.insertContract(contract(1, sold = "2026-01-05", serial = "S"))
    holder.contractsRepository.insertContract(contract(2, sold = "2026-01-09", serial = "S"))
    holder.contractsRepository.insertContract(contract(3, sold = "2026-01-10", serial = "S", tariffId = "2002"))
    holder.contractsRepository.insertContract(contract(4, priority = 255))
    for (id in 1..4) holder.countersRepository.insertCounter(counter(id))
    // Event 1 on contract 2 moves to 09:15, later than event 2's 08:30 on the same date. Event 3
    // is a month later but sits on the priority-255 contract.
    events.insertEventData(event(1, contractId = 2).apply { eventTimeStamp = "09:15" })
    events.insertEventData(event(2, contractId = 3))
    events.insertEventData(event(3, contractId = 4, firstDate = "2026-03-01"))
    // The in-use tariff: the latest event (by date, then time) not on a contract of priority 255.
    val last = events.getLastEventAndContract()!!
    // Event 3 is dropped for its contract's priority, and event 1 beats event 2 on time. The
    // result is event 1 with contract 2.
    assertEquals(listOf(1, 2), listOf(last.eventData!!.eventId, last.contract!!.contractId))

    // Of the contracts with tariff 1001 and serial S, contract 2 was sold later than contract 1,
    // so it is returned, together with its event 1.
    val found = events.getEventContractsByTariffIdAndContractSNForValidationProcess("1001", "S")!!
    assertEquals(listOf(2, 1), listOf(found.contract!!.contractId, found.eventData!!.eventId))
    // A serial or a tariff that no contract has gives null.
    assertNull(events.getEventContractsByTariffIdAndContractSNForValidationProcess("1001", "T"))
    assertNull(events.getEventContractsByTariffIdAndContractSNForValidationProcess("3003", "S"))
  }

  @Test
  fun `the event to set is the earliest first use on a contract of priority 0 or 255 of the current card`() {
    val events = holder.eventDataRepository
    // With no contracts or events the query gives null.
    assertNull(events.getEventAndContractToSet(201))
    holder.contractsRepository.insertContract(contract(1, priority = 1))
    holder.contractsRepository.insertContract(contract(2, priority = 255))
    holder.contractsRepository.insertContract(contract(3, priority = 0))
    holder.contractsRepository.insertContract(contract(4, priority = 0, transportAid = "OTHER"))
    for (id in 1..4) holder.countersRepository.insertCounter(counter(id))
    // First-use dates are 2026-01-01 on contract 1 (priority 1), 2026-03-01 on contract 2 (255),
    // 2026-02-01 on contract 3 (0) and 2025-01-01 on contract 4 (0, other card).
    events.insertEventData(event(1, contractId = 1, firstDate = "2026-01-01"))
    events.insertEventData(event(2, contractId = 2, firstDate = "2026-03-01"))
    events.insertEventData(event(3, contractId = 3, firstDate = "2026-02-01"))
    events.insertEventData(event(4, contractId = 4, firstDate = "2025-01-01"))
    val toSet = events.getEventAndContractToSet(201)!!
    // Contract 1 is dropped for its priority and contract 4 for its card, though both are earlier.
    // Of 2 and 3, the earlier first use, event 3 on contract 3, wins.
    assertEquals(listOf(3, 3), listOf(toSet.eventData!!.eventId, toSet.contract!!.contractId))
  }
}
