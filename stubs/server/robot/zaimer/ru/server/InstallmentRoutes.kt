package robot.zaimer.ru.server

import com.google.gson.JsonArray
import com.google.gson.JsonObject
import java.math.BigDecimal
import java.math.RoundingMode
import java.time.LocalDate
import java.time.temporal.ChronoUnit

/**
 * The customer's installment: the loan it is among the cabinet's loans (so that card payments reach
 * it), the number of its payments and whether it still awaits the lender's verification. The customer's
 * balance (the profile's) may pay first.
 */
class InstallmentState {
    var loanId: Long? = null
    var months = 6
    var pending = false

    /** Issues an installment of [amount] for [term] days in [months] payments (a month apart unless the term says otherwise), [daysAgo] days ago, at the daily [rate] in percent. */
    fun issue(cabinet: CabinetState, amount: Double, months: Int = 6, daysAgo: Int = 10, rate: Double = 0.2, term: Int = months * 30): Loan {
        this.months = months
        pending = false
        return cabinet.issued(amount, term, daysAgo, rate).also { loanId = it.id }
    }
}

/**
 * The installment's schedule: the amount with the interest of the whole term falls in [months]
 * equal payments, spread evenly over the loan's term from the issue; what was paid covers them in their order.
 * Paying it all earlier costs only the interest of the days gone by (the loan's debt).
 */
private class Schedule(val loan: Loan, val months: Int) {
    val total = money(loan.amount + loan.amount * loan.rate / 100 * loan.term)
    val payment = money(total / months)
    val paid = loan.paid()

    fun date(n: Int): LocalDate = loan.issueDate!!.plusDays(loan.term / months * n.toLong())

    /** The number of the first payment not fully paid, or null when all are. */
    val next: Int? = (1..months).firstOrNull { n -> paid + 0.005 < money(payment * n).coerceAtMost(total) }

    /** What is still due of payment [n]. */
    fun due(n: Int): Double = money(money(payment * n).coerceAtMost(total) - paid).coerceAtMost(if (n == months) total else payment)

    val rest: Double get() = maxOf(0.0, money(total - paid))

    fun overdueDays(today: LocalDate = LocalDate.now()): Int =
        next?.let { maxOf(0L, ChronoUnit.DAYS.between(date(it), today)).toInt() } ?: 0

    fun items(): JsonArray = JsonArray().apply {
        next?.let { first ->
            for (n in first..months) add(JsonObject().apply {
                addProperty("paymentDate", shown(date(n)))
                addProperty("paymentAmount", if (n == first) due(n) else minOf(payment, money(total - payment * (n - 1))))
            })
        }
    }
}

private fun money(value: Double) = BigDecimal(value).setScale(2, RoundingMode.HALF_UP).toDouble()

private fun LenderServer.Customer.installmentLoan(): Loan? =
    cabinet.loans.firstOrNull { it.id == installment.loanId && it.status == "ISSUED" }

/** What the customer's issued installment asks in a month (30 days of its payments), 0 with none. */
internal fun LenderServer.Customer.installmentPayment(): Double = installmentLoan()?.let { money(Schedule(it, installment.months).total * 30 / it.term) } ?: 0.0

/** The documents of an installment: file name to title. */
private val installmentDocuments = mapOf(
    "contract.pdf" to "Договор займа частями",
    "schedule.pdf" to "График платежей",
)

/** This area's endpoints. */
internal fun LenderServer.installmentRoutes() {
    route("/api/installment") { exchange ->
        val customer = customer(exchange) ?: return@route reply(exchange, 401, JsonObject())
        val parts = exchange.requestURI.path.removePrefix("/api/installment").trim('/').split('/')
        if (parts[0] == "files") {
            val title = installmentDocuments[parts.getOrNull(1)] ?: return@route reply(exchange, 404, JsonObject())
            return@route reply(exchange, 200, "%PDF-1.4\n% $title\n", "application/pdf")
        }
        val loan = customer.installmentLoan() ?: return@route reply(exchange, 404, JsonObject())
        val state = customer.installment
        val profile = customer.profile
        val schedule = Schedule(loan, state.months)
        val next = schedule.next ?: state.months
        when (parts[0]) {
            "" -> reply(exchange, 200, JsonObject().apply {
                addProperty("id", loan.id)
                addProperty("amount", schedule.rest)
                addProperty("nextPaymentDate", shown(schedule.date(next)))
                add("schedule", schedule.items())
                addProperty("overdueDays", schedule.overdueDays())
            })
            "payment" -> {
                val prepayment = query(exchange)["type"] == "PREPAYMENT"
                reply(exchange, 200, JsonObject().apply {
                    addProperty("amount", if (prepayment) loan.debt() else minOf(schedule.due(next), loan.debt()))
                    addProperty("date", shown(if (prepayment) LocalDate.now() else schedule.date(next)))
                    addProperty("minAmount", if (prepayment) minOf(loan.debt(), 100.0) else minOf(schedule.due(next), loan.debt()))
                    addProperty("balance", profile.balance)
                })
            }
            // The balance pays first, as far as it goes; the rest is left to pay by card
            "pay" -> {
                val amount = body(exchange).get("amount")?.asDouble ?: 0.0
                if (amount <= 0 || amount > loan.debt() + 0.005) return@route reply(exchange, 400, JsonObject().apply { addProperty("error", "Сумма вне пределов долга") })
                val paid = money(minOf(amount, profile.balance))
                if (paid > 0) {
                    profile.balance = money(profile.balance - paid)
                    loan.payments += Payment(LocalDate.now(), paid)
                    if (loan.debt() <= 0.0) loan.status = "CLOSED"
                }
                reply(exchange, 200, JsonObject().apply {
                    addProperty("paid", paid)
                    addProperty("rest", money(amount - paid))
                })
            }
            "details" -> reply(exchange, 200, JsonObject().apply {
                addProperty("id", loan.id)
                addProperty("amount", loan.amount)
                addProperty("months", (loan.term + 29) / 30)
                add("documents", JsonArray().apply {
                    installmentDocuments.forEach { (file, title) ->
                        add(JsonObject().apply {
                            addProperty("id", "${loan.id}-${file.substringBefore('.')}")
                            addProperty("type", file.substringBefore('.'))
                            addProperty("title", title)
                            addProperty("url", "${baseUrl}api/installment/files/$file")
                            addProperty("contentType", "application/pdf")
                        })
                    }
                })
                addProperty("mandatoryPayment", schedule.due(next))
                addProperty("amountToday", loan.debt())
                addProperty("rate", loan.rate)
                addProperty("paymentMethod", methodsByKey.getValue(loan.method).second)
                addProperty("card", loan.card.orEmpty())
                addProperty("nextPaymentDate", shown(schedule.date(next)))
                addProperty("endDate", shown(schedule.date(state.months)))
                addProperty("overdueDays", schedule.overdueDays())
            })
            else -> reply(exchange, 404, JsonObject())
        }
    }
}

/** The open installment step, or null. */
internal fun LenderServer.installmentMilestone(customer: LenderServer.Customer): JsonObject? = when {
    customer.installment.pending -> milestoneOf("InstallmentPending")
    customer.installmentLoan() != null -> milestoneOf("CabinetInstallmentIssued")
    else -> null
}
