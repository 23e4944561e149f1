/*
 * Robolectric tests drive the ticketing library end to end against a ticketing server started on
 * the loopback address: a one-time install puts an order of tickets on the device, then each test
 * validates a contract through the host's Brupass module or through validateBarcodes and checks
 * counters, stored event data and what the server received. The server, the first application and
 * the set of used serials sit in the companion object, so they outlive each test instance. start
 * must run before every test to rebuild the SDK holders and the module. Workers are built by
 * WorkManager's default factory and awaited on a private executor. Tests that swap the stored
 * customer id restore it in finally blocks, because later tests use the same card.
 */
package eu.zensarel.ticketingandroidlibrary.validation

import android.Manifest
import android.content.Context
import android.graphics.ImageFormat
import android.media.Image
import android.net.ConnectivityManager
import android.util.Base64
import androidx.camera.core.ImageInfo
import androidx.camera.core.ImageProxy
import androidx.camera.lifecycle.ProcessCameraProvider
import androidx.work.ListenableWorker
import androidx.work.Data
import androidx.work.WorkerFactory
import androidx.work.WorkerParameters
import androidx.work.impl.utils.futures.SettableFuture
import androidx.work.impl.utils.taskexecutor.WorkManagerTaskExecutor
import androidx.work.impl.WorkManagerImpl
import app.api.ApiFactory
import app.config.SdkPreferences
import app.config.SdkSettings
import app.container.DatabaseHolder
import com.facebook.react.bridge.ReadableMap
import com.google.mlkit.vision.barcode.common.Barcode
import com.google.zxing.BarcodeFormat
import com.google.zxing.qrcode.QRCodeWriter
import com.minevel.ticketing.proto.ClientSignedData
import com.minevel.ticketing.proto.Stibbarcode
import com.velvira.delijn.Host
import com.velvira.delijn.HostPromise
import com.velvira.delijn.MainActivity
import com.velvira.delijn.device.NativeMaps
import com.velvira.delijn.brupass.BrupassModule
import com.velvira.delijn.brupass.BrupassPackage
import eu.zensarel.ticketingandroidlibrary.SDKService
import eu.zensarel.ticketingandroidlibrary.ServiceManagement
import eu.zensarel.ticketingandroidlibrary.addons.common.worker.AddOnKeysBackgroundRefreshWorker
import eu.zensarel.ticketingandroidlibrary.addons.stib.worker.AddOnStibSecretsBackgroundRefreshWorker
import eu.zensarel.ticketingandroidlibrary.library.database.contracts.entities.Contract
import eu.zensarel.ticketingandroidlibrary.library.entities.shared.BasketElement
import eu.zensarel.ticketingandroidlibrary.library.entities.shared.ErrorResponse
import eu.zensarel.ticketingandroidlibrary.library.entities.shared.LibraryCallback
import eu.zensarel.ticketingandroidlibrary.library.worker.PrepareApplicationWorker
import eu.zensarel.ticketingandroidlibrary.library.worker.ZoneSynchronizerWorker
import java.net.URI
import java.nio.ByteBuffer
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.UUID
import java.util.concurrent.CountDownLatch
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit
import javax.crypto.Mac
import javax.crypto.spec.SecretKeySpec
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.AfterClass
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import security.prefs.EncryptedPrefsStore
import ticketingserver.TicketingServer
import validation.validateBarcodes

/**
 * The validation chain, the STIB barcode stream and the workers, against the ticketing server's
 * replacement. The library keeps its database in process-wide holders: one card is installed (by
 * the library's own calls) for the whole class and each test takes its own loaded contract.
 */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [NativeMaps.Base::class, NativeMaps.Readable::class, NativeMaps.Writable::class])
class ValidationJobsTest {
  /**
   * State shared by every test of the class for the life of the process, since JUnit makes a new
   * instance for each test.
   */
  companion object {
    private const val LOGIN = "demo@example.test"
    /**
     * Started by the first start call and stopped only after the whole class.
     */
    private var server: TicketingServer? = null
    /** The process's first application: the database holder keeps it (weakly) as its context. */
    private var firstApplication: Context? = null
    /**
     * Serials handed out by freshContract; Set.add is false for a serial already present, so no
     * two tests get the same contract, and once a tariff's contracts are all used the lookup
     * throws NoSuchElementException.
     */
    private val taken = mutableSetOf<String>()

    @AfterClass @JvmStatic
    fun stopServer() { server?.stop() }
  }

  /**
   * Given to every library call and never cancelled, so a job a test leaves running goes on after
   * it.
   */
  private val scope = CoroutineScope(Dispatchers.Default)
  private lateinit var context: com.facebook.react.bridge.ReactApplicationContext
  private lateinit var brupass: BrupassModule

  /** Keeps the result given to a library callback. */
  class Result<V> : LibraryCallback<V, ErrorResponse> {
    /**
     * Counted down by whichever callback comes first; a later callback still overwrites value or
     * error.
     */
    private val done = CountDownLatch(1)
    var value: V? = null
    var error: ErrorResponse? = null
    override fun onSuccess(response: V) { value = response; done.countDown() }
    override fun onError(error: ErrorResponse) { this.error = error; done.countDown() }
    fun await(): V {
      // Waits at most 30 seconds, so a callback that never comes fails with "no answer" instead of
      // hanging the run.
      check(done.await(30, TimeUnit.SECONDS)) { "no answer" }
      check(error == null) { "error ${error?.errorCode}" }
      // Unchecked cast: a success reported with null comes back as null typed as V.
      return value as V
    }
    /**
     * Null means success, so callers compare this with an expected refusal code.
     */
    fun errorCode(): Int? { check(done.await(30, TimeUnit.SECONDS)) { "no answer" }; return error?.errorCode }
  }

  @Before
  fun start() {
    // Clears WorkManagerImpl's static delegate before the test runs.
    WorkManagerImpl.setDelegate(null)
    // Only the first test in the process starts the server.
    if (server == null) {
      // AppConfig reads the base URL once per process: reuse a port set before.
      val port = System.getProperty("ticketing.baseUrl")?.let { URI(it).port } ?: 0
      // Port 0 lets the server pick a free port; the chosen one is read back through server.port.
      server = TicketingServer(TicketingServer.catalogue()).start(port)
      // Later runs in the process read the port from this property, so the base URL the library
      // already read stays valid.
      System.setProperty("ticketing.baseUrl", "http://127.0.0.1:${server!!.port}/v1/")
    }
    // Install happens once per process; the holders are emptied first so the library builds them
    // again for this application.
    if (firstApplication == null) {
      DatabaseHolder.instance = null
      ApiFactory.instance = null
      EncryptedPrefsStore.instance = null
      SdkSettings.instance = null
      // Set before install, so a later test does not run install again even when this one throws.
      firstApplication = Host.application
      install()
    }
    // The library's holders as a new SDKService in this process sets them up.
    SDKService(Host.application, 201, "nl")
    context = Host.context()
    // get returns the activity without running its lifecycle calls.
    val activity = Robolectric.buildActivity(MainActivity::class.java).get()
    context.onHostResume(activity)
    // The start's Brupass package (its module alone: the others need the host's UI thread).
    brupass = Host.packages.filterIsInstance<BrupassPackage>().single().createNativeModules(context).single() as BrupassModule
  }

  /** The install, the catalogue and one order of eight tickets, through SDKService's public calls. */
  private fun install() {
    // The credentials are stored before the SDKService that installs with them is made.
    ServiceManagement(Host.application, "nl").setCredentials(LOGIN, "demo-password", "passphrase")
    val service = SDKService(Host.application, 201, "nl")
    // Each call is awaited before the next, so install, tariffs, basket, order status and load run
    // strictly in this order.
    Result<Int>().also { service.installService(scope, it) }.await()
    Result<Any?>().also { service.getTariffList(scope, cast(it)) }.await()
    // The third arguments add up to the eight tickets of the order: 4 + 1 + 1 + 2.
    val basket = arrayOf(BasketElement("A010", 2, 4), BasketElement("A030", 3, 1), BasketElement("A040", 1, 1), BasketElement("A050", 4, 2))
    Result<Any?>().also { service.setBasket(scope, basket, cast(it)) }.await()
    // The same "TV1" and "AUTH1" values go to loadTariff below, so it loads the order just marked.
    Result<Any?>().also { service.updateStatusOrder(scope, 1, 2, "TV1", "AUTH1", null, cast(it)) }.await()
    Result<Int>().also { service.loadTariff(scope, "TV1", 2, "AUTH1", it) }.await()
  }

  /**
   * Type arguments are erased at run time, so one Result<Any?> serves calls whose callback type
   * the test does not check.
   */
  @Suppress("UNCHECKED_CAST")
  private fun <V> cast(result: Result<Any?>) = result as LibraryCallback<V, ErrorResponse>

  /**
   * Throws NullPointerException when no database holder is set.
   */
  private val db get() = DatabaseHolder.instance!!

  /** A loaded contract of this tariff that no test has used yet. */
  private fun freshContract(tariffId: String): Contract =
    db.contractsRepository.getAllContracts().first { it.contractTariffId == tariffId && taken.add(it.contractSerialNumber) }

  /**
   * The counter is matched by counterId; first throws if none matches, and the result is null for
   * a counter that holds no journey count.
   */
  private fun journeysLeft(contract: Contract) =
    db.countersRepository.getAllCounters().first { it.counterId == contract.counterId }.counterAsNumberOfJourneys?.journeysNumber

  /**
   * Each stored validation is taken as a JSON object so its fields can be read by name.
   */
  private fun validationsOnServer() = server!!.validationsOf(LOGIN).map { it.asJsonObject }

  /** A loaded contract of this tariff, used or not. */
  private fun anyContract(tariffId: String): Contract = db.contractsRepository.getAllContracts().first { it.contractTariffId == tariffId }

  /** Waits (running the main looper) until the condition holds. */
  private fun eventually(condition: () -> Boolean): Boolean {
    // 3000 rounds of at least 10 ms: about 30 seconds before giving up.
    repeat(3000) {
      if (condition()) return true
      // Runs what the library posted to the main thread, which the condition may depend on.
      ShadowLooper.idleMainLooper()
      Thread.sleep(10)
    }
    // One last check after the wait; a false lets the caller's assertion report the failure.
    return condition()
  }

  /** Waits for the promise while the main looper runs (the module posts to it). */
  private fun settle(promise: HostPromise): HostPromise {
    // Ends on the first of value, code or message being set; on timeout the unsettled promise is
    // returned and the caller's check fails.
    repeat(3000) {
      // The looper is idled before the first check, since the module answers through posts to it.
      ShadowLooper.idleMainLooper()
      if (promise.value != null || promise.code != null || promise.message != null) return promise
      Thread.sleep(10)
    }
    return promise
  }

  /**
   * Passengers default to 1; the key and the holder's names are fixed test values.
   */
  private fun createValidation(contract: Contract, network: Int?, passengers: Int = 1) =
    settle(HostPromise().also {
      brupass.createValidation(contract.contractTariffId, passengers, contract.contractSerialNumber, network, "key", "Ann", "Smith", it)
    })

  @Test
  fun `createValidation on STIB validates the journey and stores its inspection barcodes`() {
    val contract = freshContract("1101")
    // Counted first so that drop(before) looks only at validations pushed by this test.
    val before = validationsOnServer().size
    // "0" is the value the module settles a successful validation with.
    assertEquals("0", createValidation(contract, 2).await())
    // A loaded contract of this tariff holds one journey, which the validation uses up (1 to 0).
    assertEquals(0, journeysLeft(contract))
    val event = db.eventDataRepository.getAllEventDatas().first { it.contractPointer == contract.contractId }
    assertTrue(event.getStibInspectionElements().isNotEmpty())
    // The validation is pushed right after the promise is settled.
    val sent = { validationsOnServer().drop(before).map { it["validation-type"]?.asString to it["contract-serial-number"]?.asString } }
    // The pushed pairs are the assertion message, so a failure shows what did reach the server.
    assertTrue(sent().toString(), eventually { sent().contains("A" to contract.contractSerialNumber) })

    // Within the connection window the ticket is validated again (TicketValidator) without a journey.
    assertEquals("0", createValidation(contract, 2).await())
    assertEquals(0, journeysLeft(contract))
    assertTrue(eventually { sent().count { it == "A" to contract.contractSerialNumber } == 2 })
  }

  @Test
  fun `createValidation on De Lijn and SNCB fetches their activation tickets`() {
    // This tariff is validated without a network, which tariff 1101 refuses with 19.
    val delijn = freshContract("3001")
    assertEquals("0", createValidation(delijn, null).await())
    val delijnEvent = db.eventDataRepository.getAllEventDatas().first { it.contractPointer == delijn.contractId }
    assertTrue(delijnEvent.getDelijnInspectionElements().isNotEmpty())

    val sncb = freshContract("2001")
    assertEquals("0", createValidation(sncb, 1).await())
    val sncbEvent = db.eventDataRepository.getAllEventDatas().first { it.contractPointer == sncb.contractId }
    assertTrue(sncbEvent.getSncbInspectionElements().isNotEmpty())
  }

  @Test
  fun `createValidation refuses before the chain`() {
    // Any contract will do: none of the refusals below may change it.
    val contract = anyContract("1101")
    val left = journeysLeft(contract)
    // No stored contract with this serial (12), an unknown tariff (27), a network the tariff may
    // not use (18), a multi-operator tariff without a network (19).
    val refusals = listOf(
      createValidation(contract.copy(contractSerialNumber = "NONE"), 2),
      settle(HostPromise().also { brupass.createValidation("9999", 1, contract.contractSerialNumber, 2, "", "", "", it) }),
      createValidation(contract, 7),
      createValidation(contract, null),
    ).map { it.message }
    // Each message is the ErrorResponse's toString.
    assertEquals(listOf(12, 27, 18, 19).map { "ErrorResponse(errorCode=$it)" }, refusals)
    // None of the four refusals touched the journey counter.
    assertEquals(left, journeysLeft(contract))
  }

  @Test
  fun `a contract of priority 12 or more is refused and a failed submit rolls the counter back`() {
    val contract = freshContract("1101")
    // Only the stored row gets priority 12; the contract object keeps its old value and is written
    // back below.
    db.contractsRepository.updateContract(contract.copy(contractPriority = 12))
    assertEquals("ErrorResponse(errorCode=14)", createValidation(contract, 2).message)
    // The refusal leaves the contract's single journey in place.
    assertEquals(1, journeysLeft(contract))
    db.contractsRepository.updateContract(contract)

    // The STIB add-on refuses an unknown customer: the counter comes back and an "R" is sent.
    val customerId = EncryptedPrefsStore.instance!!.loadValue("customerId")
    // The server does not know this customer, so the submit fails after the journey was taken.
    EncryptedPrefsStore.instance!!.saveValue("customerId", "someone-else")
    // The id is restored even if the call throws; a missing one is saved back as an empty string.
    val rejected = try { createValidation(contract, 2) } finally { EncryptedPrefsStore.instance!!.saveValue("customerId", customerId ?: "") }
    assertEquals("ErrorResponse(errorCode=102)", rejected.message)
    // The journey taken before the failed submit is back.
    assertEquals(1, journeysLeft(contract))
  }

  @Test
  fun `the stored validations limit refuses a validation while offline only`() {
    val contract = freshContract("1101")
    val connectivity = Host.application.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
    val network = connectivity.activeNetworkInfo
    // The end time and anti-passback duration are passed back unchanged, so only the offline
    // maximum changes.
    val transport = db.transportRepository.getCurrentTransportFile()!!
    // As many validations stored as the service allows offline.
    db.transportRepository.updateTransportEntityFromServiceInfoData(db.validationRepository.getCount(), transport.endOperationTime, transport.antiPassbackDuration)
    // Calls validateBarcodes directly with no barcodes on network 2, bypassing the module.
    fun validate() = Result<Int>().also {
      runBlocking { validateBarcodes(mutableListOf(), it, 2, contract.contractTariffId, scope, contract, contract.contractSerialNumber, 1) }
    }
    // No active network makes the connectivity check see the device as offline.
    shadowOf(connectivity).setActiveNetworkInfo(null)
    // Offline with the limit reached: refused with 11 and the journey kept.
    assertEquals(11, validate().errorCode())
    assertEquals(1, journeysLeft(contract))
    shadowOf(connectivity).setActiveNetworkInfo(network)
    // Online the same limit does not apply: the validation succeeds and uses the journey.
    assertEquals(0, validate().await())
    assertEquals(0, journeysLeft(contract))
  }

  /** A bus's QR code: now, network 4, a line, a zone, not in a free period (113 characters). */
  private fun busCode(line: Int, zone: Int): String {
    // The first 12 characters are the current local time as yyMMddHHmmss; line and zone fill
    // five-digit fields.
    val code = SimpleDateFormat("yyMMddHHmmss", Locale.getDefault()).format(Date()) +
      "04" + "1" + "101" + "0" + "1" + "0" + "0" + "0" + "0" + "00001234" + "1" + "004" +
      "0000000000000001" + "001" + "00000042" + "1" + "0000000077" + "004" + "%05d".format(line) + "001" +
      "000123" + "1" + "00010" + "%05d".format(zone) + "00011" + "%05d".format(zone) + "0"
    // Guards the fixed layout: a line or zone above 99999 would lengthen the code and fail here.
    assertEquals(113, code.length)
    return code
  }

  @Test
  fun `the QR path checks the tariff's lines and zones, and the end of operation after the contract's last day`() {
    val contract = freshContract("4001")
    val tariff = db.tariffRepository.getTariffFor("4001", 4)!!
    tariff.authorizedLines = "12;15"
    tariff.type = 8
    tariff.authorizedZones = "3"
    db.tariffRepository.insertTariff(tariff)
    // A new SDKService is made after the tariff change, as start does before each test.
    SDKService(Host.application, 201, "nl")
    fun validate(code: String) = Result<Int>().also {
      runBlocking {
        validateBarcodes(mutableListOf(Barcode(Barcode.FORMAT_QR_CODE, code)), it, 4, "4001", scope, contract, contract.contractSerialNumber, 1)
      }
    }
    assertEquals(20, validate(busCode(line = 7, zone = 3)).errorCode())
    assertEquals(21, validate(busCode(line = 12, zone = 4)).errorCode())
    // A contract that ended yesterday afternoon, and operation that ended an hour ago today: too late.
    val transport = db.transportRepository.getCurrentTransportFile()!!
    // Worked example: at 10:30 today hourAgo is 09:30, the last day is yesterday, the contract
    // ends at 13:00 yesterday and operation ended at 09:30 today; at 00:30, hourAgo is 23:30
    // yesterday and the last day moves back one more day.
    val hourAgo = Date(System.currentTimeMillis() - TimeUnit.HOURS.toMillis(1))
    val lastDay = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(Date(hourAgo.time - TimeUnit.DAYS.toMillis(1)))
    // Kept to restore the dates once the refusal is checked.
    val validity = contract.contractValidityStartDate to contract.contractValidityEndDate
    // Only the in-memory contract given to validateBarcodes changes; the stored row keeps its
    // dates.
    contract.contractValidityStartDate = "$lastDay 00:00:00"
    contract.contractValidityEndDate = "$lastDay 13:00:00"
    fun endOperation(time: String) =
      db.transportRepository.updateTransportEntityFromServiceInfoData(transport.nbOfflineValidationMax, time, transport.antiPassbackDuration)
    endOperation(SimpleDateFormat("HH:mm", Locale.getDefault()).format(hourAgo))
    assertEquals(16, validate(busCode(line = 12, zone = 3)).errorCode())
    // The transport row and contract dates are put back before the valid code is tried.
    endOperation(transport.endOperationTime)
    contract.contractValidityStartDate = validity.first
    contract.contractValidityEndDate = validity.second
    // The three refusals left the journey, which the valid code then uses.
    assertEquals(1, journeysLeft(contract))
    assertEquals(0, validate(busCode(line = 12, zone = 3)).await())
    assertEquals(0, journeysLeft(contract))
  }

  /** A camera frame whose luminance (Y) plane holds a QR code, as CameraX hands it to an analyzer. */
  private class QrFrame(text: String) : ImageProxy {
    /**
     * Width and height of the square frame in pixels.
     */
    private val size = 400
    /**
     * Pixel i is column i % size and row i / size, row by row; set modules become 0 (black),
     * others 255 (white). For example i = 401 is column 1, row 1.
     */
    private val luminance = QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, size, size).let { matrix ->
      ByteBuffer.wrap(ByteArray(size * size) { (if (matrix[it % size, it / size]) 0 else 255).toByte() })
    }
    /**
     * One tightly packed plane: row stride equals the width and pixels are one byte apart.
     */
    private val plane = object : Image.Plane() {
      override fun getRowStride() = size
      override fun getPixelStride() = 1
      override fun getBuffer(): ByteBuffer = luminance
    }
    /**
     * Reports YUV_420_888 while holding only the luminance plane, which is all a QR reader needs.
     */
    private val image = object : Image() {
      override fun getFormat() = ImageFormat.YUV_420_888
      override fun getWidth() = size
      override fun getHeight() = size
      override fun getTimestamp() = 0L
      override fun getTransform() = 0
      override fun getScalingMode() = 0
      override fun getPlanes() = arrayOf<Image.Plane>(plane)
      override fun close() {}
    }
    override fun getImage(): Image = image
    override fun getImageInfo() = ImageInfo { 0 }
    override fun getPlanes() = arrayOf(ImageProxy.PlaneProxy { luminance })
    override fun close() {}
  }

  @Test
  fun `createValidation on network 4 refuses without the camera, and with it reads the bus's QR code`() {
    val contract = freshContract("4001")
    // Without the camera permission the call is refused with 28 and the journey is kept.
    assertEquals("ErrorResponse(errorCode=28)", createValidation(contract, 4).message)
    assertEquals(1, journeysLeft(contract))

    val before = validationsOnServer().size
    // Robolectric's shadow grants the permission the module checks.
    shadowOf(Host.application).grantPermissions(Manifest.permission.CAMERA)
    // This promise settles only after frames are delivered, so it is not passed to settle.
    val promise = HostPromise().also {
      brupass.createValidation(contract.contractTariffId, 1, contract.contractSerialNumber, 4, "key", "Ann", "Smith", it)
    }
    // The camera streams frames of the bus's code until the reader has read it and stops.
    val camera = ProcessCameraProvider.getInstance(Host.application).get()
    val code = busCode(line = 12, zone = 3)
    // At most 300 rounds of 100 ms of looper time; frames stop once the promise has a value or a
    // message.
    repeat(300) {
      if (promise.value == null && promise.message == null) {
        camera.deliver(QrFrame(code))
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS)
        Thread.sleep(10)
      }
    }
    assertEquals("0", promise.await())
    assertEquals(0, journeysLeft(contract))
    assertTrue(db.eventDataRepository.getAllEventDatas().any { it.contractPointer == contract.contractId })
    val sent = { validationsOnServer().drop(before).map { it["contract-serial-number"]?.asString } }
    assertTrue(sent().toString(), eventually { contract.contractSerialNumber in sent() })
    // Once the code is read the reader has stopped, so a further frame is not taken.
    assertFalse(camera.deliver(QrFrame(code)))
  }

  @Test
  fun `getStibBarcode publishes the signed client data and Brupass emits it`() {
    val contract = freshContract("1101")
    assertEquals("0", createValidation(contract, 2).await())
    // Cleared so the lookup below finds only events sent after this call.
    Host.events.clear()
    // The promise has the relay's value when it is handed over; the barcodes come as events.
    settle(HostPromise().also { brupass.getStibBarcode(contract.contractSerialNumber, 1, it) }).await()
    val update = { Host.events.firstOrNull { it.first == "STIB_BARCODE_UPDATE" }?.second as ReadableMap? }
    assertTrue(eventually { update() != null })
    assertEquals(contract.contractSerialNumber, update()!!.getString("contract"))
    // The event value is a base64 Stibbarcode without line breaks.
    val barcode = Stibbarcode.parseFrom(Base64.decode(update()!!.getString("value"), Base64.NO_WRAP))
    val signed = ClientSignedData.parseFrom(barcode.clientSignedData)
    // Uses the stored client secret, or the literal default when none are stored.
    val secret = SdkPreferences.instance.loadStibSecrets()?.clientSecret ?: "DEFAULT_CLIENT_SECRET"
    val mac = Mac.getInstance("HmacSHA256").apply { init(SecretKeySpec(secret.toByteArray(), "HmacSHA256")) }
    // The signature must equal HMAC-SHA256 of the signed data's bytes under that secret.
    assertArrayEquals(mac.doFinal(barcode.clientSignedData.toByteArray()), barcode.clientSignature.toByteArray())
    val event = db.eventDataRepository.getAllEventDatas().first { it.contractPointer == contract.contractId }
    // The server data inside the signed data decodes to the first stored inspection element's
    // barcode.
    assertEquals(event.getStibInspectionElements().first().barCodeData,
      String(Base64.decode(signed.serverData.toByteArray(), Base64.NO_WRAP)))
  }

  /** Runs a worker once, made by WorkManager's own factory from its class as WorkManager would. */
  private fun run(worker: Class<out ListenableWorker>): ListenableWorker.Result {
    // One thread serves both as the worker's background executor and as its task executor.
    val executor = Executors.newSingleThreadExecutor()
    // A future already complete, handed back by the progress and foreground updaters.
    val done = { SettableFuture.create<Void>().apply { set(null) } }
    val factory = WorkerFactory.getDefaultWorkerFactory()
    // Empty input data, no tags, attempt count and generation 0.
    val parameters = WorkerParameters(UUID.randomUUID(), Data.EMPTY, emptyList(), WorkerParameters.RuntimeExtras(), 0, 0,
      executor, WorkManagerTaskExecutor(executor), factory, { _, _, _ -> done() }, { _, _, _ -> done() })
    // The factory builds the worker from its class name; null fails at once through !!.
    val result = factory.createWorkerWithDefaultFallback(Host.application, worker.name, parameters)!!.startWork()
    repeat(3000) {
      // Returns the worker's result and shuts the executor down once the future completes.
      if (result.isDone) return result.get().also { executor.shutdown() }
      ShadowLooper.idleMainLooper()
      Thread.sleep(10)
    }
    // Reached after about 30 seconds with no result.
    error("$worker did not finish")
  }

  @Test
  fun `the offline synchronizer pushes the stored validations, then deletes them`() {
    val contract = anyContract("1101")
    // Looked up by name and checked to be a ListenableWorker subclass before it is run.
    val worker = Class.forName("eu.zensarel.ticketingandroidlibrary.library.worker.ValidationOfflineSynchronizerWorker")
      .asSubclass(ListenableWorker::class.java)
    val prefs = EncryptedPrefsStore.instance!!
    val customerId = prefs.loadValue("customerId")!!
    // While the server refuses the customer, a validation stays stored and the worker fails.
    prefs.saveValue("customerId", "someone-else")
    try {
      // Pushed while the server refuses the customer, so the validation stays stored.
      validation.ValidationSubmitter.submitValidation(null, 201, contract.contractTariffId, "A", "0", contract, null, 2)
      val stored = db.validationRepository.getCount()
      assertTrue(stored > 0)
      // The worker fails and deletes nothing while the server refuses.
      assertEquals(ListenableWorker.Result.failure(), run(worker))
      assertEquals(stored, db.validationRepository.getCount())
    } finally {
      prefs.saveValue("customerId", customerId)
    }
    val before = validationsOnServer().size
    // With the customer restored the push succeeds and the store is emptied.
    assertEquals(ListenableWorker.Result.success(), run(worker))
    assertEquals(0, db.validationRepository.getCount())
    val pushed = validationsOnServer().drop(before).map { it["contract-serial-number"]?.asString }
    assertTrue(pushed.toString(), contract.contractSerialNumber in pushed)
  }

  @Test
  fun `the zone synchronizer stores zones and adjacent zones, then the date`() {
    // The zones, adjacent zones and the date come from the server's catalogue.
    assertEquals(ListenableWorker.Result.success(), run(ZoneSynchronizerWorker::class.java))
    assertTrue(db.adjacentZoneRepository.areFollowingZoneAdjacent(1, 2))
    // The stored date is the catalogue's update date, written after the zones.
    assertEquals("2026-11-01T00:00:00Z", SdkPreferences.instance.preferences!!.getString("SHARED_PREFERENCES_LAST_ZONE_UPDATE_DATE", null))
  }

  @Test
  fun `the add-on workers store the keys and the STIB secrets when interop is on`() {
    // commit writes synchronously, so the workers run below see interop as on.
    SdkPreferences.instance.preferences!!.edit().putBoolean("SHARED_PREFERENCES_IS_INTEROP_ACTIVATED", true).commit()
    val prefs = EncryptedPrefsStore.instance!!
    val customerId = prefs.loadValue("customerId")!!
    // Refused by the server (an unknown customer): nothing is stored and the run fails.
    prefs.saveValue("customerId", "someone-else")
    try {
      assertEquals(ListenableWorker.Result.failure(), run(AddOnKeysBackgroundRefreshWorker::class.java))
      assertEquals(ListenableWorker.Result.failure(), run(AddOnStibSecretsBackgroundRefreshWorker::class.java))
      // The refused runs stored no keys.
      assertEquals(null, SdkPreferences.instance.loadAddOnKeys())
    } finally {
      prefs.saveValue("customerId", customerId)
    }
    assertEquals(ListenableWorker.Result.success(), run(AddOnKeysBackgroundRefreshWorker::class.java))
    // The catalogue holds keys "1", "2" and "3".
    assertEquals(setOf("1", "2", "3"), SdkPreferences.instance.loadAddOnKeys()!!.addOnKeys.keys)
    assertEquals(ListenableWorker.Result.success(), run(AddOnStibSecretsBackgroundRefreshWorker::class.java))
    assertEquals(1200, SdkPreferences.instance.loadStibSecrets()!!.timeSlotValidityInSeconds)
    // A time slot longer than WorkManager's 15-minute floor becomes the worker's own period.
    assertEquals(1200L, SdkPreferences.instance.getAddOnRefreshPeriod())
  }

  @Test
  fun `the service info worker updates the transport row and the interop flag`() {
    // Zeros and an empty time, so the values checked below can only come from the worker.
    db.transportRepository.updateTransportEntityFromServiceInfoData(0, "", 0)
    // Set off for the same reason: only the worker can turn it on.
    SdkPreferences.instance.preferences!!.edit().putBoolean("SHARED_PREFERENCES_IS_INTEROP_ACTIVATED", false).commit()
    val worker = Class.forName("eu.zensarel.ticketingandroidlibrary.library.worker.ServiceInfoUpdateWorker")
      .asSubclass(ListenableWorker::class.java)
    assertEquals(ListenableWorker.Result.success(), run(worker))
    // Polled rather than read once, in case the row is written after the worker's result.
    assertTrue(eventually { db.transportRepository.getCurrentTransportFile()!!.nbOfflineValidationMax == 3 })
    assertEquals("03:00", db.transportRepository.getCurrentTransportFile()!!.endOperationTime)
    assertTrue(SdkPreferences.instance.preferences!!.getBoolean("SHARED_PREFERENCES_IS_INTEROP_ACTIVATED", false))
  }

  @Test
  fun `prepare application refreshes a token about to expire`() {
    val serial = db.transportRepository.getCurrentTransportFile()!!.serialNumber
    // The serial's first four hex digits are twice the days from 2010-01-01 to the token's expiry: today.
    val today = (System.currentTimeMillis() - 1_262_304_000_000L) / TimeUnit.DAYS.toMillis(1)
    // Only the first four characters change; the rest of the serial is kept.
    db.transportRepository.updateSerialNumberByServiceId("%04X".format(today * 2) + serial.drop(4))
    assertEquals(ListenableWorker.Result.success(), run(PrepareApplicationWorker::class.java))
    val refreshed = db.transportRepository.getCurrentTransportFile()!!.serialNumber
    // A refreshed token must expire more than 20 days from now.
    assertTrue(refreshed, TicketingServer.expiry(refreshed).time > System.currentTimeMillis() + TimeUnit.DAYS.toMillis(20))
  }
}
