package com.prinebex

import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.ConscryptMode

/**
 * The NFC example: its own activity reads a stand-in card and posts it to the card-scan stand-in,
 * then validates a ticket for two passengers on contract 1 with the validation stand-in, and
 * prints both replies.
 */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [StandInIsoDep::class])
@ConscryptMode(ConscryptMode.Mode.OFF) // the JDK's TLS, which Conscrypt's EC parameters break
class NfcExample {
  @Before fun start() = NfcHost.start()
  @After fun stop() = NfcHost.stop()

  @Test
  fun run() {
    val controller = Robolectric.buildActivity(NfcExampleActivity::class.java).setup()
    val activity = controller.get()
    NfcHost.tap(controller, NfcHost.card())
    activity.awaitCard()
    println("Card service replied ${activity.cardResponseCode}: ${activity.cardResponse}")
    activity.validate("Contract 1", "1", 2)
    activity.awaitValidation()
    val result = activity.result!!
    println("Validation: result ${result.result}, consumed ${result.consumedValue} for ${result.noOfPerson} passengers" +
      " of ${result.contractName}, error ${result.errorMessage}, progress ${activity.progress}")
  }
}
