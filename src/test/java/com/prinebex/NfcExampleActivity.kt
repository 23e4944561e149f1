/*
 * Lifecycle callbacks drive the NFC library: onResume starts scanning, onPause turns foreground
 * dispatch off, and onNewIntent hands a tag intent to extractCardDetails, which replies through
 * cardDetails. validate reuses the IsoDep the library kept from that read, so it belongs after
 * awaitCard, and its result comes back through hideProgressBar. Two latches let the test thread
 * wait up to 20 seconds for each reply.
 */
package com.prinebex

import android.app.Activity
import android.content.Intent
import com.prinebex.networking.CardResponseService
import com.prinebex.service.NfcServiceImpl
import com.prinebex.socket.MobibSocket
import com.prinebex.socket.ValidateTicketResponseService
import com.prinebex.socket.model.ValidateTicketDetails
import com.prinebex.socket.model.ValidateTicketResult
import java.util.Collections
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit

/**
 * The example's own screen, doing the caller's part of the NFC library and no more: it asks for
 * the card while resumed, hands the tag intent on, takes the card service's reply, and validates a
 * ticket on the card it read.
 */
class NfcExampleActivity : Activity(), CardResponseService, ValidateTicketResponseService {
  /**
   * Counted down in cardDetails; awaitCard fails with "no card reply" if that takes more than 20
   * seconds.
   */
  private val cardRead = CountDownLatch(1)
  /**
   * Counted down in hideProgressBar once the result and the request text are stored.
   */
  private val validated = CountDownLatch(1)
  var cardResponse: String? = null
  var cardResponseCode = 0
  var result: ValidateTicketResult? = null
  var transcript: String? = null
  /**
   * Synchronized so that the test thread can read the values updateProgressValue adds.
   */
  val progress: MutableList<Int> = Collections.synchronizedList(mutableListOf())

  override fun onResume() {
    super.onResume()
    NfcServiceImpl.getInstance().scanNFCCard(this)
  }

  override fun onPause() {
    // Dispatch is turned off before super.onPause, while the activity is still in the foreground,
    // which disableForegroundDispatch requires.
    NfcServiceImpl.getInstance().disableForegroundDispatch(this)
    super.onPause()
  }

  override fun onNewIntent(intent: Intent) {
    super.onNewIntent(intent)
    NfcServiceImpl.getInstance().extractCardDetails(intent, this)
  }

  override fun cardDetails(response: String?, responseType: Int) {
    cardResponse = response
    cardResponseCode = responseType
    // The reply and its type are stored before the connection is closed and the latch opens, so
    // awaitCard's caller sees both.
    NfcServiceImpl.getInstance().closeConnection(this)
    cardRead.countDown()
  }

  fun validate(contractName: String, contractId: String, passengers: Int) {
    // Taken from the library's last card read, so a card must have been read before validate is
    // called.
    val isoDep = NfcServiceImpl.getInstance().isoDepRead.isoDep
    MobibSocket.getInstance().connect(this, ValidateTicketDetails(contractName, passengers, contractId), isoDep)
  }

  override fun updateProgressValue(value: Int) {
    progress += value
  }

  override fun hideProgressBar(validateTicketResult: ValidateTicketResult, ValidateTicketRequest: String) {
    result = validateTicketResult
    transcript = ValidateTicketRequest
    validated.countDown()
  }

  fun awaitCard() = check(cardRead.await(20, TimeUnit.SECONDS)) { "no card reply" }

  fun awaitValidation() = check(validated.await(20, TimeUnit.SECONDS)) { "no validation result" }
}
