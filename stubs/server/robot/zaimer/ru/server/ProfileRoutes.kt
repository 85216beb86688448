package robot.zaimer.ru.server

import com.google.gson.JsonObject
import java.net.URLDecoder
import java.util.UUID
import java.util.concurrent.CopyOnWriteArrayList

/**
 * The customer's state in this area: the name, the balance, the saved bank cards, the card pages
 * under way (by order id), the card chosen for the payout, and the reviews of the app.
 */
class ProfileState {
    var lastName = "Петров"
    var firstName = "Иван"
    var middleName = "Сергеевич"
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
    route("/api/profile/balance") { exchange ->
        val profile = customer(exchange)?.profile ?: return@route reply(exchange, 401, JsonObject())
        reply(exchange, 200, JsonObject().apply { addProperty("balance", profile.balance) })
    }
    route("/api/profile") { exchange ->
        val customer = customer(exchange) ?: return@route reply(exchange, 401, JsonObject())
        reply(exchange, 200, JsonObject().apply {
            addProperty("phone", customer.phone)
            addProperty("lastName", customer.profile.lastName)
            addProperty("firstName", customer.profile.firstName)
            addProperty("middleName", customer.profile.middleName)
        })
    }
    route("/api/cards/add") { exchange ->
        val customer = customer(exchange) ?: return@route reply(exchange, 401, JsonObject())
        val id = UUID.randomUUID().toString()
        customer.profile.cardOrders[id] = "PENDING"
        reply(exchange, 200, JsonObject().apply {
            addProperty("type", "CARD")
            addProperty("startUrl", "${baseUrl}cards/page?order=$id")
            add("backUrls", gson.toJsonTree(listOf("${baseUrl}cards/return")))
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
            "<a href=\"/cards/return?order=$id&status=cancel\">Отмена</a></body></html>", "text/html")
    }
    // The acquirer checks the card (a right check digit, a date to come) and goes to the return URL
    route("/cards/submit") { exchange ->
        val form = exchange.requestBody.reader().readText().split("&")
            .associate { URLDecoder.decode(it.substringBefore("="), "UTF-8") to URLDecoder.decode(it.substringAfter("=", ""), "UTF-8") }
        val id = form["order"]
        val customer = cardOrder(id) ?: return@route reply(exchange, 404, "<html><body>Заказ не найден</body></html>", "text/html")
        val number = form["card"].orEmpty().filter { it.isDigit() }
        val valid = cardNumberValid(number) && expiryValid(form["expiry"].orEmpty())
        if (valid && customer.profile.cardOrders[id] == "PENDING") {
            customer.profile.cardOrders[id!!] = "CHECKED:" + number.take(6) + "******" + number.takeLast(4)
        }
        exchange.responseHeaders.add("Location", "${baseUrl}cards/return?order=$id&status=${if (valid) "success" else "fail"}")
        exchange.sendResponseHeaders(302, -1)
        exchange.close()
    }
    // The return URL: a checked card is saved, masked
    route("/cards/return") { exchange ->
        val id = query(exchange)["order"]
        val customer = cardOrder(id) ?: return@route reply(exchange, 404, "<html><body>Заказ не найден</body></html>", "text/html")
        val order = customer.profile.cardOrders.getValue(id!!)
        val saved = order.startsWith("CHECKED:") && query(exchange)["status"] == "success"
        if (saved) {
            val masked = order.removePrefix("CHECKED:")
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
