/*
 * Exercises the ticketing library's public entry points, SDKService and ServiceManagement, against
 * an in-process HTTP server. The server records each request's path and body and answers every
 * request with the same fixed body. Its base URL is set as the ticketing.baseUrl system property
 * once, before any test. Before each test the library's singletons and the WorkManager delegate
 * are reset, so set-up runs again as in a new process. Every call reports to a Result callback
 * whose errorCode() blocks for the answer. The tests compare that code, and the paths reached,
 * with what each task must do.
 */
package eu.zensarel.ticketingandroidlibrary

import androidx.work.impl.WorkManagerImpl
import androidx.work.WorkManager
import app.api.ApiFactory
import app.config.SdkSettings
import app.container.DatabaseHolder
import android.provider.Settings
import app.state.AppState
import com.sun.net.httpserver.HttpServer
import com.velvira.delijn.Host
import eu.zensarel.ticketingandroidlibrary.library.database.transaction.entities.TransactionStateEnum
import eu.zensarel.ticketingandroidlibrary.library.database.transport.entities.Transport
import eu.zensarel.ticketingandroidlibrary.library.database.transport.entities.TransportStatusEnum
import eu.zensarel.ticketingandroidlibrary.library.entities.shared.BasketElement
import eu.zensarel.ticketingandroidlibrary.library.entities.shared.ErrorResponse
import eu.zensarel.ticketingandroidlibrary.library.entities.shared.LibraryCallback
import java.net.InetSocketAddress
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicInteger
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import security.prefs.EncryptedPrefsStore

@RunWith(RobolectricTestRunner::class)
class TicketingLibraryTest {
  companion object {
    /** The paths of the requests the library sent; each is answered with execution code 4242. */
    val paths = CopyOnWriteArrayList<String>()
    /** The last request body sent to each path. */
    val bodies = ConcurrentHashMap<String, String>()
    /** The HTTP status the server answers with. */
    @Volatile var status = 200
    private lateinit var server: HttpServer

    @BeforeClass @JvmStatic
    fun startServer() {
      // Port 0 lets the system choose a free port, which is read back from server.address when the
      // base URL is built.
      server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
      // One context at / handles every path. The request body is read before the response headers
      // are sent.
      server.createContext("/") { exchange ->
        paths += exchange.requestURI.path
        bodies[exchange.requestURI.path] = exchange.requestBody.readBytes().decodeToString()
        val body = """{"returned-data":{"execution-code":4242}}""".toByteArray()
        // Only the status varies, while the body stays the same, so tests can tell HTTP-error
        // handling apart from handling of the execution code.
        exchange.sendResponseHeaders(status, body.size.toLong())
        exchange.responseBody.use { it.write(body) }
      }
      server.start()
      // Set after start() so the port is known. Every path asserted below begins with the /v1/ of
      // this URL.
      System.setProperty("ticketing.baseUrl", "http://127.0.0.1:${server.address.port}/v1/")
    }

    @AfterClass @JvmStatic
    fun stopServer() = server.stop(0)
  }

  /** The library keeps its holders in singletons: each test starts as a new process would. */
  @Before
  fun newProcess() {
    // Nulling these makes the next SDKService build them anew. paths is cleared, but bodies is
    // not, so it keeps the last body per path across tests.
    DatabaseHolder.instance = null
    ApiFactory.instance = null
    EncryptedPrefsStore.instance = null
    SdkSettings.instance = null
    WorkManagerImpl.setDelegate(null)
    paths.clear()
  }

  /** Keeps the last result given to the callback, and counts them. */
  class Result<V> : LibraryCallback<V, ErrorResponse> {
    /**
     * The latch opens on the first answer only, while answers keeps counting any later ones.
     */
    private val done = CountDownLatch(1)
    val answers = AtomicInteger()
    var error: ErrorResponse? = null

    /**
     * Success and error both count, so a test can detect a callback that was answered twice.
     */
    override fun onSuccess(response: V) { answers.incrementAndGet(); done.countDown() }
    override fun onError(error: ErrorResponse) { this.error = error; answers.incrementAndGet(); done.countDown() }

    /**
     * Waits up to 20 seconds for the first answer and fails with "no answer" if none comes. It
     * returns null when that answer was a success.
     */
    fun errorCode(): Int? {
      check(done.await(20, TimeUnit.SECONDS)) { "no answer" }
      return error?.errorCode
    }
  }

  /**
   * Dispatchers.Default runs the library's work off the test thread, which meanwhile blocks in
   * errorCode().
   */
  private val scope = CoroutineScope(Dispatchers.Default)

  @Test
  fun `SDKService and ServiceManagement set up the library from the start`() {
    val application = Host.application
    // Constructing SDKService alone stores the service id and language, marks the app ready and
    // enqueues each of the four unique works.
    SDKService(application, 201, "nl")
    assertEquals(201, SdkSettings.holder.getInstance().getServiceId())
    assertEquals("nl", SdkSettings.holder.getInstance().getLanguage())
    assertTrue(AppState.isReady())
    for (work in listOf("WORKER_TAG_SYNC_DATA_WITH_SERVER", "WORKER_TAG_SYNC_OFFLINE_VALIDATION_DATA",
        "WORKER_TAG_REFRESH_VIX_SECRET", "WORKER_TAG_REFRESH_ADDON_KEYS")) {
      // The work name is the assertion message, so a failure names the missing work; exactly one
      // entry per name is expected.
      assertEquals(work, 1, WorkManager.getInstance(application).getWorkInfosForUniqueWork(work).get().size)
    }

    // ServiceManagement also leaves the database, API and encrypted-preference holders built.
    ServiceManagement(application, "nl")
    assertNotNull(DatabaseHolder.instance)
    assertNotNull(ApiFactory.instance)
    assertNotNull(EncryptedPrefsStore.instance)
  }

  @Test
  fun `each task reaches its gateway and hands on the server's error`() {
    val service = SDKService(Host.application, 201, "nl")

    // Without a card, the install asks for eligibility first, naming the device by its id.
    Settings.Secure.putString(Host.application.contentResolver, Settings.Secure.ANDROID_ID, "0123456789abcdef")
    val install = Result<Int>()
    service.installService(scope, install)
    // The server's execution code comes back unchanged as the install's error code.
    assertEquals(4242, install.errorCode())
    assertTrue(paths.toString(), paths.contains("/v1/sse/eligibility"))
    // The body must hold the device id written as "id": followed by one space and the quoted
    // value.
    assertTrue(bodies["/v1/sse/eligibility"], bodies["/v1/sse/eligibility"]!!.contains("\"id\": \"0123456789abcdef\""))

    val list = Result<Array<eu.zensarel.ticketingandroidlibrary.library.entities.shared.Service>>()
    ServiceManagement(Host.application, "nl").getServiceList(scope, list)
    assertEquals(4242, list.errorCode())
    assertTrue(paths.contains("/v1/services/list"))

    // An installed card whose token runs until 2099.
    DatabaseHolder.instance!!.transportRepository.insertTransport(
      Transport(serialNumber = "FFFF00000001", status = TransportStatusEnum.INSTALLED.code)
    )
    // Each case gives the path the task must reach, the error code it must answer with, and the
    // call to make with a fresh Result.
    val calls = listOf<Triple<String, Int, (Result<Any?>) -> Unit>>(
      Triple("/v1/services/baskets/tariffs/addition", 4242, { r -> service.addTariffToBasket(scope, "A1", 1, 2, cast(r)) }),
      Triple("/v1/services/baskets/tariffs/removal", 4242, { r -> service.deleteTariffToBasket(scope, "A1", 2, 1, cast(r)) }),
      // Clearing answers any refusal with the plain error.
      Triple("/v1/services/baskets/deletion", ErrorResponse().errorCode, { r -> service.clearBasket(scope, cast(r)) }),
      Triple("/v1/services/baskets/information", 4242, { r -> service.getBasket(scope, cast(r)) }),
      Triple("/v1/services/basket", 4242, { r -> service.setBasket(scope, arrayOf(BasketElement("A1", 2, 1)), cast(r)) }),
      Triple("/v1/services/tariffs/order/status-update", 4242, { r -> service.updateStatusOrder(scope, 1, 2, "T1", "N1", null, cast(r)) }),
      Triple("/v1/services/tariffs/loading", 4242, { r -> service.loadTariff(scope, "T1", 2, "N1", cast(r)) }),
      Triple("/v1/services/tariffs/list", 4242, { r -> service.getTariffList(scope, cast(r)) }),
      // These map the server's codes to the library's: an unknown one to 1, 73, 83 or 5.
      Triple("/v1/services/tec/users/mobib-number-check", 1, { r -> service.checkMobibNumber(scope, "M1", cast(r)) }),
      Triple("/v1/services/users/remote-action", 73, { r -> service.createRemoteUser(scope, "U1", cast(r)) }),
      Triple("/v1/services/users/remote-action", 83, { r -> service.connectRemoteUser(scope, "U1", cast(r)) }),
      Triple("/v1/services/mda/common/barcodes/activations/addons-keys", 5, { r -> service.getAddOnKeysFor(scope, 2, cast(r)) }),
    )
    // paths is cleared before each call, so the containment check applies to that call alone. The
    // two remote-action cases share one path and differ only in the mapped code.
    for ((path, code, call) in calls) {
      paths.clear()
      val result = Result<Any?>()
      call(result)
      // The path is the assertion message, so a failing case names its gateway.
      assertEquals(path, code, result.errorCode())
      assertTrue("$path not in $paths", paths.contains(path))
    }
  }

  @Test
  fun `an HTTP error answers the callback once, with 5`() {
    val service = SDKService(Host.application, 201, "nl")
    // status lives on the shared static server. The finally block resets it so a failure here
    // cannot leave later tests answered with 500.
    status = 500
    try {
      val calls = listOf<(Result<Any?>) -> Unit>(
        { r -> service.installService(scope, cast(r)) },
        { r -> service.updateStatusOrder(scope, 1, 2, "T1", "N1", null, cast(r)) },
        { r -> service.getTariffList(scope, cast(r)) },
      )
      for ((index, call) in calls.withIndex()) {
        val result = Result<Any?>()
        call(result)
        assertEquals(5, result.errorCode())
        // After the first answer, 300 ms gives any second answer time to arrive before the count
        // is checked.
        Thread.sleep(300)
        assertEquals("call $index", 1, result.answers.get())
        // The later calls need an installed card.
        DatabaseHolder.instance!!.transportRepository.insertTransport(
          Transport(serialNumber = "FFFF00000001", status = TransportStatusEnum.INSTALLED.code))
      }
    } finally {
      status = 200
    }
  }

  @Test
  fun `a load refused before the server answers the error table's code and stores a failed transaction`() {
    val service = SDKService(Host.application, 201, "nl")
    val transports = DatabaseHolder.instance!!.transportRepository
    val cases = listOf<Pair<Int, () -> Unit>>(
      4400 to {},
      4401 to { transports.insertTransport(Transport(serialNumber = "00000001", status = TransportStatusEnum.INVALIDATE.code)) },
      // Installed, but its token ran out in 2010 and the server does not renew it.
      5 to { transports.updateStatusForTransportEntity(TransportStatusEnum.INSTALLED.code) },
    )
    // The cases build on each other. First there is no card (4400). Then an invalidated card is
    // added (4401). Then that same card is switched to INSTALLED (5).
    for ((index, case) in cases.withIndex()) {
      case.second()
      val result = Result<Int>()
      // A different transaction id per case keeps each stored failure separate.
      service.loadTariff(scope, "T$index", 2, "N1", result)
      assertEquals(case.first, result.errorCode())
      // Each refusal must leave a FAILURE state stored under the transaction id given.
      assertEquals(TransactionStateEnum.FAILURE.code,
        DatabaseHolder.instance!!.transactionStatusRepository.getTransactionStatusForTransactionId("T$index")?.transactionState)
    }
    // paths is only cleared in newProcess, so this checks that no loading request was sent in any
    // of the three cases.
    assertTrue(paths.toString(), paths.none { it.endsWith("/services/tariffs/loading") })
  }

  /**
   * Lets one Result<Any?> serve as a callback of any value type. The generic cast is unchecked and
   * never fails at runtime, and errorCode() never reads the value.
   */
  @Suppress("UNCHECKED_CAST")
  private fun <V> cast(result: Result<Any?>) = result as LibraryCallback<V, ErrorResponse>
}
