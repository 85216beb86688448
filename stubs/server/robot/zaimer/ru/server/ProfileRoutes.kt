package robot.zaimer.ru.server

import com.google.gson.JsonObject
import java.net.URLDecoder
import java.util.UUID
import java.util.concurrent.CopyOnWriteArrayList

/**
 * The customer's state in this area: the balance, the saved bank cards, the card pages
 * under way (by order id), the card chosen for the payout, and the reviews of the app.
 */
class ProfileState {
    var balance = 0.0
    val cards = CopyOnWriteArrayList<SavedCard>()
    val cardOrders = mutableMapOf<String, String>()
    var payoutCard: Long? = null
    val feedback = CopyOnWriteArrayList<JsonObject>()
}

/** A saved card: only its masked number is kept. [state] 1 active, 2 expired, 3 blocked. */
class SavedCard(val id: Long, val maskedNumber: String, val brand: String, val state: Int = 1) {
    val isBlocked get() = state == 3
}

/** This area's endpoints. */
internal fun LenderServer.profileRoutes() {
    complaintRoutes()
    route("/api/profile/balance") { exchange ->
        val profile = customer(exchange)?.profile ?: return@route reply(exchange, 401, JsonObject())
        reply(exchange, 200, JsonObject().apply { addProperty("balance", profile.balance) })
    }
    route("/api/profile") { exchange ->
        val customer = customer(exchange) ?: return@route reply(exchange, 401, JsonObject())
        reply(exchange, 200, JsonObject().apply {
            addProperty("phone", customer.phone)
            listOf("lastName", "firstName", "middleName").forEach { addProperty(it, customer.name(it)) }
        })
    }
    route("/api/cards/add") { exchange ->
        val customer = customer(exchange) ?: return@route reply(exchange, 401, JsonObject())
        val id = UUID.randomUUID().toString()
        customer.profile.cardOrders[id] = "PENDING"
        reply(exchange, 200, JsonObject().apply {
            addProperty("type", "CARD")
            addProperty("startUrl", "${baseUrl}cards/page?order=$id")
            add("backUrls", gson.toJsonTree(listOf("${baseUrl}cards/return", "${baseUrl}cabinet/obtainingmethod")))
            add("headers", JsonObject())
        })
    }
    route("/api/cards/select") { exchange ->
        val customer = customer(exchange) ?: return@route reply(exchange, 401, JsonObject())
        val id = body(exchange)["id"]?.asLong
        val card = customer.profile.cards.firstOrNull { it.id == id && !it.isBlocked }
            ?: return@route reply(exchange, 400, JsonObject().apply { add("id", gson.toJsonTree(listOf("Карта не найдена"))) })
        customer.profile.payoutCard = card.id
        reply(exchange, 200, cardJson(card))
    }
    route("/api/cards") { exchange ->
        val customer = customer(exchange) ?: return@route reply(exchange, 401, JsonObject())
        reply(exchange, 200, gson.toJsonTree(customer.profile.cards.map { cardJson(it) }))
    }
    route("/api/feedback") { exchange ->
        val customer = customer(exchange) ?: return@route reply(exchange, 401, JsonObject())
        val feedback = body(exchange)
        if ((feedback["rating"]?.asInt ?: 0) !in 1..5) return@route reply(exchange, 400, JsonObject())
        customer.profile.feedback += feedback
        reply(exchange, 200, JsonObject())
    }
    // The acquirer's page: the card's number and expiry date, or the way back without a card
    route("/cards/page") { exchange ->
        val id = query(exchange)["order"]
        if (cardOrder(id) == null) return@route reply(exchange, 404, "<html><body>Заказ не найден</body></html>", "text/html")
        reply(exchange, 200, "<html><body><h1>Новая карта</h1>" +
            "<form method=\"post\" action=\"/cards/submit\"><input type=\"hidden\" name=\"order\" value=\"$id\">" +
            "<input name=\"card\" placeholder=\"Номер карты\"><input name=\"expiry\" placeholder=\"ММ/ГГ\">" +
            "<button type=\"submit\">Добавить</button></form>" +
            "<a href=\"/cabinet/obtainingmethod?order=$id\">Отмена</a></body></html>", "text/html")
    }
    // The acquirer checks the card (a right check digit, a date to come) and goes to the return URL
    route("/cards/submit") { exchange ->
        val form = exchange.requestBody.reader().readText().split("&")
            .associate { URLDecoder.decode(it.substringBefore("="), "UTF-8") to URLDecoder.decode(it.substringAfter("=", ""), "UTF-8") }
        val id = form["order"]
        val customer = cardOrder(id) ?: return@route reply(exchange, 404, "<html><body>Заказ не найден</body></html>", "text/html")
        val number = form["card"].orEmpty().filter { it.isDigit() }
        // A number that passes the check-digit test, with an expiry month not yet past, is enough
        // here. The page asks for no security code or holder name, and nothing is authorised with
        // a card network.
        val valid = cardNumberValid(number) && expiryValid(form["expiry"].orEmpty())
        if (valid && customer.profile.cardOrders[id] == "PENDING") {
            customer.profile.cardOrders[id!!] = "CHECKED:" + number.take(6) + "******" + number.takeLast(4)
        }
        exchange.responseHeaders.add("Location", "${baseUrl}cards/return?order=$id&status=${if (valid) "success" else "fail"}")
        exchange.sendResponseHeaders(302, -1)
        exchange.close()
    }
    // Where a cancelled card page leads: the choice of how to get the money, the order dropped
    route("/cabinet/obtainingmethod") { exchange ->
        val id = query(exchange)["order"]
        cardOrder(id)?.profile?.cardOrders?.computeIfPresent(id!!) { _, order -> if (order == "PENDING") "CANCELLED" else order }
        reply(exchange, 200, "<html><body>Способ получения денег</body></html>", "text/html")
    }
    // The return URL: a checked card is saved, masked
    route("/cards/return") { exchange ->
        val id = query(exchange)["order"]
        val customer = cardOrder(id) ?: return@route reply(exchange, 404, "<html><body>Заказ не найден</body></html>", "text/html")
        val order = customer.profile.cardOrders.getValue(id!!)
        val saved = order.startsWith("CHECKED:") && query(exchange)["status"] == "success"
        if (saved) {
            val masked = order.removePrefix("CHECKED:")
            // brandOf looks only at the first digit, so every number starting with 2 is shown as
            // MIR, although the card networks also give Mastercard numbers from 2221 to 2720.
            // Likewise every leading 6 becomes MAESTRO, though other networks issue numbers
            // starting with 6 too.
            customer.profile.cards += SavedCard((customer.profile.cards.maxOfOrNull { it.id } ?: 0L) + 1, masked, brandOf(masked))
            customer.profile.cardOrders[id] = "SAVED"
        } else if (order == "PENDING") {
            customer.profile.cardOrders[id] = "CANCELLED"
        }
        reply(exchange, 200, "<html><body>${if (saved) "Карта добавлена" else "Карта не добавлена"}</body></html>", "text/html")
    }
}

private fun LenderServer.cardOrder(id: String?): LenderServer.Customer? = customers.values.firstOrNull { id != null && id in it.profile.cardOrders }

private fun cardJson(card: SavedCard) = JsonObject().apply {
    addProperty("id", card.id)
    addProperty("maskedNumber", card.maskedNumber)
    addProperty("brand", card.brand)
    addProperty("fast", card.brand == "MIR")
    addProperty("isBlocked", card.isBlocked)
    addProperty("state", card.state)
    addProperty("paySystem", card.brand)
}

/** The payment system by the card's first digit. */
private fun brandOf(number: String) = when (number.firstOrNull()) {
    '2' -> "MIR"
    '4' -> "VISA"
    '5' -> "MASTERCARD"
    '6' -> "MAESTRO"
    else -> "UNKNOWN"
}

/** A card number of 16 to 19 digits whose check digit is right. */
private fun cardNumberValid(number: String): Boolean = number.length in 16..19 && number.reversed()
    .mapIndexed { i, c -> (c - '0').let { if (i % 2 == 1) (it * 2).let { d -> if (d > 9) d - 9 else d } else it } }
    .sum() % 10 == 0

/** An expiry date MM/YY not yet past. */
private fun expiryValid(expiry: String): Boolean {
    val match = Regex("(\\d{2})/(\\d{2})").matchEntire(expiry.trim()) ?: return false
    val month = match.groupValues[1].toInt()
    val year = 2000 + match.groupValues[2].toInt()
    val now = java.time.YearMonth.now()
    return month in 1..12 && !java.time.YearMonth.of(year, month).isBefore(now)
}


/**
 * A complaint: its theme, text, the names of its files and the personal data; it is kept once
 * the SMS code sent to the phone is confirmed ([confirmed]). [codes] keeps every code sent.
 */
class ComplaintRecord(
    val id: String, val theme: String, val text: String, val files: List<String>,
    val fio: String, val phone: String, val email: String,
) {
    val codes = mutableListOf<String>()
    var confirmed = false
}

/** The complaints each server took, guests' too (a guest has no customer to keep them). */
private val complaintsOf = java.util.Collections.synchronizedMap(java.util.WeakHashMap<LenderServer, MutableList<ComplaintRecord>>())

/** The complaints this server took, for tests (the app never reads them). */
fun LenderServer.complaints(): MutableList<ComplaintRecord> = complaintsOf.getOrPut(this) { java.util.concurrent.CopyOnWriteArrayList() }

private fun LenderServer.sendCode(complaint: ComplaintRecord) {
    val code = (1000..9999).random().toString()
    complaint.codes += code
    // The code is only printed to standard output, and no SMS is sent to the phone.
    println("SMS to ${complaint.phone}: код подтверждения жалобы $code")
}

private fun error(text: String) = JsonObject().apply { addProperty("error", text) }

internal fun LenderServer.complaintRoutes() {
    route("/api/complaints") { exchange ->
        val parts = exchange.requestURI.path.removePrefix("/api/complaints").trim('/').split('/')
        when {
            parts[0] == "personal" -> reply(exchange, 200, JsonObject().apply {
                customer(exchange)?.let { addProperty("fio", it.fullName); addProperty("phone", it.phone) }
            })
            parts[0].isEmpty() && exchange.requestMethod == "POST" -> {
                val body = body(exchange)
                val text = body.get("text")?.asString.orEmpty().trim()
                val phone = body.get("phone")?.asString.orEmpty().filter { it.isDigit() }
                when {
                    text.isEmpty() -> return@route reply(exchange, 422, error("Опишите, что случилось"))
                    phone.length != 11 -> return@route reply(exchange, 422, error("Неверный номер телефона"))
                }
                val complaint = ComplaintRecord(
                    java.util.UUID.randomUUID().toString(), body.get("theme")?.asString.orEmpty(), text,
                    body.getAsJsonArray("files")?.map { it.asJsonObject.get("name").asString }.orEmpty(),
                    body.get("fio")?.asString.orEmpty(), phone, body.get("email")?.asString.orEmpty(),
                )
                complaints() += complaint
                sendCode(complaint)
                reply(exchange, 200, JsonObject().apply { addProperty("id", complaint.id) })
            }
            else -> {
                val complaint = complaints().firstOrNull { it.id == parts[0] } ?: return@route reply(exchange, 404, error("Жалоба не найдена"))
                when (parts.getOrNull(1)) {
                    "confirm" -> if (body(exchange).get("code")?.asString == complaint.codes.lastOrNull()) {
                        complaint.confirmed = true
                        reply(exchange, 200, JsonObject())
                    } else reply(exchange, 422, error("Неверный код"))
                    "resend" -> { sendCode(complaint); reply(exchange, 200, JsonObject()) }
                    else -> reply(exchange, 404, error("Нет такого действия"))
                }
            }
        }
    }
}
