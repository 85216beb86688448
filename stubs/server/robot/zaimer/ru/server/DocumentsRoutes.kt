package robot.zaimer.ru.server

import com.google.gson.JsonArray
import com.google.gson.JsonObject

/**
 * The customer's documents: the agreements signed (general ones and one contract per issued loan),
 * the reports sent about them, and no-debt certificates for repaid loans.
 */
class DocumentsState {
    /** Reports sent to the customer: year, category, name, date. */
    val reports = mutableListOf<List<String>>()
}

/** Documents every customer has agreed to: file name to title. */
private val generalAgreements = mapOf(
    "consent" to "Согласие на обработку персональных данных",
    "rules" to "Правила предоставления займов",
)

private val reportCategories = mapOf("bki" to "Бюро кредитных историй", "tax" to "Налоговая отчётность")

/** This area's endpoints. */
internal fun LenderServer.documentsRoutes() {
    complaintRoutes()
    route("/api/documents/") { exchange ->
        val customer = customer(exchange) ?: return@route reply(exchange, 401, JsonObject())
        val parts = exchange.requestURI.path.removePrefix("/api/documents/").split('/')
        val loans = customer.cabinet.loans
        when (parts[0]) {
            "agreements" -> reply(exchange, 200, JsonArray().apply {
                generalAgreements.forEach { (file, title) -> add(document(file, title, "${baseUrl}api/documents/files/$file")) }
                loans.filter { it.issueDate != null }.forEach { loan ->
                    add(document("contract-${loan.id}", "Договор займа № ${loan.id} от ${loan.issueDate}", "${baseUrl}api/documents/files/contract-${loan.id}"))
                }
            })
            "reporting" -> reply(exchange, 200, JsonArray().apply {
                customer.documents.reports.forEachIndexed { index, (year, category, name, date) ->
                    add(JsonObject().apply {
                        addProperty("id", "report-$index")
                        addProperty("name", name)
                        addProperty("date", date)
                        addProperty("year", year)
                        addProperty("categoryCode", category)
                        addProperty("category", reportCategories[category] ?: category)
                        addProperty("url", "${baseUrl}api/documents/files/report-$index")
                    })
                }
            })
            // A certificate for each repaid loan, and none while a loan is open
            "nodebt" -> reply(exchange, 200, JsonArray().apply {
                if (loans.none { it.status == "ISSUED" }) loans.filter { it.status == "CLOSED" && it.paid() > 0 }.forEach { loan ->
                    add(document("nodebt-${loan.id}", "Справка об отсутствии задолженности по займу № ${loan.id}", "${baseUrl}api/documents/files/nodebt-${loan.id}"))
                }
            })
            "files" -> reply(exchange, 200, "%PDF-1.4\n% ${parts.getOrNull(1)}\n", "application/pdf")
            else -> reply(exchange, 404, JsonObject())
        }
    }
}

private fun document(id: String, title: String, url: String) = JsonObject().apply {
    addProperty("id", id)
    addProperty("type", id.substringBefore('-'))
    addProperty("title", title)
    addProperty("url", url)
    addProperty("contentType", "application/pdf")
}


/**
 * A complaint: its theme, text, the names of its files and the personal data; it is kept once
 * the SMS code sent to the phone is confirmed ([confirmed]). [codes] keeps every code sent.
 */
class ComplaintRecord(
    val id: String, val theme: String, val text: String, val files: List<String>,
    val fio: String, val phone: String, val email: String,
) {
    val codes = mutableListOf<String>()
    var confirmed = false
}

/** The complaints each server took, guests' too (a guest has no customer to keep them). */
private val complaintsOf = java.util.Collections.synchronizedMap(java.util.WeakHashMap<LenderServer, MutableList<ComplaintRecord>>())

/** The complaints this server took, for tests (the app never reads them). */
fun LenderServer.complaints(): MutableList<ComplaintRecord> = complaintsOf.getOrPut(this) { java.util.concurrent.CopyOnWriteArrayList() }

private fun LenderServer.sendCode(complaint: ComplaintRecord) {
    val code = (1000..9999).random().toString()
    complaint.codes += code
    println("SMS to ${complaint.phone}: код подтверждения жалобы $code")
}

private fun error(text: String) = JsonObject().apply { addProperty("error", text) }

internal fun LenderServer.complaintRoutes() {
    route("/api/complaints") { exchange ->
        val parts = exchange.requestURI.path.removePrefix("/api/complaints").trim('/').split('/')
        when {
            parts[0] == "personal" -> reply(exchange, 200, JsonObject().apply {
                customer(exchange)?.let { addProperty("fio", "${it.cabinet.name} Иванов"); addProperty("phone", it.phone) }
            })
            parts[0].isEmpty() && exchange.requestMethod == "POST" -> {
                val body = body(exchange)
                val text = body.get("text")?.asString.orEmpty().trim()
                val phone = body.get("phone")?.asString.orEmpty().filter { it.isDigit() }
                when {
                    text.isEmpty() -> return@route reply(exchange, 422, error("Опишите, что случилось"))
                    phone.length != 11 -> return@route reply(exchange, 422, error("Неверный номер телефона"))
                }
                val complaint = ComplaintRecord(
                    java.util.UUID.randomUUID().toString(), body.get("theme")?.asString.orEmpty(), text,
                    body.getAsJsonArray("files")?.map { it.asJsonObject.get("name").asString }.orEmpty(),
                    body.get("fio")?.asString.orEmpty(), phone, body.get("email")?.asString.orEmpty(),
                )
                complaints() += complaint
                sendCode(complaint)
                reply(exchange, 200, JsonObject().apply { addProperty("id", complaint.id) })
            }
            else -> {
                val complaint = complaints().firstOrNull { it.id == parts[0] } ?: return@route reply(exchange, 404, error("Жалоба не найдена"))
                when (parts.getOrNull(1)) {
                    "confirm" -> if (body(exchange).get("code")?.asString == complaint.codes.lastOrNull()) {
                        complaint.confirmed = true
                        reply(exchange, 200, JsonObject())
                    } else reply(exchange, 422, error("Неверный код"))
                    "resend" -> { sendCode(complaint); reply(exchange, 200, JsonObject()) }
                    else -> reply(exchange, 404, error("Нет такого действия"))
                }
            }
        }
    }
}
