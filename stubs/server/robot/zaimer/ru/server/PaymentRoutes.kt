package robot.zaimer.ru.server

import com.google.gson.JsonObject
import com.sun.net.httpserver.HttpExchange
import java.net.URLDecoder
import java.time.LocalDate
import java.time.temporal.ChronoUnit
import java.util.UUID

/**
 * The customer's state in this area: card payment orders by their id, the discounts that prolonging
 * a loan would cancel (loan id to the discount's sum) and the prolongations signed (by loan id).
 */
class PaymentState {
    val orders = mutableMapOf<String, CardOrder>()
    val discounts = mutableMapOf<Long, Double>()
    val prolongations = mutableMapOf<Long, Prolongation>()
}

/**
 * A card payment of [amount] towards the loan [loanId]; [status] is PENDING, PAID or DECLINED;
 * [type] PARTIAL or CLOSE pays the debt, PROLONG the prolongation's cost.
 */
class CardOrder(val loanId: Long, val amount: Double, var status: String = "PENDING", val type: String = "PARTIAL")

/** A signed prolongation of [days] days for [cost]; [status] WAITING_FOR_PAYMENT, then WAITING_FOR_ACTIVATE once paid. */
class Prolongation(val days: Int, val cost: Double, var status: String = "WAITING_FOR_PAYMENT")

/** A standard prolongation is this many days long and costs the loan's interest for them. */
const val PROLONG_DAYS = 15

private fun prolongCost(loan: Loan) = java.math.BigDecimal(loan.amount * loan.rate / 100 * PROLONG_DAYS)
    .setScale(2, java.math.RoundingMode.HALF_UP).toDouble()

/** The prolongation of an issued [loan] as the cabinet's loan carries it. */
internal fun LenderServer.prolongationOf(loan: Loan): JsonObject? {
    val payment = customers.values.firstOrNull { loan in it.cabinet.loans }?.payment ?: return null
    if (loan.status != "ISSUED") return null
    val signed = payment.prolongations[loan.id]
    return JsonObject().apply {
        addProperty("status", signed?.status ?: "AVAILABLE")
        addProperty("needAskToCancelDiscountOnProlong", loan.id in payment.discounts)
        payment.discounts[loan.id]?.let { addProperty("discount", it) }
        addProperty("creditPercent", loan.rate)
        addProperty("prolongCost", signed?.cost ?: prolongCost(loan))
        addProperty("prolongTerm", signed?.days ?: PROLONG_DAYS)
        addProperty("backDateWithProlongation", LocalDate.now().plusDays((signed?.days ?: PROLONG_DAYS).toLong()).toString())
    }
}

/**
 * The payment info of an issued [loan]: the least payment (the percents and fines accrued, at least
 * 1 ruble, at most the debt), the most (the debt) and the customer's balance.
 */
internal fun LenderServer.payDefinitionOf(loan: Loan): JsonObject? {
    val customer = customers.values.firstOrNull { loan in it.cabinet.loans } ?: return null
    if (loan.status != "ISSUED") return null
    return JsonObject().apply {
        addProperty("minSum", minOf(loan.debt(), maxOf(1.0, loan.percents() + loan.fines() - loan.paid())))
        addProperty("maxSum", loan.debt())
        addProperty("balance", customer.profile.balance)
    }
}

/** The ways to repay by their name and title: the card online, the others offline. */
private val repaymentMethods = listOf("CARD" to "Банковская карта", "SBERBANK_ONLINE" to "Сбербанк Онлайн",
    "BANK" to "Банковский перевод", "QIWI" to "QIWI", "ELECSNET" to "Элекснет", "CONTACT" to "CONTACT")

/** This area's endpoints. */
internal fun LenderServer.paymentRoutes() {
    prolongationRoutes()
    prolongationSelectRoutes()
    // The ways to repay: online by card, offline through a bank, a terminal or a transfer
    route("/api/payments/methods") { exchange ->
        customer(exchange) ?: return@route reply(exchange, 401, JsonObject())
        val methods = when (query(exchange)["type"]) {
            "online" -> repaymentMethods.take(1)
            "offline" -> repaymentMethods.drop(1)
            // All of them for the repayment screen, the balance first while there is money on it
            "repayment" -> (if (customer(exchange)!!.profile.balance > 0) listOf("BALANCE" to "С баланса") else emptyList()) + repaymentMethods
            else -> return@route reply(exchange, 400, JsonObject())
        }
        reply(exchange, 200, com.google.gson.JsonArray().apply {
            methods.forEach { (name, title) ->
                add(JsonObject().apply {
                    addProperty("paymentMethodName", name)
                    addProperty("title", title)
                    add("paySystem", JsonObject().apply { addProperty("name", name.lowercase()) })
                })
            }
        })
    }
    // Pays {"amount"} of {"loanId"} from the balance: at least the least payment, at most the debt and the balance
    route("/api/payments/balance") { exchange ->
        val customer = customer(exchange) ?: return@route reply(exchange, 401, JsonObject())
        val body = body(exchange)
        val loan = customer.cabinet.loans.firstOrNull { it.id == body["loanId"]?.asLong && it.status == "ISSUED" }
            ?: return@route reply(exchange, 404, JsonObject())
        val amount = body["amount"]?.asDouble ?: 0.0
        val least = payDefinitionOf(loan)!!["minSum"].asDouble
        val error = when {
            amount > customer.profile.balance + 0.005 -> "Недостаточно средств на балансе"
            amount < least - 0.005 || amount > loan.debt() + 0.005 -> "Сумма вне пределов платежа"
            else -> null
        }
        if (error != null) return@route reply(exchange, 400, JsonObject().apply {
            add("errors", gson.toJsonTree(mapOf("amount" to listOf(error))))
        })
        val paid = java.math.BigDecimal(minOf(amount, loan.debt())).setScale(2, java.math.RoundingMode.HALF_UP).toDouble()
        customer.profile.balance = java.math.BigDecimal(customer.profile.balance - paid).setScale(2, java.math.RoundingMode.HALF_UP).toDouble()
        loan.payments += Payment(LocalDate.now(), paid)
        if (loan.debt() <= 0.0) loan.status = "CLOSED"
        reply(exchange, 200, JsonObject().apply {
            addProperty("paid", paid)
            addProperty("balance", customer.profile.balance)
        })
    }
    // The provider's page for paying a loan by card, with the return URL that ends it
    route("/api/payments/card") { exchange ->
        val customer = customer(exchange) ?: return@route reply(exchange, 401, JsonObject())
        val body = gson.fromJson(exchange.requestBody.reader(), JsonObject::class.java)
        val loan = customer.cabinet.loans.firstOrNull { it.id == body["loanId"].asLong && it.status == "ISSUED" }
        val amount = body["amount"].asDouble
        val type = body["type"]?.asString ?: "PARTIAL"
        // A prolongation is paid at its cost once signed; any other payment is at most the debt
        val prolongation = loan?.let { customer.payment.prolongations[it.id] }
        if (loan == null || amount <= 0 || if (type == "PROLONG") prolongation?.status != "WAITING_FOR_PAYMENT" ||
                amount != prolongation.cost else amount > loan.debt()) return@route reply(exchange, 400, JsonObject())
        val id = UUID.randomUUID().toString()
        customer.payment.orders[id] = CardOrder(loan.id, amount, type = type)
        reply(exchange, 200, JsonObject().apply {
            addProperty("type", "CARD")
            addProperty("startUrl", "${baseUrl}pay/page?order=$id")
            add("backUrls", gson.toJsonTree(listOf("${baseUrl}pay/return")))
            add("headers", JsonObject())
        })
    }
    route("/pay/page") { exchange ->
        val id = query(exchange)["order"]
        val order = order(id) ?: return@route reply(exchange, 404, "<html><body>Заказ не найден</body></html>", "text/html")
        reply(exchange, 200, "<html><body><h1>Оплата ${order.amount} ₽</h1>" +
            "<form method=\"post\" action=\"/pay/submit\"><input type=\"hidden\" name=\"order\" value=\"$id\">" +
            "<input name=\"card\" placeholder=\"Номер карты\"><button type=\"submit\">Оплатить</button></form></body></html>", "text/html")
    }
    // The provider checks the card (a valid number that does not end in 0000) and goes to the return URL
    route("/pay/submit") { exchange ->
        val form = URLDecoder.decode(exchange.requestBody.reader().readText(), "UTF-8").split("&")
            .associate { it.substringBefore("=") to it.substringAfter("=", "") }
        val id = form["order"]
        order(id) ?: return@route reply(exchange, 404, "<html><body>Заказ не найден</body></html>", "text/html")
        val card = form["card"].orEmpty().filter { it.isDigit() }
        val status = if (luhn(card) && !card.endsWith("0000")) "success" else "fail"
        exchange.responseHeaders.add("Location", "${baseUrl}pay/return?order=$id&status=$status")
        exchange.sendResponseHeaders(302, -1)
        exchange.close()
    }
    // The return URL: a successful payment goes to the loan's debt, and a paid-off loan is closed
    route("/pay/return") { exchange ->
        val params = query(exchange)
        val id = params["order"]
        val customer = customers.values.firstOrNull { id in it.payment.orders }
        val order = customer?.payment?.orders?.get(id)
            ?: return@route reply(exchange, 404, "<html><body>Заказ не найден</body></html>", "text/html")
        if (order.status == "PENDING") {
            if (params["status"] == "success") {
                order.status = "PAID"
                val loan = customer.cabinet.loans.first { it.id == order.loanId }
                // A paid prolongation makes the due date its days from today and waits for its activation
                customer.payment.prolongations[loan.id]?.takeIf { order.type == "PROLONG" }?.let {
                    it.status = "WAITING_FOR_ACTIVATE"
                    loan.term = ChronoUnit.DAYS.between(loan.issueDate, LocalDate.now()).toInt() + it.days
                }
                loan.payments += Payment(LocalDate.now(), order.amount, if (order.type == "PROLONG") "PROLONGATION" else "PAYMENT")
                if (loan.debt() <= 0.0) loan.status = "CLOSED"
                customer.cabinet.notification = Notification("PAYMENT_DONE", order.amount, id!!)
            } else {
                order.status = "DECLINED"
            }
        }
        reply(exchange, 200, "<html><body>${if (order.status == "PAID") "Оплачено" else "Платёж отклонён"}</body></html>", "text/html")
    }
}

/** Prolongation, discounts and bank invoices of the signed-in customer's loans. */
private fun LenderServer.prolongationRoutes() {
    // The prolongation of a loan with the agreement to sign: /api/payments/prolongation/{id}[/document|/sign]
    route("/api/payments/prolongation/") { exchange ->
        val customer = customer(exchange) ?: return@route reply(exchange, 401, JsonObject())
        val parts = exchange.requestURI.path.removePrefix("/api/payments/prolongation/").split("/")
        val loan = customer.cabinet.loans.firstOrNull { it.id == parts[0].toLongOrNull() && it.status == "ISSUED" }
            ?: return@route reply(exchange, 404, JsonObject())
        val days = customer.payment.prolongations[loan.id]?.days ?: PROLONG_DAYS
        when (parts.getOrNull(1)) {
            null, "" -> reply(exchange, 200, JsonObject().apply {
                addProperty("name", customer.name("firstName"))
                add("info", prolongationOf(loan))
                add("documents", gson.toJsonTree(listOf(mapOf(
                    "id" to "prolongation-${loan.id}", "type" to "PROLONGATION_AGREEMENT",
                    "title" to "Дополнительное соглашение о продлении", "contentType" to "application/pdf",
                    "url" to "${baseUrl}api/payments/prolongation/${loan.id}/document",
                ))))
            })
            "document" -> reply(exchange, 200, "%PDF-1.4\n% Дополнительное соглашение: заём ${loan.id} продлевается на $days дн. " +
                "за ${prolongCost(loan)} руб.\n", "application/pdf")
            // Signing needs the discount given up first; a signed prolongation waits for its payment
            "sign" -> when {
                loan.id in customer.payment.discounts -> reply(exchange, 409, JsonObject().apply { addProperty("error", "discount") })
                else -> {
                    customer.payment.prolongations.getOrPut(loan.id) { Prolongation(PROLONG_DAYS, prolongCost(loan)) }
                    reply(exchange, 200, prolongationOf(loan)!!)
                }
            }
            // The page that activates a paid prolongation, and the page it ends on
            "activation" -> reply(exchange, 200, JsonObject().apply {
                addProperty("type", "PROLONGATION")
                addProperty("startUrl", "${baseUrl}prolongation/activate?loan=${loan.id}")
                add("backUrls", gson.toJsonTree(listOf("${baseUrl}prolongation/activated")))
                add("headers", JsonObject())
            })
            else -> reply(exchange, 404, JsonObject())
        }
    }
    route("/prolongation/activate") { exchange ->
        val id = query(exchange)["loan"]?.toLongOrNull()
        val customer = customers.values.firstOrNull { c -> c.cabinet.loans.any { it.id == id } }
        val prolongation = customer?.payment?.prolongations?.get(id)?.takeIf { it.status == "WAITING_FOR_ACTIVATE" }
            ?: return@route reply(exchange, 404, "<html><body>Продление не найдено</body></html>", "text/html")
        if (exchange.requestMethod == "POST") {
            // Activated: the prolongation is done, and the loan may be prolonged again
            customer.payment.prolongations.remove(id)
            exchange.responseHeaders.add("Location", "${baseUrl}prolongation/activated?loan=$id")
            exchange.sendResponseHeaders(302, -1)
            return@route exchange.close()
        }
        reply(exchange, 200, "<html><body><h1>Продление на ${prolongation.days} дн. оплачено</h1>" +
            "<a href=\"/api/payments/prolongation/$id/document\" download>Соглашение</a>" +
            "<form method=\"post\" action=\"/prolongation/activate?loan=$id\"><button type=\"submit\">Активировать</button></form></body></html>", "text/html")
    }
    route("/prolongation/activated") { exchange ->
        reply(exchange, 200, "<html><body>Продление активировано</body></html>", "text/html")
    }
    // The bank invoice of a loan for ?sum= (the whole debt without it) and its PDF: /api/payments/invoice/{id}[/document]
    route("/api/payments/invoice/") { exchange ->
        val customer = customer(exchange) ?: return@route reply(exchange, 401, JsonObject())
        val parts = exchange.requestURI.path.removePrefix("/api/payments/invoice/").split("/")
        val loan = customer.cabinet.loans.firstOrNull { it.id == parts[0].toLongOrNull() && it.status == "ISSUED" }
            ?: return@route reply(exchange, 404, JsonObject())
        val sum = query(exchange)["sum"]?.toDoubleOrNull()?.takeIf { it > 0 && it <= loan.debt() } ?: loan.debt()
        val values = linkedMapOf(
            "recipient" to ("Получатель" to "ООО МФО «Кредитор»"), "inn" to ("ИНН" to "5400000000"),
            "account" to ("Расчётный счёт" to "40701810000000000001"), "bik" to ("БИК" to "045000001"),
            "purpose" to ("Назначение платежа" to "Погашение по договору займа № ${loan.id}"), "amount" to ("Сумма" to sum.toString()),
        )
        if (parts.getOrNull(1) == "document") return@route reply(exchange, 200, "%PDF-1.4\n% Счёт на оплату займа ${loan.id}\n" +
            values.values.joinToString("\n") { "% ${it.first}: ${it.second}" } + "\n", "application/pdf")
        reply(exchange, 200, JsonObject().apply {
            add("requisites", JsonObject().apply {
                addProperty("bankCode", "INV-${loan.id}")
                add("values", gson.toJsonTree(values.map { (name, v) -> mapOf("name" to name, "title" to v.first, "value" to v.second) }))
            })
            add("document", gson.toJsonTree(mapOf(
                "id" to "invoice-${loan.id}", "type" to "INVOICE", "title" to "Счёт на оплату", "contentType" to "application/pdf",
                "url" to "${baseUrl}api/payments/invoice/${loan.id}/document?sum=$sum",
            )))
        })
    }
    // Gives up the discount of {"loanId"}
    route("/api/payments/discount/cancel") { exchange ->
        val customer = customer(exchange) ?: return@route reply(exchange, 401, JsonObject())
        val id = body(exchange)["loanId"]?.asLong
        if (customer.payment.discounts.remove(id) == null) return@route reply(exchange, 404, JsonObject())
        reply(exchange, 200, JsonObject())
    }
}

private fun LenderServer.order(id: String?): CardOrder? = customers.values.firstNotNullOfOrNull { it.payment.orders[id] }

/** The card number's check digit is right. */
private fun luhn(number: String): Boolean = number.length in 16..19 && number.reversed()
    .mapIndexed { i, c -> (c - '0').let { if (i % 2 == 1) (it * 2).let { d -> if (d > 9) d - 9 else d } else it } }
    .sum() % 10 == 0

/** The customer's open step in this area, or null when none is open. */
internal fun LenderServer.paymentMilestone(customer: LenderServer.Customer): JsonObject? = null
