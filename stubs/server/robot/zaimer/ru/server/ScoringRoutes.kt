package robot.zaimer.ru.server

import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.sun.net.httpserver.HttpExchange
import java.security.SecureRandom

/**
 * The customer's state in this area: identification, scoring, the product choice, card scoring,
 * underwriting and the cancel of the application. Times are the server's own clock.
 */
class ScoringState(private val customer: LenderServer.Customer) {
    /** Identified; null follows the customer's [LenderServer.Customer.registered]. */
    var identified: Boolean? = null
    /** The identification method chosen (ordinal + 1 of ESIA, MOBILE_ID, SMART, SNILS), 0 for none. */
    var method = 0
    var identificationFailed = false
    /** Whether SNILS identification is open at the moment. */
    var snilsOpen = true
    var snils: String? = null
    var snilsCode: String? = null
    /** The ESIA page's one-time key. */
    var esiaKey: String? = null

    /** The customer's own name, the monthly income of the finance data and the amount asked at registration, for the scoring rule. */
    val name get() = customer.name("firstName")
    val income get() = customer.registrationData.income
    /** The amount scored: the one asked at registration, else the one the guest calculator starts at ([defaultAmount]). */
    fun amount(defaultAmount: Int) = customer.registration.amount.takeIf { it > 0 } ?: defaultAmount
    /** How long a scoring lasts. */
    var durationMillis = 1500L
    var scoringStartedAt: Long? = null
    /** The server asks for the device data before it scores. */
    var collectData = false
    var dataCollected = false

    var product: String? = null
    var cardScoringStartedAt: Long? = null

    /** UnderWriter, UnderwritingWait, UnderwritingCallback or UnderwritingCancelled; null when none. */
    var underwriting: String? = null
    /** An additional loan whose scoring failed and that can be cancelled. */
    var additionalLoan = false
    var cancelled = false

    /** Codes sent by SMS, the last one at the end. */
    val outbox = mutableListOf<String>()

    /** Approved when the amount scored is at most half the monthly income. */
    fun approved(defaultAmount: Int) = amount(defaultAmount) * 2 <= income

    fun secondsLeft(startedAt: Long?): Long =
        if (startedAt == null) durationMillis / 1000 else maxOf(0L, (startedAt + durationMillis - System.currentTimeMillis() + 999) / 1000)

    fun finished(startedAt: Long?) = startedAt != null && System.currentTimeMillis() >= startedAt + durationMillis

    fun startScoring() {
        scoringStartedAt = if (collectData && !dataCollected) null else System.currentTimeMillis()
    }
}

private val random = SecureRandom()

private val products = listOf(
    Triple("pdl", "Заём до зарплаты", "До 30 000 ₽ на срок до 30 дней"),
    Triple("installment", "Заём частями", "До 100 000 ₽ на срок до 12 месяцев"),
    Triple("card", "Кредитная карта", "Лимит до 150 000 ₽, 100 дней без процентов")
)

/** This area's endpoints. */
internal fun LenderServer.scoringRoutes() {
    route("/api/scoring/data") { exchange ->
        val s = customer(exchange)?.scoring ?: return@route reply(exchange, 401, error("no session"))
        s.dataCollected = true
        // A scoring waits for the data after identification (scoringMilestone); a new loan starts none
        if (s.identified == true) s.startScoring()
        reply(exchange, 200, JsonObject())
    }
    route("/api/scoring") { exchange ->
        val s = customer(exchange)?.scoring ?: return@route reply(exchange, 401, error("no session"))
        reply(exchange, 200, status(s, s.scoringStartedAt).apply {
            addProperty("collectData", s.collectData && !s.dataCollected)
            addProperty("additionalLoanDeclined", s.additionalLoan && s.finished(s.scoringStartedAt) && !s.approved(guestSettings.defaultAmount))
        })
    }
    route("/api/card-scoring") { exchange ->
        val s = customer(exchange)?.scoring ?: return@route reply(exchange, 401, error("no session"))
        reply(exchange, 200, status(s, s.cardScoringStartedAt))
    }
    route("/api/application/cancel") { exchange ->
        val s = customer(exchange)?.scoring ?: return@route reply(exchange, 401, error("no session"))
        s.cancel()
        reply(exchange, 200, JsonObject())
    }
    route("/api/loans/additional/cancel") { exchange ->
        val s = customer(exchange)?.scoring ?: return@route reply(exchange, 401, error("no session"))
        if (!s.additionalLoan) return@route reply(exchange, 409, error("Нет заявки на дополнительный заём"))
        s.additionalLoan = false
        s.cancelled = true
        reply(exchange, 200, JsonObject())
    }
    route("/api/products/choice") { exchange ->
        val s = customer(exchange)?.scoring ?: return@route reply(exchange, 401, error("no session"))
        val id = body(exchange).get("id")?.asString
        if (products.none { it.first == id }) return@route reply(exchange, 422, error("Неизвестный продукт"))
        s.product = id
        if (id == "card") s.cardScoringStartedAt = System.currentTimeMillis()
        reply(exchange, 200, JsonObject())
    }
    route("/api/products") { exchange ->
        val s = customer(exchange)?.scoring ?: return@route reply(exchange, 401, error("no session"))
        reply(exchange, 200, JsonArray().apply {
            products.forEach { (id, title, text) ->
                add(JsonObject().apply {
                    addProperty("id", id)
                    addProperty("title", title)
                    addProperty("description", text)
                    addProperty("isCard", id == "card")
                    addProperty("amount", if (id == "card") s.income * 2 else s.income / 2)
                })
            }
        })
    }
    route("/api/identification/methods") { exchange ->
        val s = customer(exchange)?.scoring ?: return@route reply(exchange, 401, error("no session"))
        reply(exchange, 200, JsonArray().apply {
            add(method(1, "Госуслуги", "Вход через портал госуслуг", JsonObject().apply {
                addProperty("title", "Понадобится подтверждённая учётная запись")
                add("info", JsonArray().apply { add("Паспорт"); add("СНИЛС") })
            }))
            add(method(3, "Фото документов", "Фото паспорта и селфи с паспортом в приложении", null))
            add(method(4, "СНИЛС и код из СМС", "Номер СНИЛС и телефон, на который придёт код", JsonObject().apply {
                addProperty("buttonEnabled", false)
                if (!s.snilsOpen) addProperty("errorText", "Идентификация по СНИЛС сейчас недоступна")
                addProperty("isExpanded", true)
                addProperty("snilsNumber", s.snils ?: "")
            }))
        })
    }
    route("/api/identification/method") { exchange ->
        val s = customer(exchange)?.scoring ?: return@route reply(exchange, 401, error("no session"))
        val type = body(exchange).get("type")?.asInt ?: 0
        if (type !in 1..4 || type == 2) return@route reply(exchange, 422, error("Способ недоступен"))
        if (type == 4 && !s.snilsOpen) return@route reply(exchange, 409, error("Идентификация по СНИЛС недоступна"))
        s.method = type
        s.identificationFailed = false
        reply(exchange, 200, JsonObject().apply { if (type == 1) addProperty("url", esiaUrl(s)) })
    }
    route("/esia/identification") { exchange ->
        val key = exchange.requestURI.query?.substringAfter("key=")
        val customer = customers.values.firstOrNull { it.scoring.esiaKey != null && it.scoring.esiaKey == key }
            ?: return@route reply(exchange, 404, "<html><body>Ссылка устарела</body></html>", "text/html")
        reply(exchange, 200, "<html><head><title>Госуслуги</title></head><body><h1>Госуслуги</h1>" +
            "<p>Предоставить сервису доступ к паспорту и СНИЛС (${customer.phone})?</p>" +
            "<a id=\"allow\" href=\"/esia/return?key=$key&result=ok\">Предоставить</a> " +
            "<a id=\"deny\" href=\"/esia/return?key=$key&result=denied\">Отказать</a></body></html>", "text/html")
    }
    route("/esia/return") { exchange ->
        val query = exchange.requestURI.query.orEmpty().split("&").associate { it.substringBefore("=") to it.substringAfter("=") }
        // a login's return (code or error) is a plain page that the app reads the URL of
        if (query["key"] == null) return@route reply(exchange, 200, "<html><body>Возврат в приложение</body></html>", "text/html")
        val s = customers.values.firstOrNull { it.scoring.esiaKey != null && it.scoring.esiaKey == query["key"] }?.scoring
            ?: return@route reply(exchange, 404, "<html><body>Ссылка устарела</body></html>", "text/html")
        s.esiaKey = null
        if (query["result"] == "ok") identify(s) else s.identificationFailed = true
        reply(exchange, 200, "<html><body>Можно вернуться в приложение</body></html>", "text/html")
    }
    route("/api/identification/snils/confirm") { exchange ->
        val s = customer(exchange)?.scoring ?: return@route reply(exchange, 401, error("no session"))
        val code = body(exchange).get("code")?.asString
        if (s.snilsCode == null || code != s.snilsCode) return@route reply(exchange, 422, fieldError("code", "Неверный код"))
        s.snilsCode = null
        identify(s)
        reply(exchange, 200, JsonObject())
    }
    route("/api/identification/snils") { exchange ->
        val c = customer(exchange) ?: return@route reply(exchange, 401, error("no session"))
        val s = c.scoring
        val snils = body(exchange).get("snils")?.asString?.filter { it.isDigit() }.orEmpty()
        if (!snilsValid(snils)) return@route reply(exchange, 422, fieldError("snils", "Неверный номер СНИЛС"))
        s.snils = snils
        s.method = 4
        val code = (1000 + random.nextInt(9000)).toString()
        s.snilsCode = code
        s.outbox += code
        println("SMS to ${c.phone}: код $code для идентификации по СНИЛС")
        reply(exchange, 200, JsonObject().apply { addProperty("timeout", 60) })
    }
    route("/api/underwriting/confirm") { exchange ->
        val s = customer(exchange)?.scoring ?: return@route reply(exchange, 401, error("no session"))
        if (s.underwriting != "UnderwritingCancelled") return@route reply(exchange, 409, error("Нет отменённой заявки"))
        s.underwriting = null
        s.cancelled = true
        reply(exchange, 200, JsonObject())
    }
    route("/api/underwriting") { exchange ->
        val s = customer(exchange)?.scoring ?: return@route reply(exchange, 401, error("no session"))
        reply(exchange, 200, JsonObject().apply {
            addProperty("name", s.name)
            addProperty("state", s.underwriting)
        })
    }
}

private fun LenderServer.status(s: ScoringState, startedAt: Long?) = JsonObject().apply {
    addProperty("name", s.name)
    addProperty("seconds", s.secondsLeft(startedAt))
    addProperty("finished", s.finished(startedAt))
}

private fun method(type: Int, title: String, subtitle: String, extended: JsonObject?) = JsonObject().apply {
    addProperty("type", type)
    addProperty("title", title)
    addProperty("subtitle", subtitle)
    add("extended", extended)
}

private fun LenderServer.esiaUrl(s: ScoringState): String {
    val key = java.util.UUID.randomUUID().toString()
    s.esiaKey = key
    return "${baseUrl}esia/identification?key=$key"
}

/** Identification done: the scoring starts. */
private fun identify(s: ScoringState) {
    s.identified = true
    s.identificationFailed = false
    s.startScoring()
}

/** Eleven digits whose check number (the last two) matches the first nine, as SNILS numbers are made. */
internal fun snilsValid(snils: String): Boolean {
    if (snils.length != 11 || snils.any { !it.isDigit() }) return false
    val sum = snils.take(9).mapIndexed { i, ch -> (ch - '0') * (9 - i) }.sum()
    val check = when {
        sum < 100 -> sum
        sum == 100 || sum == 101 -> 0
        else -> (sum % 101).let { if (it == 100) 0 else it }
    }
    return snils.takeLast(2).toInt() == check
}


private fun error(message: String) = JsonObject().apply { addProperty("message", message) }

private fun fieldError(field: String, message: String) = JsonObject().apply {
    addProperty("message", message)
    add("errors", JsonObject().apply { add(field, JsonArray().apply { add(message) }) })
}

/** The customer's open step in this area, or null when none is open. */
internal fun LenderServer.scoringMilestone(customer: LenderServer.Customer): JsonObject? {
    val s = customer.scoring
    if (s.cancelled) return null
    s.underwriting?.let { return milestoneOf(it) }
    if (!(s.identified ?: customer.registered)) {
        // identification by photo ends once the moderator has accepted every document photo
        if (s.method == 3 && customer.photo.accepted("photo_id")) identify(s)
        else return milestoneOf("Identification").apply {
            addProperty("status", if (s.identificationFailed) "FAILED" else if (s.method != 0) "IN_PROCESS" else "NEW")
        }
    }
    if (s.scoringStartedAt != null || (s.collectData && !s.dataCollected && s.identified == true)) {
        if (!s.finished(s.scoringStartedAt)) return milestoneOf("Scoring").apply { addProperty("approved", false) }
        if (!s.approved(guestSettings.defaultAmount)) return if (s.additionalLoan) null else milestoneOf("Decline").also { customer.cabinet.declined(s.scoringStartedAt!!, s.amount(guestSettings.defaultAmount)) }
        if (s.product == null) return milestoneOf("ChoiceProduct")
    }
    if (s.cardScoringStartedAt != null && !s.finished(s.cardScoringStartedAt)) return milestoneOf("CardScoring")
    return null
}

// The tester's ways to put a customer into this area's states; the app never calls them.

private fun LenderServer.state(token: String) = customers.getValue(token).scoring

/** Opens identification for the customer. */
fun LenderServer.putIntoIdentification(token: String, snilsOpen: Boolean = true) = state(token).run {
    identified = false
    this.snilsOpen = snilsOpen
}

/** Starts scoring the customer's application for [amount] with a monthly [income], the customer named [name] where given. */
fun LenderServer.putIntoScoring(token: String, income: Int = 60000, amount: Int = 15000, collectData: Boolean = false, name: String? = null) =
    state(token).run {
        identified = true
        customers.getValue(token).registrationData.income = income
        customers.getValue(token).registration.amount = amount
        name?.let { customers.getValue(token).registration.name = mapOf("firstName" to it) }
        this.collectData = collectData
        startScoring()
    }

/** An approved scoring of a customer with a monthly [income], with the product not chosen yet. */
fun LenderServer.putIntoChoiceProduct(token: String, income: Int = 60000) = state(token).run {
    identified = true
    customers.getValue(token).registrationData.income = income
    scoringStartedAt = System.currentTimeMillis() - durationMillis
}

/** The card product chosen, its scoring running. */
fun LenderServer.putIntoCardScoring(token: String) = state(token).run {
    identified = true
    product = "card"
    cardScoringStartedAt = System.currentTimeMillis()
}

/** One of UnderWriter, UnderwritingWait, UnderwritingCallback, UnderwritingCancelled. */
fun LenderServer.putIntoUnderwriting(token: String, milestone: String, name: String? = null) = state(token).run {
    underwriting = milestone
    name?.let { customers.getValue(token).registration.name = mapOf("firstName" to it) }
}

/** The customer has an additional loan whose scoring failed. */
fun LenderServer.addFailedAdditionalLoan(token: String) = state(token).run { additionalLoan = true }

/** This area's state of the customer, for the tester. */
fun LenderServer.scoringOf(token: String): ScoringState = state(token)

/** The application is cancelled before its offer: scoring and the product choice end. */
internal fun ScoringState.cancel() {
    cancelled = true
    scoringStartedAt = null
    cardScoringStartedAt = null
    product = null
}
