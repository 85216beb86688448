package robot.zaimer.ru.server

import com.google.gson.JsonArray
import com.google.gson.JsonObject
import java.math.BigDecimal
import java.math.RoundingMode
import java.time.LocalDate
import java.time.temporal.ChronoUnit

/**
 * The customer's state in this area: the loans prolonged by commission for a number of days the
 * customer chooses (the others by the standard period of [PROLONG_DAYS] days).
 */
class ProlongationSelectState {
    val commission = mutableSetOf<Long>()
}

/** A commission prolongation is from this many days ... */
const val COMMISSION_MIN_DAYS = 5

/** ... to this many, each day at the loan's interest. */
const val COMMISSION_MAX_DAYS = 30

private fun money(value: Double) = BigDecimal(value).setScale(2, RoundingMode.HALF_UP).toDouble()

/** The cost of prolonging [loan] by [days] days: the loan's interest for them. */
private fun cost(loan: Loan, days: Int) = money(loan.amount * loan.rate / 100 * days)

/** The days a prolongation of [loan] may take: a range by commission, else the standard period. */
private fun LenderServer.Customer.prolongDays(loan: Loan): IntRange =
    if (loan.id in prolongationSelect.commission) COMMISSION_MIN_DAYS..COMMISSION_MAX_DAYS else PROLONG_DAYS..PROLONG_DAYS

/**
 * Adds to the cabinet's [json] of an issued [loan] its prolongation definition (type, days, the cost for each
 * day count, the balance) and, while the loan keeps a discount, the warning that prolonging cancels it.
 */
internal fun LenderServer.withProlongDefinition(loan: Loan, json: JsonObject): JsonObject = json.apply {
    val customer = customers.values.firstOrNull { loan in it.cabinet.loans } ?: return@apply
    if (loan.status != "ISSUED" || customer.payment.prolongations[loan.id] != null) return@apply
    val days = customer.prolongDays(loan)
    add("prolongDefinition", JsonObject().apply {
        addProperty("minDays", days.first)
        addProperty("maxDays", days.last)
        addProperty("type", if (loan.id in customer.prolongationSelect.commission) "FLEXIBLE" else "FIXED")
        add("costs", JsonArray().apply {
            days.forEach { d -> add(JsonObject().apply { addProperty("days", d); addProperty("cost", cost(loan, d)) }) }
        })
        addProperty("balance", customer.profile.balance)
    })
    customer.payment.discounts[loan.id]?.let {
        addProperty("destroyDiscountOnProlong", "При продлении займа скидка ${it.toInt()} ₽ будет отменена. Продолжить?")
    }
}

/** This area's endpoints. */
internal fun LenderServer.prolongationSelectRoutes() {
    // The ways to pay a prolongation at once: the balance while it holds money, and the card
    route("/api/payments/prolongation-methods") { exchange ->
        val customer = customer(exchange) ?: return@route reply(exchange, 401, JsonObject())
        val methods = (if (customer.profile.balance > 0) listOf("BALANCE" to "С баланса") else emptyList()) + ("CARD" to "Банковская карта")
        reply(exchange, 200, JsonArray().apply {
            methods.forEach { (name, title) ->
                add(JsonObject().apply {
                    addProperty("paymentMethodName", name)
                    addProperty("title", title)
                    add("paySystem", JsonObject().apply { addProperty("name", name.lowercase()) })
                })
            }
        })
    }
    // The offer of prolonging a loan by ?days=, and its PDF: /api/payments/prolongation-offer/{id}[/document]
    route("/api/payments/prolongation-offer/") { exchange ->
        val customer = customer(exchange) ?: return@route reply(exchange, 401, JsonObject())
        val parts = exchange.requestURI.path.removePrefix("/api/payments/prolongation-offer/").split("/")
        val loan = customer.cabinet.loans.firstOrNull { it.id == parts[0].toLongOrNull() && it.status == "ISSUED" }
        val days = query(exchange)["days"]?.toIntOrNull()
        if (loan == null || days == null || days !in customer.prolongDays(loan)) return@route reply(exchange, 404, JsonObject())
        if (parts.getOrNull(1) == "document") return@route reply(exchange, 200, "%PDF-1.4\n% Оферта: заём ${loan.id} " +
            "продлевается на $days дн. за ${cost(loan, days)} руб.\n", "application/pdf")
        reply(exchange, 200, JsonObject().apply {
            addProperty("id", "prolongation-offer-${loan.id}-$days")
            addProperty("type", "PROLONGATION_OFFER")
            addProperty("title", "Оферта на продление займа")
            addProperty("contentType", "application/pdf")
            addProperty("url", "${baseUrl}api/payments/prolongation-offer/${loan.id}/document?days=$days")
        })
    }
    // Pays the prolongation of {"loanId"} by {"days"} with {"paymentMethodName"}: from the balance at once (the due
    // date becomes the days from today), otherwise it is signed and waits for its card payment at its cost; one still
    // waiting for its card payment is signed anew with the days now chosen
    route("/api/payments/prolongation-pay") { exchange ->
        val customer = customer(exchange) ?: return@route reply(exchange, 401, JsonObject())
        val body = body(exchange)
        val loan = customer.cabinet.loans.firstOrNull { it.id == body["loanId"]?.asLong && it.status == "ISSUED" }
        val days = body["days"]?.asInt
        if (loan == null || days == null || days !in customer.prolongDays(loan) || customer.payment.prolongations[loan.id]?.status.let { it != null && it != "WAITING_FOR_PAYMENT" })
            return@route reply(exchange, 400, JsonObject())
        if (loan.id in customer.payment.discounts) return@route error(exchange, 409, "discount", "Сначала откажитесь от скидки")
        val cost = cost(loan, days)
        val fromBalance = body["paymentMethodName"]?.asString == "BALANCE"
        if (fromBalance) {
            if (customer.profile.balance < cost) return@route error(exchange, 402, "balance", "Недостаточно средств на балансе")
            customer.profile.balance = money(customer.profile.balance - cost)
            loan.term = ChronoUnit.DAYS.between(loan.issueDate, LocalDate.now()).toInt() + days
            loan.payments += Payment(LocalDate.now(), cost, "PROLONGATION")
            customer.payment.prolongations[loan.id] = Prolongation(days, cost, "WAITING_FOR_ACTIVATE")
        } else {
            customer.payment.prolongations[loan.id] = Prolongation(days, cost)
        }
        reply(exchange, 200, JsonObject().apply {
            addProperty("paid", fromBalance)
            addProperty("cost", cost)
            addProperty("days", days)
        })
    }
}

/** A refusal with the server's message for [field]. */
private fun LenderServer.error(exchange: com.sun.net.httpserver.HttpExchange, status: Int, field: String, message: String) =
    reply(exchange, status, JsonObject().apply { add("errors", gson.toJsonTree(mapOf(field to listOf(message)))) })
