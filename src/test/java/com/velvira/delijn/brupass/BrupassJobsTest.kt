/*
 * Runs calls of the Brupass module against an in-process TicketingServer and checks what the
 * library leaves in its database, preferences and WorkManager queue. The first start() starts the
 * server, sets the base URL property to its port and installs one card, keeping all three in
 * companion state. Every later test reuses that card, so purchases from earlier tests stay in the
 * same rows and the checks filter by serial number. Module calls go through call(), which polls
 * the main looper until the HostPromise settles. Direct SDKService calls use the Result callback
 * and a Default-dispatcher scope instead.
 */
package com.velvira.delijn.brupass

import android.content.Context
import android.net.ConnectivityManager
import androidx.work.WorkManager
import app.config.SdkPreferences
import app.container.DatabaseHolder
import app.support.formatDate
import app.support.formatTime
import com.facebook.react.bridge.JavaOnlyMap
import com.facebook.react.bridge.ReactApplicationContext
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.velvira.delijn.Host
import com.velvira.delijn.HostPromise
import com.velvira.delijn.MainActivity
import eu.zensarel.ticketingandroidlibrary.SDKService
import eu.zensarel.ticketingandroidlibrary.ServiceManagement
import eu.zensarel.ticketingandroidlibrary.library.database.transaction.entities.TransactionStateEnum
import eu.zensarel.ticketingandroidlibrary.library.database.transport.entities.TransportStatusEnum
import eu.zensarel.ticketingandroidlibrary.library.entities.shared.ErrorResponse
import eu.zensarel.ticketingandroidlibrary.library.entities.shared.LibraryCallback
import eu.zensarel.ticketingandroidlibrary.library.entities.shared.MobibInformation
import java.util.Date
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import security.prefs.EncryptedPrefsStore
import ticketingserver.TicketingServer

/**
 * The ticketing jobs from the start: MainApplication's Brupass module (built from MainActivity's
 * Application) → SDKService/ServiceManagement → the server's replacement (in-process) → database.
 * One card is installed for the whole class (the library keeps its database in process-wide holders).
 */
@RunWith(RobolectricTestRunner::class)
class BrupassJobsTest {
  /**
   * The companion outlives the per-test instances JUnit creates, so the server and install happen
   * once per class.
   */
  companion object {
    const val LOGIN = "demo@example.test"
    private var server: TicketingServer? = null
    /**
     * Holds the first install's resolved value; null means no install has been made yet.
     */
    private var installed: Any? = null
    /** The process's first application: the database holder keeps it (weakly) as its context. */
    private var firstApplication: Context? = null

    @AfterClass @JvmStatic
    fun stopServer() { server?.stop() }
  }

  /**
   * SDKService calls made with this scope answer on other threads, so Result waits on a latch
   * instead of the looper.
   */
  private val scope = CoroutineScope(Dispatchers.Default)
  private lateinit var context: ReactApplicationContext
  private lateinit var brupass: BrupassModule
  /**
   * Process-wide holder; !! throws if the library has not set its database up yet.
   */
  private val db get() = DatabaseHolder.instance!!
  /**
   * A new SDKService on each access, built from the current test's application.
   */
  private val service get() = SDKService(Host.application, 201, "nl")

  @Before
  fun start() {
    if (server == null) {
      server = TicketingServer(TicketingServer.catalogue()).start()
      System.setProperty("ticketing.baseUrl", "http://127.0.0.1:${server!!.port}/v1/")
    }
    context = Host.context()
    brupass = Host.modules(context)["Brupass"] as BrupassModule
    // The activity is only constructed, not taken through its lifecycle, and is handed to the
    // context as the resumed host.
    context.onHostResume(Robolectric.buildActivity(MainActivity::class.java).get())
    if (installed == null) {
      // Kept as the application from which the card was installed.
      firstApplication = Host.application
      // The account the server knows (Brupass's own constants are placeholders no server knows).
      ServiceManagement(Host.application, "nl").setCredentials(LOGIN, "demo-password", "passphrase")
      // Fails if the install is rejected or takes longer than 30 s.
      installed = call { brupass.installService(it) }.await(30)
    }
    // Robolectric gives each test a new application (and empty preferences): the settings as
    // SDKService sets them up at the process's start.
    SDKService(Host.application, 201, "nl")
  }

  /** Calls a Brupass method and waits for its promise while the main looper runs. */
  private fun call(method: (HostPromise) -> Unit): HostPromise {
    val promise = HostPromise().also(method)
    // Up to 3000 rounds with a 10 ms sleep each, about 30 s. Only a non-null value or a code ends
    // the wait early. After the last round the promise is returned unsettled, so the caller's
    // await fails.
    repeat(3000) {
      ShadowLooper.idleMainLooper()
      if (promise.value != null || promise.code != null) return promise
      Thread.sleep(10)
    }
    return promise
  }

  /**
   * Waits up to the default 10 s; the resolved value must be a String of JSON.
   */
  private fun json(promise: HostPromise) = JsonParser.parseString(promise.await() as String)

  /** A library result as the JSON that Brupass would resolve with. */
  private fun tree(value: Any?) = Gson().toJsonTree(value).asJsonObject

  /** Keeps the result given to a library callback (for SDKService's own calls). */
  class Result<V> : LibraryCallback<V, ErrorResponse> {
    /**
     * Counted down by whichever of onSuccess and onError comes first.
     */
    private val done = CountDownLatch(1)
    var value: V? = null
    var error: ErrorResponse? = null
    override fun onSuccess(response: V) { value = response; done.countDown() }
    override fun onError(error: ErrorResponse) { this.error = error; done.countDown() }
    fun await(): V {
      check(done.await(30, TimeUnit.SECONDS)) { "no answer" }
      // Fails on a timeout or on any error, naming its code.
      check(error == null) { "error ${error?.errorCode}" }
      return value as V
    }
    /**
     * Returns null after a success; otherwise returns the error's code.
     */
    fun errorCode(): Int? { check(done.await(30, TimeUnit.SECONDS)) { "no answer" }; return error?.errorCode }
  }

  /**
   * Flattens the articles of every tariff into articleCode → quantity. A repeated code keeps the
   * last quantity, and a basket with no tariffs gives an empty map.
   */
  private fun basketQuantities(basket: JsonObject) =
    basket["tariffs"].asJsonArray.flatMap { it.asJsonObject["articles"].asJsonArray }
      .associate { it.asJsonObject["articleCode"].asString to it.asJsonObject["quantity"].asInt }

  /**
   * get() blocks until WorkManager has looked the work up.
   */
  private fun unique(work: String) = WorkManager.getInstance(Host.application).getWorkInfosForUniqueWork(work).get()

  @Test
  fun `installService creates the card, stores its token and rows, and reports to the server`() {
    // "0" is the first install's answer; a second install answers "10" at the end of this test.
    assertEquals("0", installed)
    val transport = db.transportRepository.getCurrentTransportFile()!!
    assertEquals(TransportStatusEnum.INSTALLED.code, transport.status)
    assertEquals("A0000004040125090101", transport.AID)
    assertEquals(server!!.tokenOf(LOGIN), EncryptedPrefsStore.instance!!.loadValue(""))
    // The library's database is SQLCipher, opened with the server's token as its passphrase.
    val opened = db.database!!.openHelper.writableDatabase as net.sqlcipher.database.SQLiteDatabase
    assertEquals(server!!.tokenOf(LOGIN), String(opened.passphrase))
    // The install stored 8 contracts, 8 counters and 8 events; later tests add to these, so only
    // this test may count them.
    assertEquals(8, db.contractsRepository.getAllContracts().size)
    assertEquals(8, db.countersRepository.getAllCounters().size)
    assertEquals(8, db.eventDataRepository.getAllEventDatas().size)
    assertEquals(1, db.startupInfoRepository.getAllStartUpInfo().size)
    assertEquals(transport.AID, db.environmentAndHolderRepository.getEnvironmentAndHolder()!!.envAndHolderLinkedTransportAid)
    assertEquals(1, unique("WORKER_TAG_SYNC_SERVICE_INFO_DATA").size)
    // A non-empty list shows that the install reported its results to the server; the list is
    // printed if the check fails.
    assertTrue(server!!.executionResultsOf(LOGIN).toString(), server!!.executionResultsOf(LOGIN).isNotEmpty())
    // Installed already: the library answers 10 without a new card.
    assertEquals("10", call { brupass.installService(it) }.await())
  }

  @Test
  fun `service list, context information and language`() {
    val services = json(call { brupass.getServiceList(it) }).asJsonArray
    // Both service ids come back, 201 being the one SDKService is built with.
    assertEquals(listOf(201, 202), services.map { it.asJsonObject["serviceId"].asInt })
    val info = json(call { brupass.getServiceContextInformation(it) }).asJsonObject
    assertEquals(info.toString(), "support@example.test", info["supportEmail"]?.asString)
    assertTrue(SdkPreferences.instance.preferences?.getBoolean("SHARED_PREFERENCES_IS_INTEROP_ACTIVATED", false) == true)
    assertEquals(3, db.transportRepository.getCurrentTransportFile()?.nbOfflineValidationMax)
    brupass.setLanguage("fr")
    assertEquals("fr", app.config.SdkSettings.instance!!.getLanguage())
    // Sets Dutch back, so later tests run with the language start() set.
    brupass.setLanguage("nl")
  }

  @Test
  fun `getTariffList stores the tariffs and articles and queues the zone synchronizer`() {
    val list = json(call { brupass.getTariffList(it) }).asJsonObject
    val ids = list["tariffList"].asJsonArray.map { it.asJsonObject["tariffId"].asString }
    assertTrue(ids.toString(), "1101" in ids && "1110" in ids)
    // Every stored tariff is one the call returned, and the reverse.
    assertEquals(db.tariffRepository.getAllTariff().map { it.tariffId }.toSet(), ids.toSet())
    assertEquals("A010", db.articleRepository.getArticleById(10)!!.articleCode)
    // A single unique work entry is queued under this name.
    assertEquals(1, unique("WORKER_TAG_REFRESH_ZONES").size)
  }

  @Test
  fun `the basket's add, delete, set, get and clear`() {
    // Adding 3 of A010 gives a quantity of 3.
    val added = json(call { brupass.addTariffToBasket("A010", 2, 3, it) }).asJsonObject
    assertEquals(mapOf("A010" to 3), basketQuantities(added))
    // Removing through SDKService leaves A010 at 2, down from 3.
    val deleted = Result<Any?>().also { service.deleteTariffToBasket(scope, "A010", 1, 2, cast(it)) }.await()
    assertEquals(mapOf("A010" to 2), basketQuantities(tree(deleted)))
    // setBasket replaces the basket: A010 is gone and A020 holds 1.
    val set = json(call { brupass.setBasket(JavaOnlyMap.of("articleCode", "A020", "contractTariffProvider", 2, "quantity", 1), it) })
    assertEquals(mapOf("A020" to 1), basketQuantities(set.asJsonObject))
    val got = Result<Any?>().also { service.getBasket(scope, cast(it)) }.await()
    assertEquals(mapOf("A020" to 1), basketQuantities(tree(got)))
    // clearBasket resolves with 0, and the basket afterwards maps to nothing.
    assertEquals(0, call { brupass.clearBasket(it) }.await())
    val empty = Result<Any?>().also { service.getBasket(scope, cast(it)) }.await()
    assertEquals(emptyMap<String, Int>(), basketQuantities(tree(empty)))
  }

  /** An order of [quantity] tickets of [article], paid and loaded; the contracts' serial numbers. */
  private fun buy(article: String, provider: Int, quantity: Int, transactionId: String): List<String> {
    // Serials before the purchase, so only contracts this order adds are returned.
    val before = db.contractsRepository.getAllContracts().map { it.contractSerialNumber }.toSet()
    // Refreshes the stored tariffs and articles, as in the getTariffList test, before the basket
    // is set.
    call { brupass.getTariffList(it) }.await()
    call { brupass.setBasket(JavaOnlyMap.of("articleCode", article, "contractTariffProvider", provider, "quantity", quantity), it) }.await()
    // The order carries the basket just set, so its quantities must match.
    val order = json(call { brupass.updateStatusOrder(2, 1, transactionId, "AUTH-$transactionId", null, it) }).asJsonObject
    assertEquals(mapOf(article to quantity), basketQuantities(order))
    call { brupass.loadTariff(transactionId, 2, "AUTH-$transactionId", it) }.await()
    // New, non-empty serials: one per ticket bought, since earlier tests' contracts were excluded.
    return db.contractsRepository.getAllContracts().map { it.contractSerialNumber }.filter { it.isNotEmpty() && it !in before }
  }

  @Test
  fun `updateStatusOrder and loadTariff load the contracts, counters and events, and the history`() {
    val serials = buy("A020", 2, 2, "T-LOAD")
    // Buying 2 of A020 loads two contracts.
    assertEquals(2, serials.size)
    val contracts = db.contractsRepository.getAllContracts().filter { it.contractSerialNumber in serials }
    assertTrue(contracts.all { it.contractTariffId == "1110" })
    val counters = db.countersRepository.getAllCounters().filter { c -> contracts.any { it.counterId == c.counterId } }
    // Each new counter starts at 10 journeys.
    assertEquals(listOf(10, 10), counters.map { it.counterAsNumberOfJourneys?.journeysNumber })
    // One event per new contract.
    assertTrue(db.eventDataRepository.getAllEventDatas().count { e -> contracts.any { it.contractId == e.contractPointer } } == 2)
    assertTrue(db.purchasedHistoryRepository.getAllPurchasedHistory(201).isNotEmpty())
    val history = json(call { brupass.getPurchasedHistory(it) }).asJsonArray
    assertTrue(history.toString(), history.toString().contains("1110"))
    val loaded = json(call { brupass.getLoadedTariffList(it) }).asJsonArray
    val loadedSerials = loaded.map { it.asJsonObject["contractSerialNumber"].asString }
    assertTrue(loadedSerials.toString(), loadedSerials.containsAll(serials))
    // The end dates are those the server sent: a year (tariff 1110) and a day (1101) after the start.
    val day = buy("A010", 2, 1, "T-LOAD-DAY").single()
    // Maps each loaded serial to endDate − startDate in ms. Contracts from other tests are in the
    // list too, but only this test's serials are looked up.
    val validity = json(call { brupass.getLoadedTariffList(it) }).asJsonArray.map { it.asJsonObject }.associate {
      fun date(name: String) = Gson().fromJson(it[name], Date::class.java).time
      it["contractSerialNumber"].asString to date("endDateValidity") - date("startDateValidity")
    }
    // Both A020 contracts (tariff 1110) last 365 days, and the A010 contract (1101) lasts 1 day.
    assertEquals(listOf(365L, 365L, 1L).map { TimeUnit.DAYS.toMillis(it) }, (serials + day).map { validity[it] })

    // A transaction the server does not know: the server's code, and a FAILURE status stored.
    assertEquals("107", call { brupass.loadTariff("T-UNKNOWN", 2, "AUTH", it) }.message)
    // The failed load still leaves a FAILURE row for the transaction.
    assertEquals(TransactionStateEnum.FAILURE.code,
      db.transactionStatusRepository.getTransactionStatusForTransactionId("T-UNKNOWN")?.transactionState)
  }

  @Test
  fun `in use and inspection tariffs after a validation, and the travel-duration window`() {
    // A fresh A010 contract, so the checks below see only this validation.
    val serial = buy("A010", 2, 1, "T-USE").single()
    val contract = db.contractsRepository.getAllContracts().first { it.contractSerialNumber == serial }
    // Resolves "0" once the validation is stored.
    assertEquals("0", call { brupass.createValidation("1101", 1, serial, 2, "key", "Ann", "Smith", it) }.await())

    val inUse = json(call { brupass.getInUseTariffList(it) }).asJsonArray
    assertEquals(listOf(serial), inUse.map { it.asJsonObject["contractSerialNumber"].asString })
    // SDKService returns the single in-use tariff, with the same serial as the module's list.
    assertEquals(serial, Result<Any?>().also { service.getInUseTariff(scope, cast(it)) }.await()
      .let { tree(it)["contractSerialNumber"].asString })
    val inspection = json(call { brupass.getInspectionTariffList(it) }).asJsonArray
    assertTrue(inspection.toString(), inspection.toString().contains(serial))
    val last = Result<Any?>().also { service.getInspectionTariff(scope, cast(it)) }.await()
    assertTrue(tree(last).toString().contains(serial))

    // The tariff's travel duration (60 minutes) has passed since the first validation.
    val event = db.eventDataRepository.getAllEventDatas().first { it.contractPointer == contract.contractId }
    // 61 minutes ago: one minute past the 60-minute travel duration.
    val earlier = Date(System.currentTimeMillis() - TimeUnit.MINUTES.toMillis(61))
    event.eventDataFirstDateStamp = earlier.formatDate()
    event.eventDataFirstTimeStamp = earlier.formatTime()
    event.eventDateStamp = earlier.formatDate()
    event.eventTimeStamp = earlier.formatTime()
    // Both the first and the latest stamps are moved back, then saved.
    db.eventDataRepository.updateEventData(event)
    // Past the window, SDKService's in-use call fails with 60, and so does the module's list
    // below.
    assertEquals(60, Result<Any?>().also { service.getInUseTariff(scope, cast(it)) }.errorCode())
    assertEquals("ErrorResponse(errorCode=60)", call { brupass.getInUseTariffList(it) }.message)
  }

  @Test
  fun `remote users and the MOBIB number check`() {
    assertEquals("true", call { brupass.createRemoteUser("remote-1", it) }.await())
    assertEquals("true", call { brupass.connectRemoteUser("remote-1", it) }.await())
    // An unknown user is rejected with a non-empty code or message.
    assertTrue(call { brupass.connectRemoteUser("nobody", it) }.awaitRejection().isNotEmpty())
    // The 17-digit number passes with checkResult 0 and comes back with a remote customer id;
    // "1234" gives 1.
    val mobib = Result<MobibInformation>().also { service.checkMobibNumber(scope, "12345678901234567", it) }.await()
    assertEquals(0, mobib.checkResult)
    assertTrue(!mobib.remoteCustomerId.isNullOrEmpty())
    assertEquals(1, Result<MobibInformation>().also { service.checkMobibNumber(scope, "1234", it) }.await().checkResult)
  }

  @Test
  fun `the add-on key is fetched and stored, and offline the stored valid key is picked`() {
    val key = call { brupass.getPublicKeyForNetworkId(2, it) }.await() as String
    assertTrue(key.isNotEmpty())
    // The fetched key is stored as the first entry under network "2".
    assertEquals(key, SdkPreferences.instance.loadAddOnKeys()!!.addOnKeys["2"]!!.first().publicKey)
    val connectivity = Host.application.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
    // With no active network, the new SDKService reapplies its settings, and the key comes from
    // storage instead of the server.
    shadowOf(connectivity).setActiveNetworkInfo(null)
    SDKService(Host.application, 201, "nl")
    assertEquals(key, call { brupass.getPublicKeyForNetworkId(2, it) }.await())
    // Nothing stored for this network: not ready (5).
    assertEquals("ErrorResponse(errorCode=5)", call { brupass.getPublicKeyForNetworkId(9, it) }.message)
  }

  /**
   * Unchecked: V is erased at run time, so the cast itself never fails and only the values later
   * read from the callback are checked.
   */
  @Suppress("UNCHECKED_CAST")
  private fun <V> cast(result: Result<Any?>) = result as LibraryCallback<V, ErrorResponse>
}
