package robot.zaimer.ru.server

import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.sun.net.httpserver.HttpExchange
import java.util.Collections
import java.util.WeakHashMap

/** The customer's state in this area: the referral code (made once), the friends who came by it. */
class GuestState {
    var referralCode: String? = null
    val invitedFriends = mutableListOf<InvitedFriend>()
    /** What the chat last sent of this customer. */
    var chatClientInfo: String? = null
}

/** A friend who registered with the customer's referral code; [loanTaken] earns the bonus. */
data class InvitedFriend(val name: String, val phone: String, val loanTaken: Boolean)

/**
 * The server's own settings of this area: the calculator's terms, the company, the FAQ, the contest
 * and the oldest app version it still serves.
 */
class GuestSettings {
    var percentPerDay = 0.8f
    var minAmount = 1000
    var maxAmount = 30000
    var amountStep = 500
    var defaultAmount = 10000
    var minTerm = 5
    var maxTerm = 30
    var termStep = 1
    /** Percent taken off the overpayment of a first loan. */
    var discount = 0
    var contestActive = true
    /** Calls from an app with a lower version code get 426 on the milestone call. */
    var minAppVersion = 0L
    var phone = "8 800 000-00-00"
    var email = "support@lender.example"
    val contacts = mutableListOf("Адрес" to "Москва, ул. Примерная, 1", "Часы работы" to "Круглосуточно")
    val requisites = mutableListOf("ИНН" to "7700000000", "ОГРН" to "1157700000000")
    /** Questions and answers by category: 1 getting a loan, 2 repaying it, 3 the rest. */
    val faq = mutableMapOf(
        1 to mutableListOf("Кто может получить заём?" to "Гражданин РФ от 18 лет с паспортом и банковской картой."),
        2 to mutableListOf("Как погасить заём?" to "Картой в приложении или по реквизитам компании."),
        3 to mutableListOf("Как связаться с нами?" to "Напишите в чат или позвоните на горячую линию."),
    )
    /** How many FAQ calls still fail, for the tester. */
    var faqFailures = 0
    /** Client info the chat sent for callers without a session. */
    val guestChatClientInfo = Collections.synchronizedList(mutableListOf<String>())
}

private val settings = Collections.synchronizedMap(WeakHashMap<LenderServer, GuestSettings>())

val LenderServer.guestSettings: GuestSettings get() = settings.getOrPut(this) { GuestSettings() }

/** True when the caller's app is older than the oldest version served; a caller that sends none passes. */
internal fun LenderServer.appOutdated(exchange: HttpExchange): Boolean =
    (exchange.requestHeaders.getFirst("X-App-Version")?.toLongOrNull() ?: Long.MAX_VALUE) < guestSettings.minAppVersion

/** Adds a friend who registered with the referral code of the customer of [token]. */
fun LenderServer.addInvitedFriend(token: String, friend: InvitedFriend) {
    customers.getValue(token).guest.invitedFriends += friend
}

/** This area's endpoints. */
internal fun LenderServer.guestRoutes() {
    route("/api/calculator") { exchange ->
        val s = guestSettings
        reply(exchange, 200, JsonObject().apply {
            addProperty("percentPerDay", s.percentPerDay)
            addProperty("minAmount", s.minAmount)
            addProperty("maxAmount", s.maxAmount)
            addProperty("amountStep", s.amountStep)
            addProperty("defaultAmount", s.defaultAmount)
            addProperty("minTerm", s.minTerm)
            addProperty("maxTerm", s.maxTerm)
            addProperty("termStep", s.termStep)
            addProperty("discount", s.discount)
            addProperty("contestActive", s.contestActive)
        })
    }
    route("/api/company-info") { exchange ->
        val s = guestSettings
        fun items(pairs: List<Pair<String, String>>) = JsonArray().apply {
            pairs.forEach { (title, value) -> add(JsonObject().apply { addProperty("title", title); addProperty("value", value) }) }
        }
        reply(exchange, 200, JsonObject().apply {
            addProperty("phone", s.phone)
            addProperty("email", s.email)
            add("contacts", items(s.contacts))
            add("requisites", items(s.requisites))
        })
    }
    route("/api/faq") { exchange ->
        val s = guestSettings
        if (s.faqFailures > 0) {
            s.faqFailures--
            return@route reply(exchange, 503, JsonObject())
        }
        val type = exchange.requestURI.query.orEmpty().split("&")
            .firstOrNull { it.startsWith("type=") }?.removePrefix("type=")?.toIntOrNull()
        val items = s.faq[type] ?: return@route reply(exchange, 404, JsonObject())
        reply(exchange, 200, JsonArray().apply {
            items.forEach { (title, text) -> add(JsonObject().apply { addProperty("title", title); addProperty("text", text) }) }
        })
    }
    route("/api/referral/code") { exchange ->
        val customer = customer(exchange) ?: return@route reply(exchange, 401, JsonObject())
        val code = synchronized(customer.guest) {
            customer.guest.referralCode ?: (1..8).map { "ABCDEFGHJKLMNPQRSTUVWXYZ23456789".random() }
                .joinToString("").also { customer.guest.referralCode = it }
        }
        reply(exchange, 200, JsonObject().apply { addProperty("code", code) })
    }
    route("/api/referral/friends") { exchange ->
        val customer = customer(exchange) ?: return@route reply(exchange, 401, JsonObject())
        reply(exchange, 200, JsonArray().apply {
            customer.guest.invitedFriends.forEach {
                add(JsonObject().apply {
                    addProperty("name", it.name)
                    addProperty("phone", it.phone)
                    addProperty("loanTaken", it.loanTaken)
                })
            }
        })
    }
    route("/api/chat/client-info") { exchange ->
        if (exchange.requestMethod != "POST") return@route reply(exchange, 405, JsonObject())
        val info = exchange.requestBody.readBytes().toString(Charsets.UTF_8)
        val customer = customer(exchange)
        if (customer != null) customer.guest.chatClientInfo = info else guestSettings.guestChatClientInfo += info
        reply(exchange, 200, JsonObject())
    }
}
