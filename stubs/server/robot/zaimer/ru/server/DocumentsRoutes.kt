package robot.zaimer.ru.server

import com.google.gson.JsonArray
import com.google.gson.JsonObject

/**
 * The customer's documents: the agreements signed (general ones and one contract per issued loan),
 * the reports sent about them, and no-debt certificates for repaid loans.
 */
class DocumentsState {
    /** Reports sent to the customer: year, category, name, date (yyyy-MM-dd; shown as dd.MM.yyyy). */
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
    route("/api/documents/") { exchange ->
        val customer = customer(exchange) ?: return@route reply(exchange, 401, JsonObject())
        val parts = exchange.requestURI.path.removePrefix("/api/documents/").split('/')
        val loans = customer.cabinet.loans
        when (parts[0]) {
            "agreements" -> reply(exchange, 200, JsonArray().apply {
                generalAgreements.forEach { (file, title) -> add(document(file, title, "${baseUrl}api/documents/files/$file")) }
                loans.filter { it.issueDate != null }.forEach { loan ->
                    add(document("contract-${loan.id}", "Договор займа № ${loan.id} от ${shown(loan.issueDate!!)}", "${baseUrl}api/documents/files/contract-${loan.id}"))
                }
            })
            "reporting" -> reply(exchange, 200, JsonArray().apply {
                customer.documents.reports.forEachIndexed { index, (year, category, name, date) ->
                    add(JsonObject().apply {
                        addProperty("id", "report-$index")
                        addProperty("name", name)
                        addProperty("date", shown(java.time.LocalDate.parse(date)))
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

