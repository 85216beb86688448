package robot.zaimer.ru.server

import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.sun.net.httpserver.HttpExchange
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import kotlin.math.roundToInt

/**
 * The customer's new loan: the conditions offered to them, the open application with its offer,
 * the signing codes sent (the [outbox], for tests; the app never reads it) and the loans issued.
 */
class NewLoanState {
    var minAmount = 2000
    var maxAmount = 30000
    var amountStep = 1000
    var minTerm = 7
    var maxTerm = 30
    var termStep = 1

    /** Daily rate in percent. */
    var rate = 0.8f

    /** Daily rate of an installment, in percent; it is paid every 14 days. */
    var installmentRate = 0.2f

    /** The most the customer may take before a limit upgrade; null for [maxAmount]. */
    var creditLimit: Int? = null
    val limit: Int get() = creditLimit ?: maxAmount

    var application: Application? = null
    val issued = mutableListOf<Application>()
    val cancelled = mutableListOf<Application>()
    val outbox = mutableListOf<String>()
    var newOrderAsked = false

    /**
     * An application: the [approved] amount, the chosen [amount] and [term], its [step] (the
     * milestone it stands at), the promo code applied and its [discount] in percent off the
     * interest, the issue method, the documents accepted and the signing code sent last.
     */
    class Application(var amount: Int, var term: Int, val product: String = "PDL") {
        var approved = amount
        var step = if (product == "INSTALLMENT") "SigningInstallmentOffer" else "CreditOffer"
        var promoCode: String? = null
        var discount = 0
        /** How the money goes out: "card" or "wallet", with the title the customer sees. */
        var issueMethod: Pair<String, String>? = "card" to "Visa •• 4242"
        var accepted = false
        var code: String? = null
    }
}

/** The promo codes the lender gives, with their discount in percent off the interest. */
internal val promoCodes = mapOf("ROBOT10" to 10, "ROBOT50" to 50)

private fun LenderServer.Customer.open(): NewLoanState.Application? = newLoan.application


private fun LenderServer.fieldError(exchange: HttpExchange, field: String, message: String) =
    reply(exchange, 422, JsonObject().apply {
        add("errors", JsonObject().apply { add(field, JsonArray().apply { add(message) }) })
    })

/** Interest on [amount] for [term] days at [rate] percent a day, less [discount] percent. */
private fun interest(amount: Int, term: Int, rate: Float, discount: Int): Float =
    (amount * rate / 100f * term * (100 - discount) / 100f * 100).roundToInt() / 100f

private fun NewLoanState.offer(app: NewLoanState.Application): JsonObject = JsonObject().apply {
    val returnDate = Calendar.getInstance().apply { add(Calendar.DAY_OF_YEAR, app.term) }.time
    addProperty("product", app.product)
    addProperty("approvedAmount", app.approved)
    addProperty("amount", app.amount)
    addProperty("term", app.term)
    addProperty("rate", rate)
    addProperty("returnAmount", app.amount + interest(app.amount, app.term, rate, app.discount))
    addProperty("returnDate", SimpleDateFormat("yyyy-MM-dd", Locale.US).format(returnDate))
    addProperty("currency", "₽")
    addProperty("promoCode", app.promoCode)
    addProperty("discount", app.discount)
    // the term the lender advises: the shortest that keeps a payment under the approved amount
    if (app.term > 21) addProperty("recommendedTerm", 21)
    addProperty("minAmount", minAmount)
    addProperty("maxAmount", app.approved)
    addProperty("amountStep", amountStep)
    addProperty("minTerm", minTerm)
    addProperty("maxTerm", maxTerm)
    addProperty("termStep", termStep)
    add("percents", prices(app.approved, app.discount))
    add("issueMethod", JsonObject().apply {
        app.issueMethod?.let { (type, title) -> add(type, JsonObject().apply { addProperty("title", title) }) }
    })
}

private fun NewLoanState.installmentOffer(app: NewLoanState.Application): JsonObject = JsonObject().apply {
    val returnDate = Calendar.getInstance().apply { add(Calendar.DAY_OF_YEAR, app.term) }.time
    addProperty("approvedAmount", app.approved)
    addProperty("amount", app.amount)
    addProperty("rate", installmentRate)
    addProperty("returnAmount", app.amount + interest(app.amount, app.term, installmentRate, app.discount))
    addProperty("returnDate", SimpleDateFormat("yyyy-MM-dd", Locale.US).format(returnDate))
    addProperty("currency", "₽")
    addProperty("payments", app.term / 14)
    addProperty("promoCode", app.promoCode)
    addProperty("minAmount", minAmount)
    addProperty("maxAmount", app.approved)
    addProperty("amountStep", amountStep)
    addProperty("term", app.term)
    add("installmentPercents", JsonArray().apply {
        for (amount in minAmount..app.approved step amountStep) add(JsonObject().apply {
            addProperty("amount", amount)
            addProperty("rate", installmentRate)
            addProperty("sum", amount + interest(amount, app.term, installmentRate, app.discount))
        })
    })
    add("issueMethod", JsonObject().apply {
        app.issueMethod?.let { (type, title) -> add(type, JsonObject().apply { addProperty("title", title) }) }
    })
}

/** The price of each (amount, term) pair up to [maxAmount]. */
internal fun NewLoanState.prices(maxAmount: Int, discount: Int) = JsonArray().apply {
    for (amount in minAmount..maxAmount step amountStep) for (term in minTerm..maxTerm step termStep) {
        add(JsonObject().apply {
            addProperty("amount", amount)
            addProperty("term", term)
            addProperty("rate", rate)
            addProperty("overpayment", interest(amount, term, rate, discount))
        })
    }
}

/** The documents of the offer, each served as a file. */
private val offerDocuments = listOf(
    "individual_conditions" to "Индивидуальные условия договора займа",
    "agreements_asp" to "Соглашение об использовании аналога собственноручной подписи",
    "agreements_condition" to "Общие условия договора займа"
)

/** This area's endpoints. */
internal fun LenderServer.newLoanRoutes() {
    route("/api/newloan/conditions") { exchange ->
        val state = customer(exchange)?.newLoan ?: return@route reply(exchange, 401, JsonObject())
        reply(exchange, 200, JsonObject().apply {
            addProperty("minAmount", state.minAmount)
            addProperty("maxAmount", state.maxAmount)
            addProperty("amountStep", state.amountStep)
            addProperty("minTerm", state.minTerm)
            addProperty("maxTerm", state.maxTerm)
            addProperty("termStep", state.termStep)
            addProperty("rate", state.rate)
            addProperty("creditLimit", state.limit)
            add("percents", state.prices(state.maxAmount, 0))
        })
    }
    route("/api/newloan/application") { exchange ->
        val customer = customer(exchange) ?: return@route reply(exchange, 401, JsonObject())
        val state = customer.newLoan
        val body = body(exchange)
        val amount = body.get("amount")?.asInt ?: 0
        val term = body.get("term")?.asInt ?: 0
        if (amount !in state.minAmount..state.maxAmount || (amount - state.minAmount) % state.amountStep != 0) return@route fieldError(exchange, "amount", "Сумма вне условий займа")
        if (amount > state.limit) return@route fieldError(exchange, "amount", "Сумма больше вашего лимита")
        if (term !in state.minTerm..state.maxTerm) return@route fieldError(exchange, "term", "Срок вне условий займа")
        state.application = NewLoanState.Application(amount, term)
        reply(exchange, 200, JsonObject().apply { addProperty("amount", amount) })
    }
    route("/api/newloan/offer") { exchange ->
        val state = customer(exchange)?.newLoan ?: return@route reply(exchange, 401, JsonObject())
        val app = state.application ?: return@route reply(exchange, 404, JsonObject())
        if (exchange.requestMethod == "POST") {
            val body = body(exchange)
            val amount = body.get("amount")?.asInt ?: app.amount
            val term = body.get("term")?.asInt ?: app.term
            if (amount !in state.minAmount..app.approved) return@route fieldError(exchange, "amount", "Сумма вне условий предложения")
            if (term !in state.minTerm..state.maxTerm) return@route fieldError(exchange, "term", "Срок вне условий предложения")
            app.amount = amount
            app.term = term
        }
        reply(exchange, 200, state.offer(app))
    }
    route("/api/newloan/installment") { exchange ->
        val state = customer(exchange)?.newLoan ?: return@route reply(exchange, 401, JsonObject())
        val app = state.application ?: return@route reply(exchange, 404, JsonObject())
        if (exchange.requestMethod == "POST") {
            val amount = body(exchange).get("amount")?.asInt ?: app.amount
            if (amount !in state.minAmount..app.approved) return@route fieldError(exchange, "amount", "Сумма вне условий предложения")
            app.amount = amount
        }
        reply(exchange, 200, state.installmentOffer(app))
    }
    route("/api/newloan/schedule") { exchange ->
        val state = customer(exchange)?.newLoan ?: return@route reply(exchange, 401, JsonObject())
        val app = state.application ?: return@route reply(exchange, 404, JsonObject())
        val amount = exchange.requestURI.query?.substringAfter("amount=")?.substringBefore('&')?.toIntOrNull() ?: app.amount
        val count = app.term / 14
        val payment = ((amount + interest(amount, app.term, state.installmentRate, app.discount)) / count * 100).roundToInt() / 100f
        reply(exchange, 200, JsonArray().apply {
            for (n in 1..count) add(JsonObject().apply {
                val date = Calendar.getInstance().apply { add(Calendar.DAY_OF_YEAR, 14 * n) }.time
                addProperty("date", SimpleDateFormat("yyyy-MM-dd", Locale.US).format(date))
                addProperty("amount", payment)
            })
        })
    }
    route("/api/newloan/promo") { exchange ->
        val app = customer(exchange)?.open() ?: return@route reply(exchange, 404, JsonObject())
        val code = body(exchange).get("code")?.asString?.trim()?.uppercase()
        val discount = promoCodes[code] ?: return@route fieldError(exchange, "promo_code", "Такого промокода нет")
        app.promoCode = code
        app.discount = discount
        reply(exchange, 200, JsonObject().apply {
            addProperty("success", true)
            addProperty("message", "Промокод применён")
            add("params", JsonObject().apply {
                addProperty("discount", discount.toFloat())
                addProperty("details", "Скидка $discount% на проценты")
            })
        })
    }
    route("/api/newloan/cancel") { exchange ->
        val customer = customer(exchange) ?: return@route reply(exchange, 401, JsonObject())
        // an application still in scoring or the product choice has no offer yet
        val app = customer.open() ?: return@route run { customer.scoring.cancel(); reply(exchange, 200, JsonObject()) }
        customer.newLoan.cancelled += app
        customer.newLoan.application = null
        // with a new order, the customer goes on to the new loan calculator
        customer.newLoan.newOrderAsked = body(exchange).get("newOrder")?.asBoolean == true
        reply(exchange, 200, JsonObject())
    }
    route("/api/newloan/documents") { exchange ->
        val path = exchange.requestURI.path.removePrefix("/api/newloan/documents").trim('/')
        if (path.isNotEmpty()) {
            val title = offerDocuments.firstOrNull { it.first == path.removeSuffix(".pdf") }?.second ?: return@route reply(exchange, 404, JsonObject())
            return@route reply(exchange, 200, "%PDF-1.4\n% $title\n", "application/pdf")
        }
        val app = customer(exchange)?.open() ?: return@route reply(exchange, 404, JsonObject())
        if (exchange.requestMethod == "POST") {
            app.accepted = body(exchange).get("accepted")?.asBoolean == true
            return@route reply(exchange, 200, JsonObject())
        }
        reply(exchange, 200, JsonArray().apply {
            offerDocuments.forEach { (type, title) ->
                add(JsonObject().apply {
                    addProperty("id", type)
                    addProperty("type", type)
                    addProperty("title", title)
                    addProperty("url", "${baseUrl}api/newloan/documents/$type.pdf")
                    addProperty("contentType", "application/pdf")
                    addProperty("isEnabled", app.accepted)
                })
            }
        })
    }
    route("/api/newloan/sign/code") { exchange ->
        val customer = customer(exchange) ?: return@route reply(exchange, 401, JsonObject())
        val app = customer.open() ?: return@route reply(exchange, 404, JsonObject())
        if (app.issueMethod == null) return@route fieldError(exchange, "issue_method", "Выберите способ получения")
        val code = (1000..9999).random().toString()
        app.code = code
        customer.newLoan.outbox += code
        println("SMS to ${customer.phone}: код подписания $code")
        reply(exchange, 200, JsonObject())
    }
    route("/api/newloan/sign") { exchange ->
        val customer = customer(exchange) ?: return@route reply(exchange, 401, JsonObject())
        val app = customer.open() ?: return@route reply(exchange, 404, JsonObject())
        val code = body(exchange).get("code")?.asString
        if (app.code == null || code != app.code) return@route fieldError(exchange, "code", "Неверный код")
        app.accepted = true
        app.step = "Issued"
        customer.newLoan.issued += app
        customer.newLoan.application = null
        reply(exchange, 200, JsonObject().apply { addProperty("amount", app.amount) })
    }
}

/** The customer's open step in this area, or null when none is open. */
internal fun LenderServer.newLoanMilestone(customer: LenderServer.Customer): JsonObject? =
    customer.newLoan.application?.let { milestoneOf(it.step) }
