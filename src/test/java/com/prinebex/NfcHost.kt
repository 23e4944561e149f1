package com.prinebex

import android.content.Intent
import android.content.pm.PackageManager
import android.nfc.NfcAdapter
import android.nfc.Tag
import android.nfc.tech.IsoDep
import android.nfc.tech.TagTechnology
import android.os.Bundle
import com.prinebex.networking.APIClient
import com.prinebex.service.NfcServiceImpl
import com.prinebex.socket.MobibSocket
import com.prinebex.utils.NFCSharedPreference
import nfcstandin.CardScanServer
import nfcstandin.StandInCard
import nfcstandin.ValidationServer
import okhttp3.internal.tls.OkHostnameVerifier
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowIsoDep
import org.robolectric.util.ReflectionHelpers
import java.io.File
import java.security.KeyStore
import javax.net.ssl.HostnameVerifier
import javax.net.ssl.HttpsURLConnection
import javax.net.ssl.KeyManagerFactory
import javax.net.ssl.SSLContext
import javax.net.ssl.TrustManagerFactory

/**
 * Plays the device's and the system's part for the NFC library: the card held to the phone, the
 * foreground dispatch of its tag, and the two servers (stand-ins in stubs/nfcstandin) on this
 * machine, with the settings pointed at them, the validation server's certificate trusted and host
 * names checked by Android's default verifier (the JDK's refuses every name).
 */
object NfcHost {
  private const val PASSWORD = "stand-in"
  private var cardService: CardScanServer? = null
  private var validation: ValidationServer? = null
  private var deviceTls: SSLContext? = null
  private var deviceVerifier: HostnameVerifier? = null
  private val keys by lazy { makeKeys() }

  private val AID_1 = hex("A000000291D05600019001")
  private val AID_2 = hex("315449432E494341D05600019101")

  /** A card with a holder record, contracts 1 (10 journeys left) and 2 (3 left), and one event. */
  fun card(): StandInCard = StandInCard(hex("0000000071103C84")).apply {
    putRecord(AID_1, 0x1C, 1, hex("04004C218084000000CC20E23260000805820880001986082250585C26"))
    putRecord(AID_2, 0x09, 1, hex("123960F00E7809000299DB00D202C71A518200FF00000000007A51978A"))
    putRecord(AID_2, 0x09, 2, hex("10000211A6600851001E54805F02C7017180000000000000007EFC63BD"))
    putRecord(AID_2, 0x19, 1, hex("00000A000003" + "00".repeat(30)))
    putRecord(AID_2, 0x17, 1, hex("0DC69774042010066EA6200020206CD5EB80000080000038D2EE9D4C40"))
  }

  /** Holds the card to the phone: the system hands its tag to the activity that enabled foreground dispatch. */
  fun <A : android.app.Activity> tap(controller: ActivityController<A>, card: StandInCard) {
    val dispatch = shadowOf(NfcAdapter.getDefaultAdapter(controller.get())).intent
    val tag = StandInIsoDep.tagOf(card)
    controller.newIntent(Intent(shadowOf(dispatch).savedIntent)
      .setAction(NfcAdapter.ACTION_TECH_DISCOVERED).putExtra(NfcAdapter.EXTRA_TAG, tag))
  }

  /**
   * A phone with NFC, a new app process (the library's singletons start afresh, so a link that an
   * earlier test's closeConnection closes late is not this test's), and the servers on this machine.
   */
  fun start() {
    ReflectionHelpers.setStaticField(NfcServiceImpl::class.java, "nfcServiceImpl", null)
    ReflectionHelpers.setStaticField(NFCSharedPreference::class.java, "myPreferences", null)
    shadowOf(RuntimeEnvironment.getApplication().packageManager).setSystemFeature(PackageManager.FEATURE_NFC, true)
    cardService = CardScanServer().apply { start() }
    System.setProperty(APIClient.BASE_URL_SETTING, "http://127.0.0.1:${cardService!!.port}/")
    val serverTls = SSLContext.getInstance("TLS", "SunJSSE")
    serverTls.init(KeyManagerFactory.getInstance("SunX509", "SunJSSE").apply { init(keys, PASSWORD.toCharArray()) }.keyManagers, null, null)
    validation = ValidationServer(serverTls).apply { start() }
    System.setProperty(MobibSocket.HOST_SETTING, "127.0.0.1")
    System.setProperty(MobibSocket.PORT_SETTING, validation!!.port.toString())
    deviceTls = SSLContext.getDefault()
    SSLContext.setDefault(SSLContext.getInstance("TLS", "SunJSSE").apply {
      init(null, TrustManagerFactory.getInstance("PKIX", "SunJSSE").apply { init(keys) }.trustManagers, null)
    })
    deviceVerifier = HttpsURLConnection.getDefaultHostnameVerifier()
    HttpsURLConnection.setDefaultHostnameVerifier(OkHostnameVerifier)
  }

  fun stop() {
    cardService?.stop()
    validation?.stop()
    deviceTls?.let { SSLContext.setDefault(it) }
    deviceVerifier?.let { HttpsURLConnection.setDefaultHostnameVerifier(it) }
    listOf(APIClient.BASE_URL_SETTING, MobibSocket.HOST_SETTING, MobibSocket.PORT_SETTING).forEach { System.clearProperty(it) }
  }

  /** The validation server's key and self-signed certificate, made by the JDK's keytool. */
  private fun makeKeys(): KeyStore {
    val file = File.createTempFile("validation-server", ".p12").apply { delete() }
    try {
      val keytool = File(System.getProperty("java.home"), "bin/keytool").path
      val made = ProcessBuilder(keytool, "-genkeypair", "-alias", "server", "-keyalg", "EC", "-dname", "CN=localhost",
        "-ext", "san=ip:127.0.0.1",
        "-validity", "1", "-storetype", "PKCS12", "-keystore", file.path, "-storepass", PASSWORD)
        .redirectErrorStream(true).start()
      val output = made.inputStream.bufferedReader().readText()
      check(made.waitFor() == 0) { "keytool: $output" }
      return KeyStore.getInstance("PKCS12").apply { file.inputStream().use { load(it, PASSWORD.toCharArray()) } }
    } finally {
      file.delete()
    }
  }

  fun hex(text: String) = ByteArray(text.length / 2) { text.substring(2 * it, 2 * it + 2).toInt(16).toByte() }
}

/** IsoDep over the stand-in card: its APDUs go to the card whose tag it was made from. */
@Implements(IsoDep::class)
class StandInIsoDep : ShadowIsoDep() {
  private var card: StandInCard? = null

  @Implementation
  override fun __constructor__(tag: Tag) {
    card = cards[tag.id.toList()]
  }

  @Implementation
  override fun transceive(data: ByteArray): ByteArray {
    check(isConnected()) { "Call connect() first!" }
    return checkNotNull(card) { "no card" }.transceive(data)
  }

  companion object {
    private val cards = mutableMapOf<List<Byte>, StandInCard>()

    fun tagOf(card: StandInCard): Tag {
      cards[card.serial.toList()] = card
      return Tag.createMockTag(card.serial, intArrayOf(TagTechnology.ISO_DEP), arrayOf(Bundle()), 0L)
    }
  }
}
