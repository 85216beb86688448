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
    /** A payment or prolongation the backend is still processing or has just finished. */
    var notification: Notification? = null
    var error = false
    var migration = false
    var actualization = false
    /** A blocked customer (black list): the older loans list is refused with 403. */
    var blacklisted = false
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

    /** Whether the credit-report service is paid, and the dates of the reports made since. */
    var creditReportsPaid = false
    val creditReports = mutableListOf<LocalDate>()

    /** Limit upgrades accepted (by a photo); each raises the credit limit by [LIMIT_STEP]. */
    var upgrades = 0

    /**
     * The credit limit grows by [LIMIT_STEP] with each repaid loan and each upgrade from 10 000 ₽ up to 30 000 ₽ and the
     * daily rate falls by 0.1 % from 0.8 % down to 0.5 %; both are worked out once a loan was issued or an upgrade accepted.
     */
    fun creditLimit(): Int = minOf(MAX_LIMIT, 10000 + LIMIT_STEP * (loans.count { it.status == "CLOSED" } + upgrades))
    fun creditRate(): Double = maxOf(MIN_RATE, 0.008 - 0.001 * loans.count { it.status == "CLOSED" })

    /** The daily rate in percent, as new loans are offered and issued at. */
    fun ratePercent(): Double = Math.round(creditRate() * 1000) / 10.0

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

    /** The scorings whose decline is among the applications, by their start. */
    private val declinedScorings = mutableSetOf<Long>()

    /** Records, once, the application of [amount] that the scoring started at [startedAt] declined. */
    @Synchronized
    fun declined(startedAt: Long, amount: Int) {
        if (declinedScorings.add(startedAt)) application(amount.toDouble(), "DECLINED")
    }

    /** The day a new application can follow a declined last one: [DECLINE_DAYS] after its order. */
    fun declinedUntil(): LocalDate? = loans.lastOrNull()?.takeIf { it.status == "DECLINED" }?.orderDate?.plusDays(DECLINE_DAYS)

    /** The customer's current loan: the last one, unless it is closed. */
    val current: Loan? get() = loans.lastOrNull()?.takeIf { it.status != "CLOSED" }
}

const val MAX_LIMIT = 30000
const val LIMIT_STEP = 5000
const val MIN_RATE = 0.005
const val DECLINE_DAYS = 30L

/** A payment's or prolongation's notification; [id] tells each payment apart, also two of one amount. */
class Notification(val type: String, val amount: Double, val id: String = java.util.UUID.randomUUID().toString())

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
    /** Where the money went: the title of the card or wallet the customer chose. */
    var card: String? = null,
    val partnerUrl: String? = null,
    val orderDate: LocalDate = issueDate ?: LocalDate.now(),
    /** How the money went, by the method's key ("card", "qiwi", "bank" ...). */
    var method: String = "card",
) {
    val dueDate: LocalDate? get() = issueDate?.plusDays(term.toLong())

    /** Whole days since the issue, as the offer counts its term: none on the day of issue, the term's on the due date. */
    fun days(today: LocalDate = LocalDate.now()): Long =
        issueDate?.let { ChronoUnit.DAYS.between(it, today) } ?: 0

    fun overdueDays(today: LocalDate = LocalDate.now()): Int =
        dueDate?.let { maxOf(0L, ChronoUnit.DAYS.between(it, today)).toInt() } ?: 0

    fun percents(today: LocalDate = LocalDate.now()): Double = money(amount * rate / 100 * days(today))

    /** Fines: 0.1 % of the amount for each overdue day. */
    fun fines(today: LocalDate = LocalDate.now()): Double = money(amount * 0.001 * overdueDays(today))

    fun paid(): Double = money(payments.filter { it.type != "ISSUE" }.sumOf { it.amount })

    fun debt(): Double = maxOf(0.0, money(amount + percents() + fines() - paid()))

    /** The debt's parts left to pay on [today]: payments cover the percents first, then the fines, then the loan. */
    fun debtParts(today: LocalDate = LocalDate.now()): Triple<Double, Double, Double> {
        val toPercents = minOf(paid(), percents(today))
        val toFines = minOf(paid() - toPercents, fines(today))
        return Triple(money(amount - (paid() - toPercents - toFines)), money(percents(today) - toPercents), money(fines(today) - toFines))
    }

    private fun money(value: Double) = BigDecimal(value).setScale(2, RoundingMode.HALF_UP).toDouble()
}

/** This area's endpoints. */
internal fun LenderServer.cabinetRoutes() {
    olderLoansRoute()
    cabinetRoute("/api/cabinet/notification") { exchange, state ->
        if (exchange.requestMethod == "POST") state.notification = null
        reply(exchange, 200, state.notification?.let {
            JsonObject().apply { addProperty("type", it.type); addProperty("amount", it.amount); addProperty("id", it.id) }
        } ?: JsonObject())
    }
    cabinetRoute("/api/cabinet/customer") { exchange, state ->
        reply(exchange, 200, JsonObject().apply { addProperty("name", customer(exchange)!!.name("firstName")) })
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
            addProperty("name", customer(exchange)!!.name("firstName"))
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
                    addProperty("paymentMethod", methodsByKey.getValue(loan.method).first)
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
                addProperty("paymentMethod", methodsByKey.getValue(loan.method).second)
                addProperty("card", loan.card.orEmpty())
                addProperty("fines", loan.fines())
                addProperty("orderDate", shown(loan.orderDate))
                addProperty("creditDate", loan.issueDate?.let(::shown) ?: "")
                addProperty("backDate", loan.dueDate?.let(::shown) ?: "")
                add("documents", JsonArray().apply {
                    documents(loan).forEach { (file, title) ->
                        add(JsonObject().apply {
                            addProperty("id", "${loan.id}-${file.substringBefore('.')}")
                            addProperty("type", file.substringBefore('.'))
                            addProperty("title", title)
                            addProperty("url", "${baseUrl}api/cabinet/loans/${loan.id}/files/$file")
                            addProperty("contentType", "application/pdf")
                        })
                    }
                })
            })
            "files" -> documents(loan)[parts.getOrNull(2)]
                ?.let { title -> reply(exchange, 200, "%PDF-1.4\n% $title, заём ${loan.id}\n", "application/pdf") }
                ?: reply(exchange, 404, JsonObject())
            null -> reply(exchange, 200, withProlongDefinition(loan, loanInfo(loan)))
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
                addProperty("name", customer(exchange)!!.name("firstName"))
                addProperty("type", type)
                date?.let { addProperty("date", it.toString()) }
            }
        } ?: JsonObject())
    }
    cabinetRoute("/api/cabinet/credit-reports") { exchange, state ->
        val path = exchange.requestURI.path
        when {
            path.endsWith("/payment") -> {
                val payment = java.util.UUID.randomUUID().toString()
                creditReportPayments[payment] = state
                reply(exchange, 200, JsonObject().apply {
                    addProperty("url", "${baseUrl}pay/credit-reports/$payment")
                    addProperty("backUrl", "${baseUrl}pay/credit-reports/return/")
                })
            }
            path.endsWith(".pdf") -> path.substringAfterLast('/').removeSuffix(".pdf").toIntOrNull()
                ?.let { state.creditReports.getOrNull(it) }
                ?.let { reply(exchange, 200, "%PDF-1.4\n% Кредитный отчёт от $it\n", "application/pdf") }
                ?: reply(exchange, 404, JsonObject())
            else -> reply(exchange, 200, JsonObject().apply {
                addProperty("name", "Кредитный отчёт")
                addProperty("description", if (state.creditReportsPaid) "Отчёты из бюро кредитных историй за год."
                    else "Узнайте свою кредитную историю: отчёт из бюро за 99 ₽.")
                addProperty("cost", "99")
                addProperty("enabled", state.creditReportsPaid)
                add("reports", JsonArray().apply {
                    state.creditReports.forEachIndexed { index, date ->
                        add(JsonObject().apply {
                            addProperty("name", "Отчёт №${index + 1}")
                            addProperty("id", index)
                            addProperty("date", date.toString())
                            addProperty("url", "${baseUrl}api/cabinet/credit-reports/$index.pdf")
                            addProperty("mimeType", "application/pdf")
                        })
                    }
                })
            })
        }
    }
    // The provider's payment page: paying makes the first report and returns to the back URL.
    route("/pay/credit-reports/") { exchange ->
        val id = exchange.requestURI.path.removePrefix("/pay/credit-reports/")
        when {
            id.startsWith("return") -> reply(exchange, 200, "<html><body>Оплата завершена</body></html>", "text/html")
            id.endsWith("/confirm") -> creditReportPayments.remove(id.removeSuffix("/confirm"))?.let { state ->
                state.creditReportsPaid = true
                state.creditReports += LocalDate.now()
                exchange.responseHeaders.add("Location", "${baseUrl}pay/credit-reports/return/")
                reply(exchange, 302, "", "text/html")
            } ?: reply(exchange, 404, "<html><body>Платёж не найден</body></html>", "text/html")
            creditReportPayments.containsKey(id) -> reply(exchange, 200,
                "<html><body>Кредитный отчёт, 99 ₽ <a href=\"/pay/credit-reports/$id/confirm\">Оплатить</a></body></html>", "text/html")
            else -> reply(exchange, 404, "<html><body>Платёж не найден</body></html>", "text/html")
        }
    }
    cabinetRoute("/api/cabinet/credit-rate") { exchange, state ->
        reply(exchange, 200, JsonObject().apply {
            addProperty("active", state.loans.any { it.issueDate != null } || state.upgrades > 0)
            addProperty("currency", "RUB")
            addProperty("nextSum", state.creditLimit())
            addProperty("maxSum", MAX_LIMIT)
            addProperty("rate", state.creditRate())
            addProperty("creditPercentMin", MIN_RATE)
        })
    }
    cabinetRoute("/api/cabinet/actualization") { exchange, state ->
        when {
            exchange.requestURI.path.endsWith("/consent.pdf") ->
                reply(exchange, 200, "%PDF-1.4\n% Согласие на обработку данных\n", "application/pdf")
            exchange.requestMethod == "POST" -> {
                val income = body(exchange)["income"]?.asInt ?: 0
                if (income <= 0) return@cabinetRoute reply(exchange, 422, JsonObject().apply { addProperty("error", "income") })
                customer(exchange)!!.registrationData.income = income
                state.actualization = false
                reply(exchange, 200, JsonObject())
            }
            else -> reply(exchange, 200, JsonObject().apply { addProperty("income", customer(exchange)!!.registrationData.income) })
        }
    }
    cabinetRoute("/api/cabinet/reapply") { exchange, state ->
        state.error = false
        reply(exchange, 200, JsonObject())
    }
}

/** Payments of the credit-report service opened on the provider's page, by payment id. */
private val creditReportPayments = java.util.concurrent.ConcurrentHashMap<String, CabinetState>()

/** A loan as the loan info shows it: its terms, dates, the debt now and at the due date, what was paid. */
private fun LenderServer.loanInfo(loan: Loan) = JsonObject().apply {
    fun sum(total: Double, main: Double, percents: Double, fines: Double) = JsonObject().apply {
        addProperty("sum", total)
        addProperty("mainDebt", main)
        addProperty("percents", percents)
        addProperty("fines", fines)
        addProperty("impCommission", 0)
        add("additionalServiceDebt", JsonArray())
    }
    addProperty("id", loan.id)
    addProperty("dividedLoanId", 0)
    addProperty("contractNumber", "Z-${loan.id}")
    addProperty("currency", "RUB")
    addProperty("creditAmount", loan.amount)
    addProperty("creditTime", loan.term)
    loan.issueDate?.let { addProperty("creditDate", it.toString()); addProperty("sendMoneyDate", it.toString()) }
    addProperty("creditPercent", loan.rate)
    addProperty("impCommission", 0)
    addProperty("discount", 0)
    loan.dueDate?.let { addProperty("backDate", it.toString()) }
    if (loan.status == "CLOSED") loan.payments.lastOrNull()?.let { addProperty("factDate", it.date.toString()) }
    addProperty("status", when {
        loan.status == "CLOSED" -> "CLOSED"
        loan.issueDate == null -> "IN_PROCESS"
        loan.overdueDays() > 0 -> "EXPIRED"
        else -> "ACTIVE"
    })
    add("issueDetails", JsonObject().apply {
        add("issueMethodDTO", JsonObject().apply {
            addProperty("paymentMethodName", methodsByKey.getValue(loan.method).first)
            addProperty("title", methodsByKey.getValue(loan.method).second)
            addProperty("subtitle", loan.card)
            add("paySystem", JsonObject().apply { addProperty("name", loan.method) })
        })
        add("data", JsonObject())
    })
    addProperty("isAllowedProlong", loan.status == "ISSUED")
    addProperty("isAllowedPay", loan.status == "ISSUED")
    addProperty("overdueDays", loan.overdueDays())
    val (main, percents, fines) = loan.debtParts()
    add("debt", JsonObject().apply { add("closeCost", sum(loan.debt(), main, percents, fines)) })
    loan.dueDate?.takeIf { loan.overdueDays() == 0 }?.let { due ->
        val (mainLeft, percentsLeft) = loan.debtParts(due)
        add("debtOnEndDate", JsonObject().apply { add("closeCost", sum(mainLeft + percentsLeft, mainLeft, percentsLeft, 0.0)) })
    }
    add("payed", sum(loan.paid(), 0.0, 0.0, 0.0))
    add("payDefinition", payDefinitionOf(loan))
}

/** A date as the app shows it. */
internal fun shown(date: LocalDate): String = date.format(java.time.format.DateTimeFormatter.ofPattern("dd.MM.yyyy"))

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

/**
 * The older loans list: the issued (type ACTIVE) or repaid (HISTORY) loans, else both, the latest
 * first, by pages of pageSize from page 0; with the discount a prolongation would cancel, and the
 * day a declined customer may apply again.
 */
private fun LenderServer.olderLoansRoute() = cabinetRoute("/api/cabinet/loans") { exchange, state ->
    if (state.blacklisted) return@cabinetRoute reply(exchange, 403, JsonObject().apply { addProperty("error", "blacklist") })
    val query = query(exchange)
    val statuses = when (query["type"]) {
        "ACTIVE" -> setOf("ISSUED")
        "HISTORY" -> setOf("CLOSED")
        else -> setOf("ISSUED", "CLOSED")
    }
    val page = query["page"]?.toIntOrNull() ?: 0
    val size = query["pageSize"]?.toIntOrNull()?.takeIf { it > 0 } ?: 20
    val loans = state.loans.filter { it.status in statuses }.reversed()
    reply(exchange, 200, JsonObject().apply {
        add("items", JsonArray().apply {
            loans.drop(page * size).take(size).forEach { loan ->
                add(withProlongDefinition(loan, loanInfo(loan)))
            }
        })
        addProperty("hasMore", loans.size > (page + 1) * size)
        state.declinedUntil()?.let { addProperty("declinedUntil", it.toString()) }
    })
}
