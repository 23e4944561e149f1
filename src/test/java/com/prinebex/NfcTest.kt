/*
 * Drives NfcExampleActivity under Robolectric with NfcHost and a card object. Each test taps a
 * card, waits for the read, and checks the code and reply the activity kept; two tests then
 * validate a ticket and check the result. NfcHost.start runs before each test and NfcHost.stop
 * after it.
 */
package com.prinebex

import com.google.gson.JsonParser
import com.prinebex.utils.NFCSharedPreference
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.ConscryptMode

@RunWith(RobolectricTestRunner::class)
@Config(shadows = [StandInIsoDep::class])
@ConscryptMode(ConscryptMode.Mode.OFF) // the JDK's TLS, which Conscrypt's EC parameters break
class NfcTest {
  /**
   * Lazy, so the activity is only built and set up on first use, after start() has run; JUnit
   * makes a new test instance per test, so each test gets its own activity.
   */
  private val controller by lazy { Robolectric.buildActivity(NfcExampleActivity::class.java).setup() }
  private val activity get() = controller.get()

  @Before fun start() = NfcHost.start()
  @After fun stop() = NfcHost.stop()

  /**
   * Defaults to a fresh NfcHost.card(); returns only after awaitCard returns, so the checks that
   * follow see the finished read.
   */
  private fun scan(card: nfcstandin.StandInCard = NfcHost.card()) {
    NfcHost.tap(controller, card)
    activity.awaitCard()
  }

  @Test
  fun `a card held to the phone is read and its records posted to the card service`() {
    scan()
    assertEquals(200, activity.cardResponseCode)
    val reply = JsonParser.parseString(activity.cardResponse).asJsonObject
    assertEquals("0000000071103C84", reply["serial_number"].asString)
    // Records come back as (contract, counter) pairs: contract 1 with 10 left, contract 2 with 3.
    assertEquals(listOf(1 to 10, 2 to 3), reply["contracts"].asJsonArray.map { it.asJsonObject["contract"].asInt to it.asJsonObject["counter"].asInt })
    assertEquals(1, reply["events"].asInt)
  }

  @Test
  fun `a card that leaves the field fails the read with code 2034`() {
    // leaveField is applied before the tap, so the card is already out of the field when it is
    // read.
    scan(NfcHost.card().apply { leaveField() })
    assertEquals(2034, activity.cardResponseCode)
    // A failed read leaves no reply body, only the code.
    assertNull(activity.cardResponse)
  }

  @Test
  fun `a ticket is validated over the socket from the card's replies`() {
    scan()
    // Contract 2 has 3 left, so validating 3 persons uses exactly what remains.
    activity.validate("Contract 2", "2", 3)
    activity.awaitValidation()
    val result = activity.result!!
    assertEquals(listOf(1, 3, 3, "Contract 2"), listOf(result.result, result.consumedValue, result.noOfPerson, result.contractName))
    // The activity records its progress steps in order: 40, then 60.
    assertEquals(listOf(40, 60), activity.progress)
    // The flag is cleared once the validation has finished.
    assertFalse(NFCSharedPreference.getInstance(activity).isValidationInProgress)
  }

  @Test
  fun `the server's ERROR reply fails the validation with its message`() {
    scan()
    // Asks for 4 on contract 2, which has 3, so the server answers ERROR and its text becomes the
    // error message.
    activity.validate("Contract 2", "2", 4)
    activity.awaitValidation()
    val result = activity.result!!
    assertEquals(listOf(0, "Not enough journeys left on contract 2: 3"), listOf(result.result, result.errorMessage))
  }
}
