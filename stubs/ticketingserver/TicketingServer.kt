/*
 * Stand-in for the ticketing server, which cannot be reached from here: a small JVM HTTP server on
 * this machine that answers the endpoints the library's gateways call, written from their request
 * and response entities. State (customers, installed cards, baskets, orders, loaded contracts,
 * validations) lives in memory; the catalogue (accounts, services, tariffs, zones) is the made-up
 * file catalogue.json beside this file. Every call is a POST with a JSON body; a refused call
 * answers "returned-data" with a non-zero "execution-code" (the codes below).
 *
 * Run: mvn -B -q exec:java -Dexec.mainClass=ticketingserver.TicketingServerKt [-Dexec.args=PORT]
 * and start the library with -Dticketing.baseUrl=http://127.0.0.1:PORT/v1/
 */
package ticketingserver

import com.google.gson.Gson
import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.io.File
import java.net.InetSocketAddress
import java.security.KeyPairGenerator
import java.security.PrivateKey
import java.security.Signature
import java.text.SimpleDateFormat
import java.util.Base64
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import java.util.UUID
import java.util.concurrent.TimeUnit
import javax.crypto.Mac
import javax.crypto.spec.SecretKeySpec

/**
 * Serves every request through one synchronized handle. The path, stripped of its /v1/ prefix,
 * picks a handler. A Refused thrown anywhere becomes the returned-data block with its code, and a
 * reply without that block gets code 0. Most handlers find the caller by matching the header's
 * login and password against the catalogue accounts, then its hmp-info customer-id against
 * customers made by sse/eligibility. So eligibility must come first, then card creation, before
 * any basket, order or loading call. An order copies the basket on its first status update.
 * Loading it fills the lowest free contract slots and empties the basket.
 */
const val UNKNOWN_CREDENTIALS = 101
const val UNKNOWN_CUSTOMER = 102
const val NO_CARD = 103
const val CARD_INVALIDATED = 104
const val EMPTY_BASKET = 105
const val UNKNOWN_ARTICLE = 106
const val UNKNOWN_TRANSACTION = 107
const val BAD_REQUEST = 108
const val NO_FREE_CONTRACT = 109

class Refused(val code: Int, message: String) : Exception(message)

class BasketLine(val articleCode: String, val provider: Int, var quantity: Int)

class Order(val transactionId: String, val authorizationNumber: String, val lines: List<BasketLine>) {
  var status = 0
  var paymentMethod = 0
  var loaded = false
}

class Card(val token: String, var serialNumber: String, val aid: String, val serviceId: Int, val maxContract: Int) {
  var invalidated = false
  val contracts = sortedMapOf<Int, JsonObject>()
  val counters = sortedMapOf<Int, JsonObject>()
  val events = sortedMapOf<Int, JsonObject>()
  /** Contract slots loaded here (a remote connection) that the device has not taken yet. */
  val toPush = sortedSetOf<Int>()
}

class Customer(val id: String, val login: String) {
  var card: Card? = null
  val basket = mutableListOf<BasketLine>()
  val orders = linkedMapOf<String, Order>()
  val validations = JsonArray()
  val executionResults = mutableListOf<String>()
  var remoteCustomerId: String? = null
}

class TicketingServer(private val catalogue: JsonObject) {
  private val customers = linkedMapOf<String, Customer>()
  private val keys = mutableMapOf<String, PrivateKey>()
  private val publicKeys = mutableMapOf<String, String>()
  private var http: HttpServer? = null
  val port get() = http!!.address.port

  init {
    // One signing key per add-on network, made at start; the public halves are served as add-on keys.
    for (network in catalogue["addon-networks"].asJsonArray.map { it.asString }) {
      val pair = KeyPairGenerator.getInstance("EC").apply { initialize(256) }.generateKeyPair()
      keys[network] = pair.private
      publicKeys[network] = Base64.getEncoder().encodeToString(pair.public.encoded)
    }
  }

  fun start(port: Int = 0): TicketingServer {
    http = HttpServer.create(InetSocketAddress("127.0.0.1", port), 0).apply {
      createContext("/") { exchange -> exchange.use { answer(it) } }
      start()
    }
    return this
  }

  fun stop() = http?.stop(0)

  @Synchronized
  fun handle(path: String, body: JsonObject): JsonObject = try {
    route(path.removePrefix("/v1/"), body).apply { if (!has("returned-data")) add("returned-data", returned(0, "OK")) }
  } catch (refused: Refused) {
    JsonObject().apply { add("returned-data", returned(refused.code, refused.message ?: "")) }
  }

  private fun answer(exchange: HttpExchange) {
    val text = exchange.requestBody.readBytes().toString(Charsets.UTF_8)
    val status: Int
    val reply = if (exchange.requestMethod != "POST") {
      status = 405; "{}"
    } else {
      val body = runCatching { JsonParser.parseString(text.ifBlank { "{}" }).asJsonObject }.getOrNull()
      status = 200
      gson.toJson(if (body == null) handle("", JsonObject()) else handle(exchange.requestURI.path, body))
    }
    val bytes = reply.toByteArray()
    exchange.responseHeaders.add("Content-Type", "application/json")
    exchange.sendResponseHeaders(status, bytes.size.toLong())
    exchange.responseBody.write(bytes)
  }

  private fun route(path: String, body: JsonObject): JsonObject = when (path) {
    "services/list" -> obj("service-list" to catalogue["services"])
    "services/info" -> serviceInfo(body)
    "services/pending-action" -> pendingAction(body)
    "services/token-update" -> tokenUpdate(body)
    "services/execution-result" -> executionResult(body)
    "sse/eligibility" -> eligibility(body)
    "services/cards/creation" -> createCard(body)
    "services/cards/invalidation" -> invalidateCard(body)
    "services/cards/update" -> obj("transport-application-list" to transportList(cardOf(body)))
    "services/cards/load-push-contracts" -> pushContracts(body)
    "services/tariffs/list" -> tariffList(body)
    "services/baskets/tariffs/addition" -> changeBasket(body, +1)
    "services/baskets/tariffs/removal" -> changeBasket(body, -1)
    "services/baskets/deletion" -> customerOf(body).basket.clear().let { JsonObject() }
    "services/baskets/information" -> obj("basket-information" to basketInformation(customerOf(body).basket))
    "services/basket" -> setBasket(body)
    "services/tariffs/order/status-update" -> updateStatusOrder(body)
    "services/tariffs/loading" -> loadTariff(body)
    "services/tariffs/transactions/status" -> transactionStatus(body)
    "services/validation" -> validations(body)
    "services/tec/users/mobib-number-check" -> mobibNumberCheck(body)
    "services/users/remote-action" -> remoteAction(body)
    "services/zones/zones" -> obj("zones" to catalogue["zones"])
    "services/zones/adjacent-zones" -> obj("adjacent-zones" to catalogue["adjacent-zones"])
    "services/zones/last-update-date" -> obj("zone-last-update-date" to JsonParser.parseString("\"${catalogue["zones-last-update"].asString}\""))
    "services/mda/common/barcodes/activations/addons-keys" -> addOnKeys(body)
    "services/mda/delijn/barcodes/activations/tickets" -> delijnTickets(body)
    "services/mda/sncb/barcodes/activations/tickets" -> sncbTickets(body)
    "services/mda/stib/barcodes/activations/secrets" -> obj("secrets" to stibSecrets(customerOf(body)))
    "services/mda/stib/barcodes/activations/server-data" -> stibServerData(body)
    else -> throw Refused(BAD_REQUEST, "unknown endpoint $path")
  }

  // --- who is calling ---

  private fun header(body: JsonObject) = body["header"]?.takeIf { it.isJsonObject }?.asJsonObject
    ?: throw Refused(UNKNOWN_CREDENTIALS, "no header")

  /** The account named by the header's credentials; refused unless login and password match one. */
  private fun account(body: JsonObject): String {
    val info = header(body)["application-info"]?.asJsonObject ?: throw Refused(UNKNOWN_CREDENTIALS, "no credentials")
    val login = info.string("login")
    val password = info.string("password")
    val known = catalogue["accounts"].asJsonArray.map { it.asJsonObject }
      .any { it.string("login") == login && it.string("password") == password }
    if (login.isEmpty() || !known) throw Refused(UNKNOWN_CREDENTIALS, "unknown credentials")
    return login
  }

  private fun customerOf(body: JsonObject): Customer {
    val login = account(body)
    val id = header(body)["hmp-info"]?.asJsonObject?.string("customer-id").orEmpty()
    return customers[id]?.takeIf { it.login == login } ?: throw Refused(UNKNOWN_CUSTOMER, "unknown customer")
  }

  private fun cardOf(body: JsonObject, usable: Boolean = true): Card {
    val card = customerOf(body).card ?: throw Refused(NO_CARD, "no card installed")
    if (usable && card.invalidated) throw Refused(CARD_INVALIDATED, "card invalidated")
    return card
  }

  // --- service ---

  private fun serviceInfo(body: JsonObject): JsonObject {
    val serviceId = header(body)["application-info"]?.asJsonObject?.get("service-id")?.takeIf { !it.isJsonNull }?.asInt
    val info = catalogue["service-info"].asJsonArray.map { it.asJsonObject }.firstOrNull { it["service-id"].asInt == serviceId }
      ?: throw Refused(BAD_REQUEST, "unknown service $serviceId")
    return obj("service-info" to info)
  }

  /** Identifies the card by the serial number it sends (the request has no header). */
  private fun pendingAction(body: JsonObject): JsonObject {
    val serials = body["card-information"]?.asJsonObject?.get("transport-application-list")?.asJsonArray
      ?.map { it.asJsonObject.string("serial-number") }.orEmpty()
    val customer = customers.values.firstOrNull { it.card != null && it.card!!.serialNumber in serials }
      ?: throw Refused(NO_CARD, "unknown card")
    val card = customer.card!!
    val action = when {
      card.invalidated -> 3
      card.toPush.isNotEmpty() -> 6
      expiry(card.serialNumber).time - System.currentTimeMillis() < TimeUnit.HOURS.toMillis(24) -> 10
      else -> 0
    }
    val open = JsonArray().apply { customer.orders.values.filter { !it.loaded }.forEach { add(it.transactionId) } }
    return obj("action" to JsonParser.parseString("$action"), "transaction-id-list" to open)
  }

  private fun tokenUpdate(body: JsonObject): JsonObject {
    val card = cardOf(body)
    card.serialNumber = serialNumber(card.serialNumber.drop(4))
    return obj("serial-number" to JsonParser.parseString("\"${card.serialNumber}\""))
  }

  private fun executionResult(body: JsonObject): JsonObject {
    val customer = customerOf(body)
    customer.executionResults += "${body.string("step")}:${body["execution-code"]?.asInt}"
    return JsonObject()
  }

  // --- cards ---

  /** Gives the account its customer id (one per account). */
  private fun eligibility(body: JsonObject): JsonObject {
    val login = account(body)
    val customer = customers.values.firstOrNull { it.login == login }
      ?: Customer(UUID.nameUUIDFromBytes(login.toByteArray()).toString(), login).also { customers[it.id] = it }
    return obj("customer-id" to JsonParser.parseString("\"${customer.id}\""))
  }

  private fun createCard(body: JsonObject): JsonObject {
    val customer = customerOf(body)
    val serviceId = header(body)["application-info"]?.asJsonObject?.get("service-id")?.asInt ?: 0
    val structure = catalogue["card-structure"].asJsonObject
    val card = Card(
      token = UUID.randomUUID().toString().replace("-", ""),
      serialNumber = serialNumber(UUID.randomUUID().toString().replace("-", "").take(12).uppercase()),
      aid = structure.string("aid"), serviceId = serviceId, maxContract = structure["max-contract"].asInt
    )
    customer.card = card
    return obj("create-card" to obj(
      "token" to JsonParser.parseString("\"${card.token}\""),
      "card-information" to obj("start-upinfo" to catalogue["startup-info"], "transport-application-list" to transportList(card))
    ))
  }

  private fun invalidateCard(body: JsonObject): JsonObject {
    val card = cardOf(body)
    card.invalidated = true
    return obj("transport-application-list" to transportList(card))
  }

  private fun transportList(card: Card): JsonArray {
    val structure = catalogue["card-structure"].asJsonObject
    val element = obj(
      "card-structure-configuration" to obj("max-contract" to JsonParser.parseString("${card.maxContract}")),
      "environment-and-holder-information" to structure["environment-and-holder"],
      "contract-list" to JsonArray().apply { card.contracts.values.forEach { add(it) } },
      "counter-list" to JsonArray().apply { card.counters.values.forEach { add(it) } },
      "event-data-list" to JsonArray().apply { card.events.values.forEach { add(it) } }
    )
    element.addProperty("aid", card.aid)
    element.addProperty("service-id", card.serviceId)
    element.addProperty("serial-number", card.serialNumber)
    element.addProperty("icc-file-id", structure.string("icc-file-id"))
    element.addProperty("id-file-id", structure.string("id-file-id"))
    return JsonArray().apply { add(element) }
  }

  private fun pushContracts(body: JsonObject): JsonObject {
    val card = cardOf(body)
    val slots = card.toPush.toList()
    card.toPush.clear()
    return contractsReply(card, slots)
  }

  private fun contractsReply(card: Card, slots: List<Int>) = obj(
    "contract-list" to JsonArray().apply { slots.forEach { add(card.contracts[it]) } },
    "counter-list" to JsonArray().apply { slots.forEach { add(card.counters[it]) } },
    "event-data-list" to JsonArray().apply { slots.forEach { add(card.events[it]) } }
  )

  // --- sales ---

  private val tariffs get() = catalogue["tariffs"].asJsonArray.map { it.asJsonObject }

  private fun tariffOf(articleCode: String, provider: Int) = tariffs.firstOrNull { tariff ->
    tariff["contract-tariff-provider"].asInt == provider &&
      tariff["articles"].asJsonArray.any { it.asJsonObject.string("article-code") == articleCode }
  } ?: throw Refused(UNKNOWN_ARTICLE, "unknown article $articleCode")

  private fun tariffList(body: JsonObject): JsonObject {
    val card = cardOf(body)
    val list = JsonArray().apply { tariffs.forEach { add(it) } }
    return obj("tariff-list" to list, "nb-empty-contracts" to JsonParser.parseString("${card.maxContract - card.contracts.size}"))
  }

  private fun basketElement(json: JsonObject?): BasketLine {
    json ?: throw Refused(BAD_REQUEST, "no basket element")
    val line = BasketLine(json.string("article-code"), json["contract-tariff-provider"]?.asInt ?: 0, json["quantity"]?.asInt ?: 1)
    tariffOf(line.articleCode, line.provider)
    return line
  }

  private fun changeBasket(body: JsonObject, sign: Int): JsonObject {
    val customer = customerOf(body)
    cardOf(body)
    val line = basketElement(body["basket-element"]?.asJsonObject)
    val existing = customer.basket.firstOrNull { it.articleCode == line.articleCode && it.provider == line.provider }
    when {
      sign > 0 && existing == null -> customer.basket += line
      sign > 0 -> existing!!.quantity += line.quantity
      existing == null -> throw Refused(UNKNOWN_ARTICLE, "article not in basket")
      else -> {
        existing.quantity -= line.quantity
        if (existing.quantity <= 0) customer.basket -= existing
      }
    }
    return obj("basket-information" to basketInformation(customer.basket))
  }

  private fun setBasket(body: JsonObject): JsonObject {
    val customer = customerOf(body)
    cardOf(body)
    val lines = body["basket-element-list"]?.asJsonArray?.map { basketElement(it.asJsonObject) }.orEmpty()
    customer.basket.clear()
    customer.basket += lines.filter { it.quantity > 0 }
    return obj("basket-information" to basketInformation(customer.basket))
  }

  /** The basket's tariffs, each with its article and quantity. */
  private fun basketInformation(lines: List<BasketLine>) = obj("tariffs" to JsonArray().apply {
    lines.forEach { line ->
      val tariff = tariffOf(line.articleCode, line.provider).deepCopy()
      val article = tariff["articles"].asJsonArray.map { it.asJsonObject }.first { it.string("article-code") == line.articleCode }
      article.addProperty("quantity", line.quantity)
      tariff.add("articles", JsonArray().apply { add(article) })
      add(tariff)
    }
  })

  /** Creates the order from the basket on its first status, then keeps its latest status. */
  private fun updateStatusOrder(body: JsonObject): JsonObject {
    val customer = customerOf(body)
    cardOf(body)
    val transactionId = body.string("transaction-id")
    val order = customer.orders[transactionId] ?: run {
      if (customer.basket.isEmpty()) throw Refused(EMPTY_BASKET, "empty basket")
      val id = transactionId.ifEmpty { UUID.randomUUID().toString() }
      val authorization = body.string("authorization-number").ifEmpty { id.hashCode().toUInt().toString(16).uppercase() }
      Order(id, authorization, customer.basket.map { BasketLine(it.articleCode, it.provider, it.quantity) }).also { customer.orders[id] = it }
    }
    order.status = body["status"]?.asInt ?: order.status
    order.paymentMethod = body["payment-method"]?.asInt ?: order.paymentMethod
    return obj(
      "transaction-id" to JsonParser.parseString("\"${order.transactionId}\""),
      "authorization-number" to JsonParser.parseString("\"${order.authorizationNumber}\""),
      "basket-information" to basketInformation(order.lines)
    )
  }

  /** Loads the order's tariffs onto the card's free contract slots, one contract per ticket bought. */
  private fun loadTariff(body: JsonObject): JsonObject {
    val customer = customerOf(body)
    val card = cardOf(body)
    val order = customer.orders[body.string("transaction-id")]?.takeIf { !it.loaded }
      ?: throw Refused(UNKNOWN_TRANSACTION, "unknown transaction")
    val wanted = order.lines.sumOf { it.quantity }
    val free = (1..card.maxContract).filter { it !in card.contracts }
    if (free.size < wanted) throw Refused(NO_FREE_CONTRACT, "no free contract")
    val slots = free.take(wanted)
    var next = 0
    for (line in order.lines) repeat(line.quantity) { load(card, slots[next++], tariffOf(line.articleCode, line.provider), line.articleCode) }
    order.loaded = true
    customer.basket.clear()
    return contractsReply(card, slots)
  }

  private fun load(card: Card, slot: Int, tariff: JsonObject, articleCode: String) {
    val article = tariff["articles"].asJsonArray.map { it.asJsonObject }.first { it.string("article-code") == articleCode }
    val now = Date()
    val end = Date(now.time + TimeUnit.DAYS.toMillis((tariff["duration"]?.asLong ?: 1L).coerceAtLeast(1)))
    card.contracts[slot] = JsonObject().apply {
      addProperty("article-id", article["article-id"].asInt)
      addProperty("contract-id", slot)
      addProperty("counter-id", slot)
      addProperty("contract-serial-number", UUID.randomUUID().toString().replace("-", "").take(16).uppercase())
      addProperty("contract-priority", tariff["priority"]?.asInt ?: 1)
      addProperty("contract-version-number", 1)
      addProperty("service-id", card.serviceId)
      addProperty("contract-validity-start-date", iso(now))
      addProperty("contract-validity-end-date", iso(end))
      addProperty("contract-tariff-id", tariff.string("tariff-id"))
      addProperty("contract-tariff-is-multi-operator", tariff["tariff-id-is-multi-operator"]?.asBoolean ?: true)
      addProperty("contract-tariff-counter-type", 2)
      addProperty("contract-tariff-provider", tariff["contract-tariff-provider"].asInt)
      addProperty("contract-passengers-max", 1)
      addProperty("contract-status", 1)
      addProperty("contract-validity-info-sale-date", iso(now))
      addProperty("contract-validity-info-duration-value", tariff["duration"]?.asInt ?: 1)
      addProperty("contract-price-amount", article["price"]?.asInt ?: 0)
    }
    card.counters[slot] = JsonObject().apply {
      addProperty("counter-id", slot)
      addProperty("counter-type", 2)
      addProperty("service-id", card.serviceId)
      add("counter-as-number-of-journeys", JsonObject().apply { addProperty("journeys-number", article["nb-of-tickets"]?.asInt ?: 1) })
    }
    card.events[slot] = JsonObject().apply {
      addProperty("event-id", slot)
      addProperty("event-contract-pointer", slot)
      addProperty("event-network-id", tariff["contract-tariff-provider"].asInt)
    }
  }

  private fun transactionStatus(body: JsonObject): JsonObject {
    val customer = customerOf(body)
    body["transaction-list"]?.asJsonArray?.forEach { item ->
      val status = item.asJsonObject
      customer.orders[status.string("transactionId")]?.let { it.status = status["transactionState"]?.asInt ?: it.status }
    }
    return JsonObject()
  }

  private fun validations(body: JsonObject): JsonObject {
    val customer = customerOf(body)
    cardOf(body)
    body["validation-list"]?.asJsonArray?.forEach { if (!it.isJsonNull) customer.validations.add(it) }
    return JsonObject()
  }

  /** The validations stored for a customer, by the customer's account. */
  @Synchronized
  fun validationsOf(login: String) = customers.values.filter { it.login == login }.flatMap { it.validations.toList() }

  /** The execution results ("step:code") a customer's device sent, and its card's token, by the customer's account. */
  @Synchronized
  fun executionResultsOf(login: String) = customers.values.filter { it.login == login }.flatMap { it.executionResults }

  @Synchronized
  fun tokenOf(login: String) = customers.values.firstOrNull { it.login == login }?.card?.token

  // --- users ---

  /** A MOBIB number is 17 digits; a valid one gives the remote customer its id. */
  private fun mobibNumberCheck(body: JsonObject): JsonObject {
    customerOf(body)
    val number = body.string("pto-internal-reference")
    val valid = number.length == 17 && number.all { it.isDigit() }
    val reply = obj("check-result" to JsonParser.parseString(if (valid) "0" else "1"))
    if (valid) reply.addProperty("remote-customer-id", UUID.nameUUIDFromBytes(number.toByteArray()).toString())
    return reply
  }

  /** CREATE gives the customer a remote identity; CONNECT needs one created before. */
  private fun remoteAction(body: JsonObject): JsonObject {
    val customer = customerOf(body)
    val card = cardOf(body)
    val remoteId = body.string("remote-customer-id").ifEmpty { throw Refused(BAD_REQUEST, "no remote customer id") }
    when (body.string("action")) {
      "CREATE" -> customer.remoteCustomerId = remoteId
      "CONNECT" -> if (customers.values.none { it.remoteCustomerId == remoteId }) throw Refused(UNKNOWN_CUSTOMER, "unknown remote customer")
      else -> throw Refused(BAD_REQUEST, "unknown action")
    }
    return obj("card-information" to obj("start-upinfo" to catalogue["startup-info"], "transport-application-list" to transportList(card)))
  }

  // --- add-ons ---

  private fun addOnKeys(body: JsonObject): JsonObject {
    customerOf(body)
    val now = System.currentTimeMillis()
    val keyMap = JsonObject()
    publicKeys.forEach { (network, key) ->
      keyMap.add(network, JsonArray().apply {
        add(JsonObject().apply {
          addProperty("public-key", key)
          addProperty("valid-at", iso(Date(now - TimeUnit.DAYS.toMillis(1))))
          addProperty("expire-at", iso(Date(now + TimeUnit.DAYS.toMillis(30))))
        })
      })
    }
    return obj("keys" to keyMap)
  }

  /** Signs what the barcode stands for with the network's key, so a reader can check it with the served public key. */
  private fun sign(network: String, text: String): String = Signature.getInstance("SHA256withECDSA").run {
    initSign(keys[network] ?: throw Refused(BAD_REQUEST, "unknown network $network"))
    update(text.toByteArray())
    Base64.getEncoder().encodeToString(sign())
  }

  private fun ticketWindow(): Pair<Date, Date> {
    val start = Date()
    return start to Date(start.time + TimeUnit.MINUTES.toMillis(catalogue["ticket-minutes"].asLong))
  }

  private fun delijnTickets(body: JsonObject): JsonObject {
    customerOf(body)
    val (start, end) = ticketWindow()
    val serial = body.string("contract-serial-number")
    val passengers = body["passenger-total"]?.asInt ?: 1
    val codes = JsonArray()
    repeat(passengers.coerceAtLeast(1)) { passenger ->
      val uuid = UUID.randomUUID().toString()
      codes.add(JsonObject().apply {
        addProperty("activation-time", iso(start))
        addProperty("valid-to-time", iso(end))
        addProperty("barcode", sign("3", "$serial|${body.string("product-code")}|$passenger|$uuid"))
        addProperty("uuid", uuid)
        addProperty("contract-reference", serial)
      })
    }
    return obj("delijn-barcodes" to codes)
  }

  private fun sncbTickets(body: JsonObject): JsonObject {
    customerOf(body)
    val serial = body.string("contract-serial-number")
    val product = body.string("product-code")
    val (start, _) = ticketWindow()
    val codes = JsonArray()
    repeat((body["passenger-total"]?.asInt ?: 1).coerceAtLeast(1)) { passenger ->
      val number = "%010d".format((serial + passenger).hashCode().toLong() and 0x7fffffff)
      codes.add(JsonObject().apply {
        addProperty("barcode", sign("1", "$serial|$product|$passenger"))
        addProperty("departure-station-id", "")
        addProperty("departure-station-name", "")
        addProperty("destination-station-id", "")
        addProperty("destination-station-name", "")
        addProperty("long-sms-code", number)
        addProperty("product-id", product)
        addProperty("product-name", "${body.string("first-name")} ${body.string("last-name")}".trim())
        addProperty("short-sms-code", number.takeLast(4))
        addProperty("ticket-number", number)
        addProperty("travel-date", iso(start))
      })
    }
    return obj("sncb-barcodes" to codes)
  }

  /** The STIB client secret of the current time slot, derived from the customer and the slot. */
  private fun stibSecrets(customer: Customer): JsonObject {
    val slotMinutes = catalogue["stib-time-slot-minutes"].asLong
    val slot = System.currentTimeMillis() / TimeUnit.MINUTES.toMillis(slotMinutes)
    return JsonObject().apply {
      addProperty("client-data-validity", 30)
      addProperty("client-secret", Base64.getEncoder().encodeToString(hmac(customer.id.toByteArray(), "$slot")))
      addProperty("configuration-refresh-period", 3600)
      addProperty("server-data-validity", 300)
      addProperty("time-slot-id", slot)
      addProperty("time-slot-validity", (slotMinutes * 60).toInt())
    }
  }

  private fun stibServerData(body: JsonObject): JsonObject {
    val customer = customerOf(body)
    val secrets = stibSecrets(customer)
    val serial = body.string("contract-serial-number")
    val data = hmac(Base64.getDecoder().decode(secrets.string("client-secret")), "$serial|${body["passenger-total"]?.asInt}")
    val list = JsonArray().apply {
      add(JsonObject().apply {
        addProperty("barcode-data", Base64.getEncoder().encodeToString(data))
        addProperty("counter-reference", body["counter-reference"]?.asInt ?: 0)
      })
    }
    return obj("barcode-data-list" to list, "secrets" to secrets)
  }

  companion object {
    val gson: Gson = Gson()

    /** A serial whose first four hex digits are twice the days from 2010-01-01 to its expiry, 30 days from now. */
    fun serialNumber(rest: String): String {
      val days = (System.currentTimeMillis() + TimeUnit.DAYS.toMillis(30) - EPOCH) / TimeUnit.DAYS.toMillis(1)
      return "%04X".format(days * 2) + rest
    }

    fun expiry(serial: String) = Date(EPOCH + serial.take(4).toLong(16) / 2 * TimeUnit.DAYS.toMillis(1))

    private const val EPOCH = 1_262_304_000_000L

    fun iso(date: Date): String = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.US)
      .apply { timeZone = TimeZone.getTimeZone("GMT") }.format(date)

    fun hmac(key: ByteArray, text: String): ByteArray =
      Mac.getInstance("HmacSHA256").run { init(SecretKeySpec(key, "HmacSHA256")); doFinal(text.toByteArray()) }

    fun returned(code: Int, message: String) = JsonObject().apply {
      addProperty("execution-code", code)
      addProperty("execution-message", message)
    }

    fun obj(vararg fields: Pair<String, JsonElement?>) = JsonObject().apply { fields.forEach { (k, v) -> add(k, v) } }

    private fun JsonObject.string(name: String) = get(name)?.takeIf { it.isJsonPrimitive }?.asString.orEmpty()

    /** The catalogue shipped beside this file. */
    fun catalogue(file: File = File("stubs/ticketingserver/catalogue.json")): JsonObject =
      JsonParser.parseString(file.readText()).asJsonObject
  }
}

fun main(args: Array<String>) {
  val server = TicketingServer(TicketingServer.catalogue()).start(args.firstOrNull()?.toInt() ?: 8089)
  println("Ticketing server replacement on http://127.0.0.1:${server.port}/v1/")
}
