package com.velvira.delijn.brupass

import android.app.Application
import android.content.Context
import android.net.ConnectivityManager
import app.container.DatabaseHolder
import com.facebook.react.bridge.ReactApplicationContext
import com.velvira.delijn.Host
import com.velvira.delijn.HostPromise
import com.velvira.delijn.MainActivity
import eu.zensarel.ticketingandroidlibrary.SDKService
import eu.zensarel.ticketingandroidlibrary.ServiceManagement
import java.util.concurrent.TimeUnit
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.FixMethodOrder
import org.junit.Test
import org.junit.runner.RunWith
import org.junit.runners.MethodSorters
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import security.prefs.EncryptedPrefsStore
import ticketingserver.TicketingServer

/**
 * The refusals the jobs check, from the start through Brupass, against the server's replacement:
 * first without a card, then with one installed (the tests run in name order in one process).
 */
@RunWith(RobolectricTestRunner::class)
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
class BrupassErrorsTest {
  companion object {
    private var server: TicketingServer? = null
    /** The process's first application: the database holder keeps it (weakly) as its context. */
    private var firstApplication: Context? = null

    @AfterClass @JvmStatic
    fun stopServer() { server?.stop() }
  }

  private lateinit var context: ReactApplicationContext
  private lateinit var brupass: BrupassModule
  private val db get() = DatabaseHolder.instance!!

  @Before
  fun start() {
    if (server == null) {
      server = TicketingServer(TicketingServer.catalogue()).start()
      System.setProperty("ticketing.baseUrl", "http://127.0.0.1:${server!!.port}/v1/")
      firstApplication = Host.application
    }
    context = Host.context()
    brupass = Host.modules(context)["Brupass"] as BrupassModule
    context.onHostResume(Robolectric.buildActivity(MainActivity::class.java).get())
    SDKService(Host.application, 201, "nl")
  }

  /** Calls a Brupass method and waits for its promise while the main looper runs. */
  private fun call(method: (HostPromise) -> Unit): HostPromise {
    val promise = HostPromise().also(method)
    repeat(3000) {
      ShadowLooper.idleMainLooper()
      if (promise.value != null || promise.code != null) return promise
      Thread.sleep(10)
    }
    return promise
  }

  private fun addTariff() = call { brupass.addTariffToBasket("A010", 2, 1, it) }

  @Test
  fun `before an install, calls refuse with 4400 and unknown credentials are refused by the server`() {
    assertEquals("ErrorResponse(errorCode=4400)", addTariff().message)
    assertEquals("ErrorResponse(errorCode=4400)", call { brupass.getLoadedTariffList(it) }.message)

    // Brupass's own credentials are placeholders that the server does not know (101).
    assertEquals("successfully set credentials", call { brupass.setCredentials(it) }.await())
    assertEquals("YOUR_LOGIN", EncryptedPrefsStore.instance!!.loadValue("login"))
    assertEquals("error installing service ErrorResponse(errorCode=101)", call { brupass.installService(it) }.message)
    assertNull(db.transportRepository.getCurrentTransportFile())
  }

  @Test
  fun `once installed, the server's code, not ready, an expired token not renewed and an invalidated card`() {
    // The account the server knows, in the process's (first) application's store that the library reads.
    ServiceManagement(firstApplication as Application, "nl").setCredentials("demo@example.test", "demo-password", "passphrase")
    assertEquals("0", call { brupass.installService(it) }.await(30))

    // An article the server does not sell (106).
    assertEquals("ErrorResponse(errorCode=106)", call { brupass.addTariffToBasket("NONE", 2, 1, it) }.message)

    // The token expires today and the server refuses to renew it (it does not know the customer): 5.
    val prefs = EncryptedPrefsStore.instance!!
    val customerId = prefs.loadValue("customerId")!!
    val today = (System.currentTimeMillis() - 1_262_304_000_000L) / TimeUnit.DAYS.toMillis(1)
    val serial = db.transportRepository.getCurrentTransportFile()!!.serialNumber
    db.transportRepository.updateSerialNumberByServiceId("%04X".format(today * 2) + serial.drop(4))
    prefs.saveValue("customerId", "someone-else")
    assertEquals("ErrorResponse(errorCode=5)", addTariff().message)
    // Known again, the server renews it and the call goes through.
    prefs.saveValue("customerId", customerId)
    addTariff().await()
    val renewed = db.transportRepository.getCurrentTransportFile()!!.serialNumber
    assertTrue(renewed, TicketingServer.expiry(renewed).time > System.currentTimeMillis() + TimeUnit.DAYS.toMillis(20))

    // No network: not ready (5), before any request.
    val connectivity = Host.application.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
    val network = connectivity.activeNetworkInfo
    shadowOf(connectivity).setActiveNetworkInfo(null)
    assertEquals("ErrorResponse(errorCode=5)", addTariff().message)
    shadowOf(connectivity).setActiveNetworkInfo(network)

    // The server out of reach: the add-on key request fails with 5 instead of never answering.
    val port = server!!.port
    server!!.stop()
    assertEquals("ErrorResponse(errorCode=5)", call { brupass.getPublicKeyForNetworkId(2, it) }.message)
    server!!.start(port)

    // The card invalidated (on the server, then here): 4401.
    app.dalrelix.CardOperations.invalidateCard()
    assertEquals("ErrorResponse(errorCode=4401)", addTariff().message)
    assertEquals("ErrorResponse(errorCode=4401)", call { brupass.getLoadedTariffList(it) }.message)
  }
}
