package robot.zaimer.ru.server

import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.sun.net.httpserver.HttpExchange
import java.math.BigDecimal
import java.math.RoundingMode
import java.time.LocalDate
import java.time.temporal.ChronoUnit

/**
 * The customer's loans and applications, the latest last. A loan's debt follows from its amount,
 * its daily rate and the days since it was issued, less what was paid; it is overdue after its
 * due date (issue date plus term).
 */
class CabinetState {
    val loans = mutableListOf<Loan>()
    var name = "Иван"
    /** A payment or prolongation the backend is still processing or has just finished. */
    var notification: Notification? = null
    var error = false
    var migration = false
    var actualization = false
    /** Daily and monthly limits of new loans; the dates of the customer's issued loans count. */
    var dailyLoans = 3
    var monthlyLoans = 10
    var dailyAmount = 30000.0
    var monthlyAmount = 100000.0

    /**
     * The limit of new loans reached, if any, with the date a loan is available again: a monthly
     * limit frees a day after the month from the oldest loan that counts; with no loan to count
     * from there is no date.
     */
    fun limit(today: LocalDate = LocalDate.now()): Pair<String, LocalDate?>? {
        val issued = loans.filter { it.issueDate != null }
        val todays = issued.filter { it.issueDate == today }
        val month = issued.filter { it.issueDate!! > today.minusDays(30) }
        val freed = month.minOfOrNull { it.issueDate!! }?.plusDays(31)
        return when {
            todays.size >= dailyLoans -> "DAILY_LOANS_LIMIT_EXCEEDED" to null
            month.size >= monthlyLoans -> "MONTHLY_LOANS_LIMIT_EXCEEDED" to freed
            todays.sumOf { it.amount } >= dailyAmount -> "DAILY_AMOUNT_LIMIT_EXCEEDED" to null
            month.sumOf { it.amount } >= monthlyAmount -> "MONTHLY_AMOUNT_LIMIT_EXCEEDED" to freed
            else -> null
        }
    }

    /** Paths whose next call the backend fails with 500, for the tester. */
    val failOnce = mutableSetOf<String>()

    /** Adds a loan issued [daysAgo] days ago; the due date is [term] days after the issue. */
    fun issued(amount: Double, term: Int = 30, daysAgo: Int = 5, rate: Double = 0.8): Loan =
        Loan(nextId(), amount, term, rate, LocalDate.now().minusDays(daysAgo.toLong()), "ISSUED").also { loans += it }

    /** Adds an application of [status] (IN_PROCESS, VERIFICATION, DECLINED, CLOSED). */
    fun application(amount: Double, status: String, term: Int = 30, partnerUrl: String? = null): Loan =
        Loan(nextId(), amount, term, 0.8, if (status == "CLOSED") LocalDate.now().minusDays(40) else null, status, partnerUrl = partnerUrl)
            .also { loans += it }

    private fun nextId() = 1000L + loans.size

    /** The customer's current loan: the last one, unless it is closed. */
    val current: Loan? get() = loans.lastOrNull()?.takeIf { it.status != "CLOSED" }
}

class Notification(val type: String, val amount: Double)

class Payment(val date: LocalDate, val amount: Double, val type: String = "PAYMENT")

class Loan(
    val id: Long,
    val amount: Double,
    var term: Int,
    /** Percent per day. */
    val rate: Double,
    val issueDate: LocalDate?,
    var status: String,
    val payments: MutableList<Payment> = mutableListOf(),
    val card: String = "4276 **** **** 1234",
    val partnerUrl: String? = null,
    val orderDate: LocalDate = LocalDate.now().minusDays(6),
) {
    val dueDate: LocalDate? get() = issueDate?.plusDays(term.toLong())

    /** Whole days since the issue, the day of issue counting as the first. */
    fun days(today: LocalDate = LocalDate.now()): Long =
        issueDate?.let { ChronoUnit.DAYS.between(it, today) + 1 } ?: 0

    fun overdueDays(today: LocalDate = LocalDate.now()): Int =
        dueDate?.let { maxOf(0L, ChronoUnit.DAYS.between(it, today)).toInt() } ?: 0

    fun percents(): Double = money(amount * rate / 100 * days())

    /** Fines: 0.1 % of the amount for each overdue day. */
    fun fines(): Double = money(amount * 0.001 * overdueDays())

    fun paid(): Double = money(payments.filter { it.type != "ISSUE" }.sumOf { it.amount })

    fun debt(): Double = maxOf(0.0, money(amount + percents() + fines() - paid()))

    private fun money(value: Double) = BigDecimal(value).setScale(2, RoundingMode.HALF_UP).toDouble()
}

/** This area's endpoints. */
internal fun LenderServer.cabinetRoutes() {
    cabinetRoute("/api/cabinet/notification") { exchange, state ->
        if (exchange.requestMethod == "POST") state.notification = null
        reply(exchange, 200, state.notification?.let {
            JsonObject().apply { addProperty("type", it.type); addProperty("amount", it.amount) }
        } ?: JsonObject())
    }
    cabinetRoute("/api/cabinet/customer") { exchange, state ->
        reply(exchange, 200, JsonObject().apply { addProperty("name", state.name) })
    }
    cabinetRoute("/api/cabinet/loan") { exchange, state ->
        val loan = state.current?.takeIf { it.status == "ISSUED" } ?: return@cabinetRoute reply(exchange, 404, JsonObject())
        reply(exchange, 200, JsonObject().apply {
            addProperty("id", loan.id)
            addProperty("overdueDays", loan.overdueDays())
            addProperty("debt", loan.debt())
            // The least payment is the percents and fines accrued, at least 1 ruble; the most is the debt.
            addProperty("minAmount", minOf(loan.debt(), maxOf(1.0, loan.percents() + loan.fines() - loan.paid())))
            addProperty("maxAmount", loan.debt())
            add("prolongation", prolongationOf(loan))
        })
    }
    cabinetRoute("/api/cabinet/application") { exchange, state ->
        val loan = state.current ?: return@cabinetRoute reply(exchange, 404, JsonObject())
        reply(exchange, 200, JsonObject().apply {
            addProperty("id", loan.id)
            addProperty("term", loan.term)
            addProperty("amount", loan.amount)
            addProperty("name", state.name)
            addProperty("partnerUrl", loan.partnerUrl)
        })
    }
    cabinetRoute("/api/cabinet/applications") { exchange, state ->
        reply(exchange, 200, JsonArray().apply {
            state.loans.filter { it.status in setOf("ISSUED", "CLOSED", "DECLINED", "IN_PROCESS") }.reversed().forEach { loan ->
                add(JsonObject().apply {
                    addProperty("id", loan.id)
                    addProperty("status", if (loan.status == "VERIFICATION") "IN_PROCESS" else loan.status)
                    addProperty("amount", loan.amount)
                    addProperty("paymentMethod", "CARD")
                    addProperty("creditDate", (loan.issueDate ?: loan.orderDate).toString())
                    loan.payments.lastOrNull()?.let { addProperty("factDate", it.date.toString()) }
                    add("history", JsonArray().apply {
                        loan.issueDate?.let { issue -> add(historyItem(0, "ISSUE", issue, loan.amount, loan.term)) }
                        loan.payments.forEachIndexed { index, payment ->
                            add(historyItem(index + 1, payment.type, payment.date, payment.amount, null))
                        }
                    })
                })
            }
        })
    }
    cabinetRoute("/api/cabinet/loans/") { exchange, state ->
        val parts = exchange.requestURI.path.removePrefix("/api/cabinet/loans/").split("/")
        val loan = state.loans.firstOrNull { it.id == parts[0].toLongOrNull() }
            ?: return@cabinetRoute reply(exchange, 404, JsonObject().apply { addProperty("error", "no loan") })
        when (parts.getOrNull(1)) {
            "details" -> reply(exchange, 200, JsonObject().apply {
                addProperty("term", loan.term)
                addProperty("overdueDays", loan.overdueDays())
                addProperty("paid", loan.paid())
                addProperty("amount", loan.amount)
                addProperty("rate", loan.rate)
                addProperty("paymentMethod", "Банковская карта")
                addProperty("card", loan.card)
                addProperty("fines", loan.fines())
                addProperty("orderDate", loan.orderDate.toString())
                addProperty("creditDate", loan.issueDate?.toString() ?: "")
                addProperty("backDate", loan.dueDate?.toString() ?: "")
                add("documents", JsonArray().apply {
                    documents(loan).forEach { (file, title) ->
                        add(JsonObject().apply {
                            addProperty("title", title)
                            addProperty("url", "${baseUrl}api/cabinet/loans/${loan.id}/files/$file")
                        })
                    }
                })
            })
            "files" -> documents(loan)[parts.getOrNull(2)]
                ?.let { title -> reply(exchange, 200, "%PDF-1.4\n% $title, заём ${loan.id}\n", "application/pdf") }
                ?: reply(exchange, 404, JsonObject())
            "operations" -> reply(exchange, 200, JsonArray().apply {
                loan.issueDate?.let { add(historyItem(0, "ISSUE", it, loan.amount, loan.term)) }
                loan.payments.forEachIndexed { i, p -> add(historyItem(i + 1, p.type, p.date, p.amount, null)) }
            })
            else -> reply(exchange, 404, JsonObject())
        }
    }
    cabinetRoute("/api/cabinet/limit") { exchange, state ->
        reply(exchange, 200, state.limit()?.let { (type, date) ->
            JsonObject().apply {
                addProperty("name", state.name)
                addProperty("type", type)
                date?.let { addProperty("date", it.toString()) }
            }
        } ?: JsonObject())
    }
    cabinetRoute("/api/cabinet/reapply") { exchange, state ->
        state.error = false
        reply(exchange, 200, JsonObject())
    }
}

/** The documents of a loan: file name to title. */
private fun documents(loan: Loan): Map<String, String> =
    if (loan.issueDate == null) mapOf("application.pdf" to "Заявление на предоставление займа")
    else mapOf("application.pdf" to "Заявление на предоставление займа", "contract.pdf" to "Договор займа")

private fun historyItem(id: Int, type: String, date: LocalDate, amount: Double, days: Int?) = JsonObject().apply {
    addProperty("id", id)
    addProperty("type", type)
    addProperty("date", date.toString())
    addProperty("amount", amount)
    days?.let { addProperty("days", it) }
}

/** A route of a signed-in customer; a guest gets 401. */
private fun LenderServer.cabinetRoute(path: String, handler: (HttpExchange, CabinetState) -> Unit) =
    route(path) { exchange ->
        val customer = customer(exchange) ?: return@route reply(exchange, 401, JsonObject())
        if (customer.cabinet.failOnce.remove(exchange.requestURI.path)) {
            return@route reply(exchange, 500, JsonObject().apply { addProperty("error", "unavailable") })
        }
        handler(exchange, customer.cabinet)
    }

/** The customer's open step in this area, or null when none is open. */
internal fun LenderServer.cabinetMilestone(customer: LenderServer.Customer): JsonObject? {
    val state = customer.cabinet
    return when {
        state.error -> milestoneOf("CabinetError")
        state.migration -> milestoneOf("Migration")
        state.actualization -> milestoneOf("ActualizationData")
        else -> when (state.current?.status) {
            "IN_PROCESS" -> milestoneOf("CabinetApplicationInProcess")
            "VERIFICATION" -> milestoneOf("LoanVerification")
            "ISSUED" -> milestoneOf("CabinetApplicationIssued")
            "DECLINED" -> milestoneOf("Decline")
            else -> null
        }
    }
}
