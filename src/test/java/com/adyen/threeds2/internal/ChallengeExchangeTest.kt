/*
 * Drives ThreeDS2ChallengeHandler against a real HTTP server on the loopback interface and checks
 * which listener callback it reaches in three cases: a reply naming another transaction, an error
 * message from the ACS, and no reply at all. Each test sets answer before startChallenge. The
 * server decrypts incoming messages with the same CryptoContext the handler is given, queues them
 * in received, and sends answer's text only for the first message. Listener calls land in heard,
 * which each test polls with a time limit. stop resets the handler's singleton and shuts the
 * server, so tests share no state.
 */
package com.adyen.threeds2.internal

import com.adyen.threeds2.CompletionEvent
import com.adyen.threeds2.ProtocolErrorEvent
import com.adyen.threeds2.RuntimeErrorEvent
import com.adyen.threeds2.internal.api.challenge.model.Challenge
import com.adyen.threeds2.internal.api.challenge.model.ChallengeMessageRequest
import com.adyen.threeds2.internal.api.challenge.model.type.ErrorType
import com.adyen.threeds2.internal.api.challenge.model.type.MessageType
import com.adyen.threeds2.internal.jose.jwe.CryptoContext
import com.adyen.threeds2.internal.jose.jwk.RsaJsonWebKey
import com.adyen.threeds2.internal.result.MessageField
import com.adyen.threeds2.internal.result.models.TransactionIdentifiers
import com.sun.net.httpserver.HttpServer
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import java.net.InetAddress
import java.net.InetSocketAddress
import java.util.UUID
import java.util.concurrent.CountDownLatch
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit

/**
 * The challenge exchange against an ACS standing in on this machine: what the ACS answers and
 * what the listener hears of it.
 */
@RunWith(RobolectricTestRunner::class)
@Config(instrumentedPackages = ["com.adyen.threeds2.internal", "atd", "cipher", "decoding"])
class ChallengeExchangeTest {
  private val key = RsaJsonWebKey("acs")
  /**
   * The handler is started with this context, and the server decrypts and encrypts with it as
   * well, so both ends use one key.
   */
  private val context: CryptoContext = key.generateCryptoContext()
  /** The messages the ACS received, decrypted where they came as a JWE. */
  private val received = LinkedBlockingQueue<JSONObject>()
  /**
   * What the listener reports, in arrival order: Challenge and event objects, or the strings
   * "cancelled" and "timedout".
   */
  private val heard = LinkedBlockingQueue<Any>()
  /**
   * Each test replaces this before startChallenge. With the default, the reply is empty, so the
   * server answers 204.
   */
  private var answer: (JSONObject) -> String = { "" }
  /**
   * Port 0 lets the system pick a free port, which startChallenge reads back through
   * acs.address.port.
   */
  private val acs = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0).apply {
    createContext("/challenge") { exchange ->
      val body = exchange.requestBody.readBytes().toString(Charsets.UTF_8)
      // A body starting with "{" is parsed as plain JSON; any other body is decrypted as a JWE
      // first.
      val message = JSONObject(if (body.startsWith("{")) body else context.decrypt(body))
      received += message
      // Only the first message gets answer's text, and every later one gets an empty body. In the
      // timeout test, answer blocks right here, so nothing is sent until the latch opens.
      val reply = if (received.size == 1) answer(message).toByteArray() else ByteArray(0)
      // An empty reply goes out as 204 with length -1, which HttpServer takes as no body; any
      // other reply goes out as 200 with its exact byte count.
      exchange.sendResponseHeaders(if (reply.isEmpty()) 204 else 200, if (reply.isEmpty()) -1 else reply.size.toLong())
      exchange.responseBody.use { it.write(reply) }
    }
    start()
  }

  private val listener = object : ChallengeStatusListener {
    // processing is not recorded, so the first item in heard is the first outcome.
    override fun processing() {}
    override fun received(challenge: Challenge) { heard += challenge }
    override fun completed(event: CompletionEvent) { heard += event }
    override fun cancelled() { heard += "cancelled" }
    override fun timedout() { heard += "timedout" }
    override fun protocolError(event: ProtocolErrorEvent) { heard += event }
    override fun runtimeError(event: RuntimeErrorEvent) { heard += event }
  }

  @After
  fun stop() {
    // Clears the handler's singleton so that the next test can start a new challenge.
    ThreeDS2ChallengeHandler.getInstance().reset()
    acs.stop(0)
  }

  private fun startChallenge(): TransactionIdentifiers {
    // Three fresh UUIDs each run. The tests compare the sdkTransactionID reported back with
    // ids.sdkTransactionId.
    val ids = TransactionIdentifiers(UUID.randomUUID().toString(), UUID.randomUUID().toString(), UUID.randomUUID().toString())
    val request = ChallengeMessageRequest(ids, null, "2.1.0", null, null)
    // 5 is passed to the handler as its timeout. The timeout test waits 30 seconds for the error,
    // while the server holds its reply for up to 60.
    ThreeDS2ChallengeHandler.getInstance().start("http://localhost:${acs.address.port}/challenge", context, request, 5, listener)
    return ids
  }

  /** The reply's transaction identifiers and version are the request's, with the fields given. */
  private fun replyTo(request: JSONObject, vararg fields: Pair<MessageField, String>) = JSONObject().apply {
    // Copying the three ids and the version from the request makes the reply match it by default,
    // so each test sets only the fields it is about.
    for (field in listOf(MessageField.THREE_DS_SERVER_TRANS_ID, MessageField.ACS_TRANS_ID, MessageField.SDK_TRANS_ID,
        MessageField.MESSAGE_VERSION)) put(field.identifier, request.getString(field.identifier))
    for ((field, value) in fields) put(field.identifier, value)
  }

  @Test
  fun `a reply for another transaction ends in a protocol error`() {
    // replyTo first copies the request's SDK_TRANS_ID, and the put for the given fields then
    // overwrites it with a new UUID. The encrypted reply therefore names a transaction the handler
    // never started.
    answer = { request ->
      context.encrypt(replyTo(request, MessageField.MESSAGE_TYPE to MessageType.CHALLENGE_RESPONSE.value,
        MessageField.SDK_TRANS_ID to UUID.randomUUID().toString(), MessageField.ACS_COUNTER_A_TO_S to "000",
        MessageField.CHALLENGE_COMPLETION_INDICATOR to "Y", MessageField.TRANSACTION_STATUS to "Y").toString())
    }
    val ids = startChallenge()

    val error = heard.poll(20, TimeUnit.SECONDS) as ProtocolErrorEvent
    assertEquals(ErrorType.TRANSACTION_ID_NOT_RECOGNISED.errorCode, error.errorMessage.errorCode)
    assertEquals(ids.sdkTransactionId, error.sdkTransactionID)
  }

  @Test
  fun `an error message from the ACS reaches the listener as a protocol error`() {
    // This ERROR message is returned as plain JSON, without encryption, and the server sends it as
    // given.
    answer = { request ->
      replyTo(request, MessageField.MESSAGE_TYPE to MessageType.ERROR.value, MessageField.ERROR_CODE to "203",
        MessageField.ERROR_COMPONENT to "A", MessageField.ERROR_DESCRIPTION to "Format of one or more data elements is invalid",
        MessageField.ERROR_DETAIL to "deviceChannel", MessageField.ERROR_MESSAGE_TYPE to "CReq").toString()
    }
    val ids = startChallenge()

    val error = heard.poll(20, TimeUnit.SECONDS) as ProtocolErrorEvent
    assertEquals(ids.sdkTransactionId, error.sdkTransactionID)
    assertEquals("203", error.errorMessage.errorCode)
    assertEquals("Format of one or more data elements is invalid", error.errorMessage.errorDescription)
    assertEquals("deviceChannel", error.errorMessage.errorDetails)
  }

  @Test
  fun `an ACS that never answers ends in a timed out runtime error`() {
    val silence = CountDownLatch(1)
    // Blocks the server's thread until the latch opens, so the handler's timeout runs out first.
    // countDown in finally frees that thread before stop shuts the server.
    answer = { silence.await(60, TimeUnit.SECONDS); "" }
    try {
      startChallenge()

      val error = heard.poll(30, TimeUnit.SECONDS) as RuntimeErrorEvent
      assertEquals(ErrorType.TRANSACTION_TIMED_OUT.errorCode, error.errorCode)
    } finally {
      silence.countDown()
    }
  }
}
