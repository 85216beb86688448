package robot.zaimer.ru.server

import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.sun.net.httpserver.HttpExchange
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import kotlin.math.roundToInt

/**
 * The customer's new loan: the conditions offered to them, the open application with its offer and
 * the signing codes sent (the [outbox], for tests; the app never reads it). A signed loan is issued
 * among the cabinet's loans; the limit, the rate and the card are the customer's own.
 */
class NewLoanState(private val customer: LenderServer.Customer) {
    var minAmount = 2000
    var maxAmount = 30000
    var amountStep = 1000
    var minTerm = 7
    var maxTerm = 30
    var termStep = 1

    /** Daily rate in percent: the customer's own, as the cabinet tells it. */
    val rate: Float get() = customer.cabinet.ratePercent().toFloat()

    /** Daily rate of an installment, in percent; it is paid every 14 days. */
    var installmentRate = 0.2f

    /** The most the customer may take before a limit upgrade: the customer's own limit, as the cabinet tells it. */
    val limit: Int get() = customer.cabinet.creditLimit()

    var application: Application? = null
    val cancelled = mutableListOf<Application>()
    val outbox = mutableListOf<String>()
    var newOrderAsked = false

    /** The customer's card the money goes to: the payout card chosen in the profile, else the first active saved one; null with no card. */
    val card: String? get() = customer.profile.run { cards.firstOrNull { it.id == payoutCard } ?: cards.firstOrNull { it.state == 1 } }
        ?.let { "${it.brand} •• ${it.maskedNumber.takeLast(4)}" }

    /** How the money of [app] goes out: the one chosen, else the customer's card; null with neither. */
    fun issueMethodOf(app: Application): Pair<String, String>? = app.issueMethod ?: card?.let { "card" to it }

    /**
     * An application: the [approved] amount, the chosen [amount] and [term], its [step] (the
     * milestone it stands at), the promo code applied and its [discount] in percent off the
     * interest, the issue method, the documents accepted and the signing code sent last.
     */
    class Application(var amount: Int, var term: Int, val product: String = "PDL") {
        val id = ids.incrementAndGet()
        var approved = amount
        var step = if (product == "INSTALLMENT") "SigningInstallmentOffer" else "CreditOffer"
        var promoCode: String? = null
        var discount = 0
        /** How the money goes out: "card" or "wallet", with the title the customer sees; null for the customer's card. */
        var issueMethod: Pair<String, String>? = null
        var accepted = false
        var code: String? = null
        /** The payout details saved per method (bank account, wallet ...). */
        val details = mutableMapOf<String, Map<String, String>>()
        /** The method the money goes by: a key of the details ("card", "qiwi", "bank" ...). */
        var methodKey = "card"
        /** The add-on services taken, by id; an offer comes with the life insurance. */
        val services = mutableSetOf("insurance")
        /** The last solvency rating; the bankruptcy register is checked once the customer asks. */
        var bankruptcyChecked = false
    }

    /** An add-on service the lender sells with a loan: its [price] is added to the sum to return. */
    class Service(val id: String, val title: String, val price: Float) {
        companion object {
            val all = listOf(Service("insurance", "Страхование жизни", 990f), Service("doctor", "Телемедицина", 490f))
        }
    }

    /** An amount above it is issued as several loans. */
    var loanPart = 20000

    companion object {
        private val ids = java.util.concurrent.atomic.AtomicLong()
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
    // the term the lender advises: the longest whose sum to return stays within the approved amount
    val recommended = ((app.approved - app.amount) / (interest(app.amount, 1, rate, app.discount))).toInt()
    if (recommended in minTerm until app.term) addProperty("recommendedTerm", recommended)
    addProperty("minAmount", minAmount)
    addProperty("maxAmount", app.approved)
    addProperty("amountStep", amountStep)
    addProperty("minTerm", minTerm)
    addProperty("maxTerm", maxTerm)
    addProperty("termStep", termStep)
    add("percents", prices(app.approved, app.discount))
    add("issueMethod", JsonObject().apply {
        issueMethodOf(app)?.let { (type, title) -> add(type, JsonObject().apply { addProperty("title", title) }) }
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
        issueMethodOf(app)?.let { (type, title) -> add(type, JsonObject().apply { addProperty("title", title) }) }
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

/** A wallet number: 11 digits of a phone starting with 7. */
private val walletNumber = Regex("7\\d{10}")

/** The ways the money can be received, the chosen one first. */
private fun method(name: String, title: String, subtitle: String?, paySystem: String) = JsonObject().apply {
    addProperty("paymentMethodName", name)
    addProperty("title", title)
    addProperty("subtitle", subtitle)
    add("paySystem", JsonObject().apply { addProperty("name", paySystem) })
}

private fun NewLoanState.methods(app: NewLoanState.Application) = JsonArray().apply {
    add(method("CARD", "Банковская карта", card, "visa"))
    add(method("QIWI", "QIWI Кошелёк", app.issueMethod?.takeIf { it.first == "wallet" }?.second, "qiwi"))
}

/** The payout details each method asks for, with the rule each field keeps and the word when it does not. */
private val detailRules = mapOf(
    "bank" to listOf(
        Triple("bik", Regex("\\d{9}"), "БИК — 9 цифр"),
        Triple("bank_name", Regex(".*\\S.*"), "Укажите банк"),
        Triple("ls", Regex("\\d{20}"), "Счёт — 20 цифр"),
        Triple("beneficiary_account", Regex("\\d{20}"), "Счёт получателя — 20 цифр")
    ),
    "qiwi" to listOf(Triple("phone", Regex("\\+?7\\d{10}"), "Номер кошелька — +7 и 10 цифр")),
    "yandex" to listOf(Triple("yad_account", Regex("\\d{11,20}"), "Номер кошелька — от 11 до 20 цифр")),
    "card" to emptyList(), "contact" to emptyList(), "golden_crown" to emptyList(), "test" to emptyList()
)

/** Every way to receive the money of the older path: a method is closed for an amount above its limit. */
private fun NewLoanState.issueMethods(app: NewLoanState.Application) = JsonArray().apply {
    listOf(
        method("CARD", "Банковская карта", card, "card"),
        method("BANK", "Перевод на банковский счёт", "1–3 рабочих дня", "bank"),
        method("CONTACT", "CONTACT", "Наличными в пункте выдачи", "contact"),
        method("GOLDEN_CROWN", "Золотая Корона", "Наличными в пункте выдачи", "golden_crown"),
        method("QIWI", "QIWI Кошелёк", "На кошелёк", "qiwi"),
        method("YANDEX", "ЮMoney", "На кошелёк", "yandex"),
        method("TEST", "Тестовая выдача", null, "test")
    ).forEach { method ->
        val limit = if (method.get("paymentMethodName").asString in setOf("QIWI", "YANDEX")) 15000 else Int.MAX_VALUE
        add(JsonObject().apply {
            add("method", method)
            addProperty("isAvailable", app.amount <= limit)
            if (app.amount > limit) addProperty("text", "На кошелёк — не больше $limit ₽")
        })
    }
}

private val detailTitles = mapOf("bank" to "Банковский перевод", "contact" to "CONTACT", "golden_crown" to "Золотая Корона", "test" to "Тестовая выдача")

/** The methods by their details' key: the name, title and pay system the app knows them by. */
internal val methodsByKey = mapOf(
    "card" to ("CARD" to "Банковская карта"), "qiwi" to ("QIWI" to "QIWI Кошелёк"), "yandex" to ("YANDEX" to "ЮMoney"),
    "bank" to ("BANK" to "Перевод на банковский счёт"), "contact" to ("CONTACT" to "CONTACT"),
    "golden_crown" to ("GOLDEN_CROWN" to "Золотая Корона"), "test" to ("TEST" to "Тестовая выдача")
)

/** The offer as it is signed, with the details of the method the money goes by. */
internal fun NewLoanState.signing(app: NewLoanState.Application): JsonObject = JsonObject().apply {
    val percent = interest(app.amount, app.term, rate, app.discount)
    val additional = NewLoanState.Service.all.filter { it.id in app.services }.sumOf { it.price.toDouble() }.toFloat()
    val returnDate = Calendar.getInstance().apply { add(Calendar.DAY_OF_YEAR, app.term) }.time
    val (name, title) = methodsByKey.getValue(app.methodKey)
    addProperty("loanId", app.id)
    addProperty("amount", app.amount)
    addProperty("term", app.term)
    addProperty("approvedAmount", app.approved)
    addProperty("rate", rate)
    addProperty("discount", app.discount)
    addProperty("percent", percent)
    addProperty("additionalService", additional)
    addProperty("returnAmount", app.amount + percent + additional)
    addProperty("returnDate", SimpleDateFormat("yyyy-MM-dd", Locale.US).format(returnDate))
    add("issueDetails", JsonObject().apply {
        add("issueMethodDTO", method(name, title, issueMethodOf(app)?.second, app.methodKey))
        val data = app.details[app.methodKey] ?: if (app.methodKey == "card") mapOf("card" to (card ?: "")) else emptyMap()
        add("data", JsonObject().apply { data.forEach { (key, value) -> addProperty(key, value) } })
    })
    addProperty("loanIndex", 0)
    addProperty("loansCount", (app.amount + loanPart - 1) / loanPart)
    addProperty("solvencyRating", true)
    addProperty("minAmount", minAmount)
    addProperty("amountStep", amountStep)
    addProperty("minTerm", minTerm)
    addProperty("maxTerm", maxTerm)
    addProperty("termStep", termStep)
    add("percents", prices(app.approved, app.discount))
}

/** The solvency rating by a plain rule: the debt of the loans issued, with the monthly payments of the installment. */
private fun LenderServer.Customer.solvency(app: NewLoanState.Application): JsonObject = JsonObject().apply {
    val monthly = installmentPayment()
    addProperty("loanId", app.id)
    addProperty("outstanding", "%.2f ₽".format(Locale("ru"), cabinet.loans.filter { it.status == "ISSUED" }.sumOf { it.debt() }))
    addProperty("hasMonthlyPayments", if (monthly > 0) "Да" else "Нет")
    addProperty("monthPayments", "%.2f ₽".format(Locale("ru"), monthly))
    addProperty("incomeSource", registrationData.finance?.get("employmentType")?.asString?.let { employmentTypes[it] } ?: "Не указан")
    addProperty("bankruptStatus", if (app.bankruptcyChecked) "NOT_FOUND" else "NOT_CHECKED")
}

/** This area's endpoints. */
internal fun LenderServer.newLoanRoutes() {
    route("/api/newloan/services") { exchange ->
        val path = exchange.requestURI.path.removePrefix("/api/newloan/services").trim('/')
        if (path.isNotEmpty()) {
            if (path.endsWith(".pdf")) return@route reply(exchange, 200, "%PDF-1.4\n% Правила услуги\n", "application/pdf")
            val service = NewLoanState.Service.all.firstOrNull { it.id == path } ?: return@route reply(exchange, 404, JsonObject())
            return@route reply(exchange, 200, "<html><body><h1>${service.title}</h1><p>Стоимость: ${service.price.toInt()} ₽</p>" +
                "<a href=\"${baseUrl}api/newloan/services/${service.id}-rules.pdf\">Правила услуги</a></body></html>", "text/html")
        }
        val app = customer(exchange)?.open() ?: return@route reply(exchange, 404, JsonObject())
        if (exchange.requestMethod == "POST") {
            body(exchange).entrySet().forEach { (id, taken) -> if (taken.asBoolean) app.services += id else app.services -= id }
            return@route reply(exchange, 200, JsonObject())
        }
        reply(exchange, 200, JsonArray().apply {
            NewLoanState.Service.all.forEach { service ->
                add(JsonObject().apply {
                    addProperty("id", service.id)
                    addProperty("title", service.title)
                    addProperty("price", service.price)
                    addProperty("url", "${baseUrl}api/newloan/services/${service.id}")
                    addProperty("state", service.id in app.services)
                })
            }
        })
    }
    route("/api/newloan/signing") { exchange ->
        val state = customer(exchange)?.newLoan ?: return@route reply(exchange, 401, JsonObject())
        val app = state.application ?: return@route reply(exchange, 404, JsonObject())
        reply(exchange, 200, state.signing(app))
    }
    route("/api/newloan/solvency") { exchange ->
        val customer = customer(exchange) ?: return@route reply(exchange, 401, JsonObject())
        val app = customer.newLoan.application ?: return@route reply(exchange, 404, JsonObject())
        val loanId = if (exchange.requestMethod == "POST") body(exchange).get("loanId")?.asLong else query(exchange)["loanId"]?.toLongOrNull()
        if (loanId != app.id) return@route fieldError(exchange, "loanId", "Нет такой заявки")
        if (exchange.requestMethod == "POST") app.bankruptcyChecked = true
        reply(exchange, 200, customer.solvency(app))
    }
    route("/api/newloan/issuemethods") { exchange ->
        val customer = customer(exchange) ?: return@route reply(exchange, 401, JsonObject())
        val app = customer.open() ?: return@route reply(exchange, 404, JsonObject())
        reply(exchange, 200, customer.newLoan.issueMethods(app))
    }
    route("/api/newloan/methods") { exchange ->
        val state = customer(exchange)?.newLoan ?: return@route reply(exchange, 401, JsonObject())
        val app = state.application ?: return@route reply(exchange, 404, JsonObject())
        if (exchange.requestMethod == "POST") {
            val body = body(exchange)
            val value = body.get("value")?.asString.orEmpty().filter { it.isDigit() }
            when (body.get("method")?.asString) {
                "CARD" -> app.issueMethod = "card" to (state.card ?: return@route fieldError(exchange, "method", "Добавьте карту"))
                "QIWI" -> if (walletNumber.matches(value)) app.issueMethod = "wallet" to "QIWI +$value"
                    else return@route fieldError(exchange, "value", "Номер кошелька — 11 цифр, начиная с 7")
                else -> return@route fieldError(exchange, "method", "Такого способа нет")
            }
            app.methodKey = if (app.issueMethod!!.first == "card") "card" else "qiwi"
            if (app.methodKey == "qiwi") app.details["qiwi"] = mapOf("phone" to "+$value")
            return@route reply(exchange, 200, JsonObject())
        }
        reply(exchange, 200, state.methods(app))
    }
    route("/api/newloan/details") { exchange ->
        val customer = customer(exchange) ?: return@route reply(exchange, 401, JsonObject())
        val app = customer.open() ?: return@route reply(exchange, 404, JsonObject())
        if (exchange.requestMethod == "GET") {
            val method = exchange.requestURI.query?.substringAfter("method=")?.substringBefore('&')
            val saved = app.details[method] ?: mapOf("phone" to customer.phone).takeIf { method == "qiwi" }.orEmpty()
            return@route reply(exchange, 200, gson.toJsonTree(saved))
        }
        val body = body(exchange)
        val method = body.get("method")?.asString
        val rules = detailRules[method] ?: return@route fieldError(exchange, "method", "Такого способа нет")
        val data = body.getAsJsonObject("data")?.entrySet()?.associate { it.key to it.value.asString }.orEmpty()
        val errors = rules.filter { (field, rule) -> !rule.matches(data[field].orEmpty()) }
        if (errors.isNotEmpty()) return@route reply(exchange, 422, JsonObject().apply {
            add("errors", JsonObject().apply { errors.forEach { (field, _, message) -> add(field, JsonArray().apply { add(message) }) } })
        })
        app.details[method!!] = data
        app.methodKey = method
        app.issueMethod = when (method) {
            "card" -> "card" to (customer.newLoan.card ?: return@route fieldError(exchange, "method", "Добавьте карту"))
            "qiwi" -> "wallet" to "QIWI ${data["phone"]}"
            "yandex" -> "wallet" to "ЮMoney ${data["yad_account"]}"
            else -> "transfer" to (detailTitles[method] ?: method)
        }
        // with the details given, the older path goes on to signing the offer
        if (app.step == "ChoosingObtainingMethod") app.step = "SigningOffer"
        reply(exchange, 200, JsonObject())
    }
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
        if (customer.newLoan.issueMethodOf(app) == null) return@route fieldError(exchange, "issue_method", "Выберите способ получения")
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
        val state = customer.newLoan
        // the loan costs what its offer said: the rate less the promo code's discount
        val discounted = { rate: Double -> Math.round(rate * (100 - app.discount) * 100) / 10000.0 }
        val loan = if (app.product == "INSTALLMENT") customer.installment.issue(customer.cabinet, app.amount.toDouble(), app.term / 14, 0, discounted(state.installmentRate.toString().toDouble()), app.term)
            else customer.cabinet.issued(app.amount.toDouble(), app.term, 0, discounted(customer.cabinet.ratePercent()))
        loan.card = state.issueMethodOf(app)?.second
        loan.method = app.methodKey
        state.application = null
        reply(exchange, 200, JsonObject().apply { addProperty("amount", app.amount) })
    }
}

/** The customer's open step in this area, or null when none is open. */
internal fun LenderServer.newLoanMilestone(customer: LenderServer.Customer): JsonObject? =
    customer.newLoan.application?.let { milestoneOf(it.step) }
