/*
 * Stand-in for the lender's backend, which cannot be had: an in-memory HTTP server on localhost
 * with the endpoints the built screens call. Customers are kept by session token; a request without
 * a known session is a guest. Start it with LenderServer().start(), or from the command line
 * (main below) to point the app at it.
 */
package robot.zaimer.ru.server

import com.google.gson.Gson
import com.google.gson.JsonObject
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.net.InetAddress
import java.net.InetSocketAddress
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicInteger

class LenderServer(port: Int = 0) {

    /**
     * What the server knows of a customer; the milestone follows from it. Each area keeps its own
     * part of the state, in the file of its routes beside this one. [registered] marks a customer
     * who has come through registration, identification and scoring before.
     */
    class Customer(val phone: String, var registered: Boolean = false) {
        val guest = GuestState()
        val auth = AuthState()
        val registration = RegistrationState()
        val registrationData = RegistrationDataState()
        val photo = PhotoState()
        val scoring = ScoringState(this)
        val cabinet = CabinetState()
        val newLoan = NewLoanState(this)
        val payment = PaymentState()
        val prolongationSelect = ProlongationSelectState()
        val installment = InstallmentState()
        val profile = ProfileState()
        val documents = DocumentsState()
        val push = PushState()

        /** The customer's own name by part (lastName, firstName, middleName): from the passport, else from ESIA, else as registration gave it. */
        fun name(part: String): String = listOfNotNull(registration.passport, registration.esiaPerson, registration.name)
            .firstOrNull { !it["lastName"].isNullOrEmpty() || !it["firstName"].isNullOrEmpty() }?.get(part).orEmpty()
        val fullName get() = listOf("lastName", "firstName", "middleName").map(::name).filter(String::isNotEmpty).joinToString(" ")
    }

    internal val http = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0)
    internal val gson = Gson()
    val customers = ConcurrentHashMap<String, Customer>()

    /** How many calls each path got, for the tester. */
    val calls = ConcurrentHashMap<String, AtomicInteger>()

    val port: Int get() = http.address.port
    val baseUrl: String get() = "http://127.0.0.1:$port/"

    init {
        route("/api/milestone") { exchange ->
            if (appOutdated(exchange)) reply(exchange, 426, JsonObject()) else reply(exchange, 200, milestone(customer(exchange)))
        }
        route("/privacy-policy") { exchange -> reply(exchange, 200, "<html><body>Политика конфиденциальности</body></html>", "text/html") }
        pages.forEach { (path, page) -> route(path) { exchange -> reply(exchange, 200, page, "text/html") } }
        guestRoutes()
        authRoutes()
        registrationRoutes()
        registrationDataRoutes()
        photoRoutes()
        scoringRoutes()
        cabinetRoutes()
        newLoanRoutes()
        paymentRoutes()
        installmentRoutes()
        profileRoutes()
        documentsRoutes()
        pushRoutes()
    }

    /** Adds a customer with a session, as tests need one; returns the session token. */
    fun addCustomer(phone: String, registered: Boolean = true): String {
        val token = java.util.UUID.randomUUID().toString()
        customers[token] = Customer(phone, registered)
        return token
    }

    /** The pages the app shows to guests. */
    private val pages get() = mapOf(
        "/documents" to page("Документы", "Общие условия договора займа. Правила предоставления займов. Политика конфиденциальности.")
    )

    private fun page(title: String, text: String) = "<html><head><title>$title</title></head><body><h1>$title</h1><p>$text</p></body></html>"

    fun start(): LenderServer = apply { http.start() }

    fun stop() = http.stop(0)

    internal fun customer(exchange: HttpExchange): Customer? =
        exchange.requestHeaders.getFirst("Authorization")?.removePrefix("Bearer ")?.let { customers[it] }

    /**
     * The customer's current step, as {"type": ...}: the first step that an area of the customer's
     * path finds open, in the path's order.
     */
    private fun milestone(customer: Customer?): JsonObject = if (customer == null) milestoneOf("Initial") else
        registrationMilestone(customer)
            ?: registrationDataMilestone(customer)
            ?: photoMilestone(customer)
            ?: scoringMilestone(customer)
            ?: newLoanMilestone(customer)
            ?: paymentMilestone(customer)
            ?: installmentMilestone(customer)
            ?: cabinetMilestone(customer)
            ?: milestoneOf("Cabinet")

    internal fun milestoneOf(type: String): JsonObject = JsonObject().apply { addProperty("type", type) }

    internal fun route(path: String, handler: (HttpExchange) -> Unit) {
        http.createContext(path) { exchange ->
            calls.getOrPut(path) { AtomicInteger() }.incrementAndGet()
            try {
                handler(exchange)
            } catch (e: Exception) {
                reply(exchange, 500, JsonObject().apply { addProperty("error", e.toString()) })
            }
        }
    }

    internal fun reply(exchange: HttpExchange, status: Int, body: Any, type: String = "application/json") {
        val bytes = (if (body is String) body else gson.toJson(body)).toByteArray()
        exchange.responseHeaders.add("Content-Type", "$type; charset=utf-8")
        exchange.sendResponseHeaders(status, bytes.size.toLong())
        exchange.responseBody.use { it.write(bytes) }
    }
}

/** The query parameters of [exchange]'s URL, decoded. */
internal fun query(exchange: HttpExchange): Map<String, String> =
    exchange.requestURI.rawQuery.orEmpty().split('&').filter { '=' in it }.associate {
        val (key, value) = it.split('=', limit = 2)
        java.net.URLDecoder.decode(key, "UTF-8") to java.net.URLDecoder.decode(value, "UTF-8")
    }

/** [exchange]'s request body as a JSON object, empty when there is none. */
internal fun body(exchange: HttpExchange): JsonObject =
    exchange.requestBody.readBytes().toString(Charsets.UTF_8)
        .let { if (it.isBlank()) JsonObject() else com.google.gson.JsonParser.parseString(it).asJsonObject }

fun main(args: Array<String>) {
    val server = LenderServer(args.firstOrNull()?.toInt() ?: 8080).start()
    println("Lender server on ${server.baseUrl}")
}
